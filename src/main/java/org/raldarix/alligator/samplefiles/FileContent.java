/*
 * Bundles a source Uri, a files directory, a ContentResolver and a Context into one immutable
 * holder that a SampleContentOperator receives in operateOnData. The constructor sets each field
 * once, with no null checks, and the getters return them unchanged.
 */
package org.raldarix.alligator.samplefiles;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileContent {
    private final Uri uri;
    private final File dir;
    private final ContentResolver resolver;
    private final Context context;

    public FileContent(Uri uri, File dir, ContentResolver resolver, Context context) {
        this.uri = uri;
        this.dir = dir;
        this.resolver = resolver;
        this.context = context;
    }

    public Uri getUri() {
        return uri;
    }

    public File getFilesDir() {
        return dir;
    }

    public ContentResolver getContentResolver() {
        return resolver;
    }

    public Context getContext() {
        return context;
    }
}
