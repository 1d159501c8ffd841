/*
 * Imports one audio file into the app's files directory as a mono WAV sample. operateOnData picks
 * an unused .wav name from the name FileUtils.getFileName reports for the Uri, then starts a
 * SampleTranscoder. The transcoder's listener turns LiTr events into SampleContentCallback calls.
 * On completion the listener reads dir and fileName, which operateOnData sets before the transcode
 * starts, and returns them with the constructor's group name and position. Any exception before
 * the transcode starts becomes onError.
 */
package org.raldarix.alligator.samplefiles;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.linkedin.android.litr.TransformationListener;
import com.linkedin.android.litr.analytics.TrackTransformationInfo;
import com.linkedin.android.litr.exception.MediaSourceException;

import java.io.File;
import java.util.List;

import org.raldarix.alligator.R;
import org.raldarix.alligator.utils.FileUtils;

public class SampleImporter implements SampleContentOperator {
    private String dir;
    private String fileName;
    private final TransformationListener transformerListener = new TransformationListener() {
        @Override
        public void onStarted(@NonNull String s) {
            callback.onProgress(context.getString(R.string.converting_file_starting));
        }

        @Override
        public void onProgress(@NonNull String s, float v) {
            // v is a fraction of the work done; for example 0.427 becomes 42, because the cast
            // truncates.
            callback.onProgress(String.format(context.getString(R.string.converting_file_progress), (int) (v * 100)));

        }

        @Override
        public void onCompleted(@NonNull String s, @Nullable List<TrackTransformationInfo> list) {
            // The result uses the final, possibly suffixed, name chosen in operateOnData, not the
            // source file's name.
            callback.onSuccess(new SampleContentOperationResult(dir, fileName, groupName, position));
        }

        @Override
        public void onCancelled(@NonNull String s, @Nullable List<TrackTransformationInfo> list) {
            callback.onError(context.getString(R.string.copying_audio_file_aborted));
        }

        @Override
        public void onError(@NonNull String s, @Nullable Throwable throwable, @Nullable List<TrackTransformationInfo> list) {
            callback.onError(context.getString(R.string.copying_audio_file_failed));
        }
    };

    private final String groupName;
    private final Context context;
    private final int position;
    private final SampleContentCallback callback;

    public SampleImporter(String groupName, int position, Context context, SampleContentCallback callback) {
        this.groupName = groupName;
        this.context = context;
        this.position = position;
        this.callback = callback;
    }

    public void operateOnData(FileContent fileContent) {
        try {
            callback.onProgress(context.getString(R.string.loading_file));
            var uri = fileContent.getUri();
            var filesDir = fileContent.getFilesDir();
            fileName = FileUtils.getFileName(uri, fileContent.getContentResolver());
            int indexOfDot = fileName.lastIndexOf('.');
            // A name with no dot gives an index of -1, so substring throws and the catch below
            // reports failure. For "a.b.mp3" the base name is "a.b".
            String baseName = fileName.substring(0, indexOfDot);
            dir = filesDir.getAbsoluteFile().getPath();

            fileName = baseName + ".wav";
            java.io.File wavFile = new java.io.File(filesDir, baseName + ".wav");
            // Never overwrites an existing sample. If drum.wav exists the loop tries drum_0.wav,
            // then drum_1.wav and so on, and keeps the first free name in both fileName and
            // wavFile.
            if (wavFile.exists()) {
                int idx = 0;
                while (wavFile.exists()) {
                    fileName = baseName + "_" + idx + ".wav";
                    wavFile = new java.io.File(filesDir, fileName);
                    idx++;
                }
            }
            transcodeFile(fileContent, wavFile);
        } catch (Exception e) {
            callback.onError(context.getString(R.string.copying_audio_file_failed));
        }
    }

    private void transcodeFile(FileContent fileContent, File wavFile) throws MediaSourceException {
        // The request id is empty because this listener never reads it.
        new SampleTranscoder(transformerListener).transcodeFile(fileContent.getContext(), fileContent.getUri(), "", wavFile);
    }
}
