/*
 * Stand-in for the system's media store, which Robolectric does not hold: rows for inserted
 * entries (display name, MIME type, relative path) whose files lie under the external storage
 * folder; queries on "column like ?" and "column = ?" clauses joined by "and"; files opened for r,
 * w and wa; deletion of the row and its file. The host registers it for the authority "media".
 */
package org.raldarix.alligator.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Keeps inserted rows in memory under ids counted up from 1, and answers query, getType, openFile
 * and delete from those rows, with query and delete sharing one filter that keeps a trailing
 * numeric id in the URI and tests each selection clause against the argument at the same index.
 */
public class MediaStoreProvider extends ContentProvider {
	public static final String AUTHORITY = "media";
	private static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
			MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DATA};
	private final Map<Long, ContentValues> rows = new ConcurrentHashMap<>();
	private long nextId = 1;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		long id = nextId++;
		File folder = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
		if (!folder.isDirectory() && !folder.mkdirs()) {
			return null;
		}
		row.put(MediaStore.MediaColumns._ID, id);
		row.put(MediaStore.MediaColumns.DATA, new File(folder, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).getPath());
		rows.put(id, row);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] columns = projection == null ? COLUMNS : projection;
		MatrixCursor cursor = new MatrixCursor(columns);
		for (ContentValues row : matching(uri, selection, selectionArgs)) {
			cursor.addRow(java.util.Arrays.stream(columns).map(row::get).toArray());
		}
		return cursor;
	}

	private List<ContentValues> matching(Uri uri, String selection, String[] selectionArgs) {
		String[] clauses = selection == null ? new String[0] : selection.split("(?i)\\s+and\\s+");
		return rows.values().stream()
				.filter(row -> !hasId(uri) || ContentUris.parseId(uri) == row.getAsLong(MediaStore.MediaColumns._ID))
				.filter(row -> {
					for (int i = 0; i < clauses.length; i++) {
						String[] words = clauses[i].trim().split("\\s+");
						String value = row.getAsString(words[0]);
						if (!("=".equals(words[1]) ? selectionArgs[i].equals(value) : like(value, selectionArgs[i]))) {
							return false;
						}
					}
					return true;
				})
				.sorted((a, b) -> Long.compare(a.getAsLong(MediaStore.MediaColumns._ID), b.getAsLong(MediaStore.MediaColumns._ID)))
				.collect(Collectors.toList());
	}

	private static boolean hasId(Uri uri) {
		return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
	}

	/**
	 * SQL's LIKE: % stands for any text, _ for one character, and case does not count.
	 */
	private static boolean like(String value, String pattern) {
		if (value == null) {
			return false;
		}
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toLowerCase(Locale.ROOT).toCharArray()) {
			regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
		}
		return value.toLowerCase(Locale.ROOT).matches(regex.toString());
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		ContentValues row = rows.get(ContentUris.parseId(uri));
		if (row == null) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(new File(row.getAsString(MediaStore.MediaColumns.DATA)), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public String getType(Uri uri) {
		ContentValues row = hasId(uri) ? rows.get(ContentUris.parseId(uri)) : null;
		return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		List<ContentValues> deleted = matching(uri, selection, selectionArgs);
		for (ContentValues row : deleted) {
			rows.remove(row.getAsLong(MediaStore.MediaColumns._ID));
			//noinspection ResultOfMethodCallIgnored
			new File(row.getAsString(MediaStore.MediaColumns.DATA)).delete();
		}
		return deleted.size();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Update changes nothing and always returns 0 here, whereas the real media store writes
		// the given values to the matching rows.
		return 0;
	}
}
