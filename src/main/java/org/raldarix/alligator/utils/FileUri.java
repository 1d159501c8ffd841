/*
 * Maps a file name and MIME type to a MediaStore URI in the app's export location, creating the
 * entry when none exists. getUriForFile first makes sure the export directory exists on Android 12
 * and later. It then looks for an entry with the same display name under the chosen relative path
 * and returns that entry's URI, or inserts a new entry. Because a repeated name returns the same
 * URI, callers can write to one file across several calls.
 */
package org.raldarix.alligator.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class FileUri {
    private static final String APP_EXPORT_NAME = "Alligator Bytes";

    public static Uri getUriForFile(String filename, Context context, String mimeType) {
        ensureExportFolder();
        return getUriForNewFile(filename, context, mimeType);
    }


    /**
     * Returns null when no match exists and the insert fails.
     */
    private static Uri getUriForNewFile(String fileName, Context context, String mimeType) {
        String folder = getDirectoryPath(mimeType);
        Uri externalContent = getExternalContentUri(mimeType);
        ContentValues values = new ContentValues();
        String[] contentIdColumn = {MediaStore.Audio.Media._ID};
        // The folder pattern is wrapped in %, so it matches a substring of the path; the display
        // name must match whole.
        try (Cursor musicCursor = context.getContentResolver().query(externalContent, contentIdColumn,
                MediaStore.Audio.Media.RELATIVE_PATH + " like ? and " + MediaStore.Audio.Media.DISPLAY_NAME +
                        " = ?",
                new String[]{"%" + folder + "%", fileName}, null)) {
            // If several entries share the name, only the first matching row is used.
            if (musicCursor != null && musicCursor.getCount() > 0) {
                musicCursor.moveToFirst();
                int idColumn = musicCursor.getColumnIndex(contentIdColumn[0]);
                long id = musicCursor.getLong(idColumn);
                return ContentUris.withAppendedId(externalContent, id);
            }
        }
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Audio.Media.RELATIVE_PATH, folder);
        return context.getContentResolver()
                .insert(externalContent, values);
    }

    private static Uri getExternalContentUri(String mimeType) {
        // Audio types always use the audio collection. Other types use Downloads from Android 10
        // on, where that collection exists, and the audio collection before that.
        if (mimeType.startsWith("audio")) {
            return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
            return (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ?
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
    }

    private static void ensureExportFolder() {
        // The folder is only created on Android 12 and later, which matches getDirectoryPath using
        // the Recordings subfolder only from that version.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String folder = Environment.DIRECTORY_RECORDINGS + File.separator + APP_EXPORT_NAME;
            File audioFolder = new File(Environment.getExternalStorageDirectory(), folder);
            if (!audioFolder.exists() && !audioFolder.isDirectory()) {
                audioFolder.mkdirs();
            }
        }
    }

    public static Uri getExportFolder(String mimeType) {
        String localPath = getDirectoryPath(mimeType);
        return MediaStore.Audio.Media.getContentUriForPath(localPath);
    }

    /**
     * Returns a relative path rather than an absolute one. Below Android 12, and for any non-audio
     * type, it is the Downloads directory; otherwise it is Recordings/Alligator Bytes.
     */
    public static String getDirectoryPath(String mimeType) {
        String localPath;
        if (mimeType.startsWith("audio")) {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                localPath = Environment.DIRECTORY_DOWNLOADS;
            } else {
                localPath = Environment.DIRECTORY_RECORDINGS + File.separator + APP_EXPORT_NAME;
            }
        } else {
            localPath = Environment.DIRECTORY_DOWNLOADS;
        }
        return localPath;
    }
}
