package org.raldarix.alligator.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers for the app's files folder, where the samples, their config.json and the Pd patch
 * lie side by side.
 */
public final class FileUtils {
    private static final String WAV_EXTENSION = ".wav";
    private static final String TEMP_PREFIX = "temp_";

    private FileUtils() {
    }

    /**
     * Returns the file {@code name} in the files folder. With extract set, the raw zip resource is
     * unpacked there first, overwriting what its entries name.
     */
    public static File getFileFromZip(Context context, int rawId, String name, boolean extract) throws IOException {
        final File filesDir = context.getFilesDir();
        if (extract) {
            try (InputStream in = context.getResources().openRawResource(rawId)) {
                unzip(in, filesDir, entry -> true, "");
            }
        }
        return new File(filesDir, name);
    }

    /**
     * Unpacks the wanted entries of a zip into dir, each under prefix plus its name.
     */
    private static void unzip(InputStream in, File dir, Predicate<String> wanted, String prefix) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!entry.isDirectory() && wanted.test(entry.getName())) {
                    try (FileOutputStream out = new FileOutputStream(new File(dir, prefix + entry.getName()))) {
                        zip.transferTo(out);
                    }
                }
            }
        }
    }

    /**
     * Empties the files folder.
     */
    public static void clearAll(Context context) {
        final File[] files = context.getFilesDir().listFiles();
        if (files != null) {
            for (File file : files) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
    }

    public static String readFile(String path, Charset charset) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), charset);
    }

    public static void delete(String path) {
        //noinspection ResultOfMethodCallIgnored
        new File(path).delete();
    }

    /**
     * The display name that the provider gives for the URI, else its last path segment.
     */
    public static String getFileName(Uri uri, ContentResolver resolver) {
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return uri.getLastPathSegment();
    }

    /**
     * The WAV files in the files folder, sorted by name.
     */
    public static List<File> getAllWavFiles(Context context) {
        final File[] files = context.getFilesDir().listFiles(
                file -> file.isFile() && file.getName().toLowerCase(Locale.ROOT).endsWith(WAV_EXTENSION));
        final List<File> wavFiles = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        wavFiles.sort(null);
        return wavFiles;
    }

    public static void deleteAllWavFiles(Context context) {
        for (File file : getAllWavFiles(context)) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    /**
     * Reads the entry {@code name} of the zip behind the URI, and the names of all its entries.
     */
    public static ZipFileContent getSingleFileFromZip(Uri uri, Context context, String name) throws IOException {
        byte[] content = null;
        final List<String> filenames = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(context.getContentResolver().openInputStream(uri))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                filenames.add(entry.getName());
                if (entry.getName().equals(name)) {
                    final ByteArrayOutputStream out = new ByteArrayOutputStream();
                    zip.transferTo(out);
                    content = out.toByteArray();
                }
            }
        }
        return new ZipFileContent(content, filenames);
    }

    /**
     * Unpacks the named entries of the zip behind the URI into the files folder, each as
     * temp_&lt;name&gt;.
     */
    public static void extractTempFilesFromZip(Uri uri, Context context, Collection<String> names) throws IOException {
        unzip(context.getContentResolver().openInputStream(uri), context.getFilesDir(), names::contains, TEMP_PREFIX);
    }

    /**
     * One entry's bytes (null when the zip lacks it) and the names of all entries.
     */
    public static final class ZipFileContent {
        private final byte[] fileContent;
        private final List<String> filenames;

        ZipFileContent(byte[] fileContent, List<String> filenames) {
            this.fileContent = fileContent;
            this.filenames = filenames;
        }

        public byte[] getFileContent() {
            return fileContent;
        }

        public List<String> getFilenames() {
            return filenames;
        }
    }
}
