/*
 * Restores the default sample setup by calling AppSettings.reset. It reports an empty result on
 * success, or a reset error message if the reset throws IOException. The FileContent argument is
 * not used.
 */
package org.raldarix.alligator.samplefiles;

import android.content.Context;

import java.io.IOException;

import org.raldarix.alligator.R;
import org.raldarix.alligator.settings.AppSettings;

public class SamplePackResetter implements SampleContentOperator {
    private final Context context;
    private final SampleContentCallback callback;
    private final AppSettings appSettings;

    public SamplePackResetter(Context context, AppSettings appSettings, SampleContentCallback callback) {
        this.context = context;
        this.appSettings = appSettings;
        this.callback = callback;
    }

    @Override
    public void operateOnData(FileContent content) {
        try {
            appSettings.reset(context);
            // The empty result has no errored files, so hasErrors is false.
            callback.onSuccess(new SampleContentOperationResult());
        } catch (IOException e) {
            callback.onError(context.getString(R.string.error_resetting_samples));
        }
    }
}
