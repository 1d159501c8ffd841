/*
 * Stand-in for the system's document provider that the file picker hands a picked file from,
 * which Robolectric does not hold. A document "primary:<path>" is the file <path> under the
 * external storage folder; the provider gives its display name, size, MIME type (from its
 * extension) and contents. The host registers it for AUTHORITY.
 */
package org.raldarix.alligator.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;

public class PickedFileProvider extends ContentProvider {
	public static final String AUTHORITY = "com.android.externalstorage.documents";

	/**
	 * The URI that the picker hands on for a file under the external storage folder.
	 */
	public static Uri uriFor(String path) {
		return DocumentsContract.buildDocumentUri(AUTHORITY, "primary:" + path);
	}

	private static File fileOf(Uri uri) {
		String documentId = DocumentsContract.getDocumentId(uri);
		return new File(Environment.getExternalStorageDirectory(), documentId.substring(documentId.indexOf(':') + 1));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		File file = fileOf(uri);
		MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
		if (file.isFile()) {
			cursor.addRow(new Object[]{file.getName(), file.length()});
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return URLConnection.guessContentTypeFromName(fileOf(uri).getName());
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
