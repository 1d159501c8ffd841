/*
 * Imports a zipped sample pack. It checks the MIME type, reads config.json from the zip, and keeps
 * samples whose group is group1 up to group GROUP_COUNT. It then splits them into needed files and
 * missing files. Existing WAV files are deleted, needed entries are extracted as temp_ copies, and
 * each copy is transcoded to a .wav file by one shared SampleTranscoder. The listener runs
 * cleanupAfterTranscode for each finished transcode; once all are counted it writes a sanitized
 * config.json and reports the missing files through onSuccess. The fields missingFiles,
 * neededFiles, informations and transcodedFiles carry state from operateOnData to those listener
 * calls.
 */
package org.raldarix.alligator.samplefiles;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.linkedin.android.litr.TransformationListener;
import com.linkedin.android.litr.analytics.TrackTransformationInfo;
import com.linkedin.android.litr.exception.MediaSourceException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.raldarix.alligator.R;
import org.raldarix.alligator.settings.AppSettings;
import org.raldarix.alligator.settings.SampleInformation;
import org.raldarix.alligator.utils.FileUtils;

public class SamplePackImporter implements SampleContentOperator {
    private final Context context;
    private final SampleContentCallback callback;
    /**
     * Original zip entry names that will not be imported; each one is listed in the result and
     * left out of the written configuration.
     */
    private ArrayList<String> missingFiles;
    /**
     * Zip entry names to extract and transcode; its size is the number of listener outcomes to
     * wait for.
     */
    private ArrayList<String> neededFiles;
    List<SampleInformation> informations;
    /**
     * Starts at zero and only increases; it counts transcode outcomes of every kind.
     */
    private int transcodedFiles = 0;
    private final TransformationListener transformerListener = new TransformationListener() {
        @Override
        public void onStarted(@NonNull String s) {
            callback.onProgress(context.getString(R.string.converting_file_starting));
        }

        @Override
        public void onProgress(@NonNull String s, float v) {
            callback.onProgress(String.format(context.getString(R.string.converting_file_progress), (int) (v * 100)));

        }

        // the request id is "<timestamp>/<temp file name>"
        @Override
        public void onCompleted(@NonNull String s, @Nullable List<TrackTransformationInfo> list) {
            var filename = s.substring(s.indexOf('/') + 1);
            cleanupAfterTranscode(filename);
        }

        @Override
        public void onCancelled(@NonNull String s, @Nullable List<TrackTransformationInfo> list) {
            var filename = s.substring(s.indexOf('/') + 1);
            // The listener gets back "temp_kick.mp3"; removing the prefix gives "kick.mp3", the
            // name used in the configuration.
            missingFiles.add(filename.substring("temp_".length()));
            // onError is sent first, but the cleanup call that follows still counts this file, so
            // the final count can also lead to onSuccess.
            callback.onError(context.getString(R.string.copying_audio_file_aborted));
            cleanupAfterTranscode(filename);
        }

        @Override
        public void onError(@NonNull String s, @Nullable Throwable throwable, @Nullable List<TrackTransformationInfo> list) {
            var filename = s.substring(s.indexOf('/') + 1);
            missingFiles.add(filename.substring("temp_".length()));
            // A failed transcode is reported only as progress, so the import goes on and the file
            // shows up in the result's errored list.
            callback.onProgress(context.getString(R.string.copying_audio_file_failed));
            cleanupAfterTranscode(filename);
        }
    };

    public SamplePackImporter(Context context, SampleContentCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Runs once per started transcode, whatever the outcome. Finalization happens here, once the
     * count reaches neededFiles.size(), or in operateOnData when no file is needed.
     */
    private void cleanupAfterTranscode(String filename) {
        transcodedFiles++;
        var filesDir = context.getFilesDir();
        // Deletes the temp_ copy extracted from the zip; the result of delete is ignored.
        var tmpFile = new File(filesDir + File.separator + filename);
        //noinspection ResultOfMethodCallIgnored
        tmpFile.delete();
        // With three needed files, only the third outcome reaches the count and writes the
        // configuration, whatever order the outcomes arrive in.
        if (transcodedFiles >= neededFiles.size()) {
            finalizeSampleConfiguration(filesDir);
        }
    }

    private void finalizeSampleConfiguration(File filesDir) {
        try {
            // Writes config.json first, so the callback runs only after the sanitized
            // configuration is on disk.
            writeSampleconfiguration(informations, missingFiles, filesDir);
            callback.onSuccess(new SampleContentOperationResult(missingFiles));
        } catch (IOException e) {
            callback.onError(context.getString(R.string.copying_audio_file_failed));
        }
    }

    public void operateOnData(FileContent content) {
        try {
            // A null MIME type from the resolver also fails this check.
            boolean isZip = Objects.equals(content.getContentResolver().getType(content.getUri()), "application/zip");
            if (!isZip) {
                callback.onError(context.getString(R.string.sample_import_nozip));
                return;
            }
            callback.onProgress(context.getString(R.string.searching_configuration));
            var zipConfig = FileUtils.getSingleFileFromZip(content.getUri(), content.getContext(), "config.json");
            // Returns null when config.json is absent, cannot be parsed, or has no sample in a
            // valid group; all three give the same "no config" error.
            informations = extractSampleConfiguration(zipConfig.getFileContent());
            if (informations == null) {
                callback.onError(context.getString(R.string.sample_import_noconfig));
                return;
            }

            var filenames = zipConfig.getFilenames();

            // now check if all needed files are present
            // first, clean up the sample directory
            var filesDir = context.getFilesDir();
            // Existing WAV samples are deleted only after a usable configuration is found.
            FileUtils.deleteAllWavFiles(content.getContext());
            // Both lists are built anew on each call, before any listener callback can read them.
            missingFiles = new ArrayList<>();
            neededFiles = new ArrayList<>();
            for (var information : informations) {
                // A sample is needed only if its file is a zip entry with an extension and every
                // name derived from it stays inside filesDir.
                if (filenames.stream().noneMatch(name -> name.equals(information.getFileName()))
                        || information.getFileName().lastIndexOf('.') < 0
                        || !isWithinDirectory(filesDir, information.getFileName())) {
                    // A name found in the configuration but failing any of these checks is never
                    // extracted.
                    missingFiles.add(information.getFileName());
                } else {
                    neededFiles.add(information.getFileName());
                }
            }
            callback.onProgress(context.getString(R.string.extracting_zip));
            // Only needed entries are extracted, using the same temp_ prefix that
            // isWithinDirectory checked and that the listener strips.
            FileUtils.extractTempFilesFromZip(content.getUri(), content.getContext(), neededFiles);
            var transcoder = new SampleTranscoder(transformerListener);
            for (String neededFile : neededFiles) {
                // For "loops/a.b.mp3" the destination is "loops/a.b.wav" inside filesDir.
                var dest = getWaveFilename(neededFile);
                var src = new File(filesDir + File.separator + "temp_" + neededFile);
                var destFile = new File(filesDir + File.separator + dest);

                // Each transcode is started here; the listener, not this loop, counts them as they
                // finish.
                transcodeFile(transcoder, src, content.getContext(), destFile);
            }
            // With no file to transcode, no listener call finalizes the configuration.
            if (neededFiles.isEmpty()) {
                finalizeSampleConfiguration(filesDir);
            }
        } catch (Exception e) {
            // Any failure here, including one in extraction or in starting a transcode, is logged
            // and reported as a missing configuration.
            Log.e("zip", "unzip", e);
            callback.onError(context.getString(R.string.sample_import_noconfig));
        }
    }

    /**
     * Returns true only if the name, its temp_ form, and its .wav form (when it has a dot) all
     * resolve, after canonicalization, to a path strictly inside dir. "../x.mp3" resolves outside
     * dir and "." resolves to dir itself, so both give false, as does an IOException.
     */
    private static boolean isWithinDirectory(File dir, String name) {
        if (name == null) {
            return false;
        }
        var candidates = new ArrayList<String>();
        candidates.add(name);
        candidates.add("temp_" + name);
        if (name.lastIndexOf('.') >= 0) {
            candidates.add(getWaveFilename(name));
        }
        try {
            var base = dir.getCanonicalFile().toPath();
            for (var candidate : candidates) {
                var target = new File(dir, candidate).getCanonicalFile().toPath();
                if (!target.startsWith(base) || target.equals(base)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The name must contain a dot. Only the last extension is replaced, so "a.b.mp3" gives
     * "a.b.wav".
     */
    private static String getWaveFilename(String neededFile) {
        int indexOfDot = neededFile.lastIndexOf('.');
        return neededFile.substring(0, indexOfDot) + ".wav";
    }

    @SuppressWarnings("ExtractMethodRecommender")
    private static void writeSampleconfiguration(List<SampleInformation> information, List<String> missingFiles, java.io.File filesDir) throws IOException {
        // Drops missing files and renames every remaining entry to its .wav form before
        // serializing.
        var sanitizedSamples = cleanupConfiguration(information, missingFiles);

        // Overwrites any config.json already in filesDir.
        var file = new File(filesDir + File.separator + "config.json");
        try (var fos = new FileOutputStream(file)) {
            byte[] data = SampleInformation.SerializeSamplesForWriting(sanitizedSamples);
            fos.write(data, 0, data.length);
            fos.flush();
        }
    }

    private void transcodeFile(SampleTranscoder transcoder, File src, Context context, File dest) throws MediaSourceException {
        var uri = Uri.fromFile(src);
        // The temp file's name becomes the request id, so the listener can find the file again
        // from the id it receives.
        transcoder.transcodeFile(context, uri, src.getName(), dest);
    }

    /**
     * Keeps samples not listed in missingFiles, groups them by group name, and renumbers positions
     * from 0 within each group, keeping list order. For example, if group1 lists a.mp3, b.mp3 and
     * c.mp3 and b.mp3 is missing, the result is a.wav at 0 and c.wav at 1. Every kept sample was
     * classed as needed, which required a dot, so getWaveFilename cannot fail here. groupingBy
     * gives no fixed order between groups.
     */
    private static List<SampleInformation> cleanupConfiguration(List<SampleInformation> information, List<String> missingFiles) {
        List<SampleInformation> samplesSingle = new ArrayList<>();
        var groups = information.stream().filter(f -> !missingFiles.contains(f.getFileName())).collect(Collectors.groupingBy(SampleInformation::getSampleGroup));
        var iter = groups.values().iterator();
        while (iter.hasNext()) {
            int idx = 0;
            var samples = iter.next();
            for (var sample : samples) {
                // Group and bpm are copied over; position and file name are replaced.
                samplesSingle.add(new SampleInformation(sample.getSampleGroup(), idx, getWaveFilename(sample.getFileName()), null, sample.getBpm()));
                idx++;
            }
        }
        return samplesSingle;
    }

    /**
     * Decodes the bytes as UTF-8 JSON and keeps only samples whose group passes
     * filterForCorrectFormat. Null bytes, a null parse result, and an empty filtered list all
     * return null, which operateOnData treats as no configuration.
     */
    private List<SampleInformation> extractSampleConfiguration(byte[] rawData) {
        if (rawData != null) {
            var content = new String(rawData, StandardCharsets.UTF_8);
            var data = SampleInformation.readConfigurationFromJson(content, "");

            if (data == null) {
                return null;
            }

            var filtered = data.stream().filter(SamplePackImporter::filterForCorrectFormat);
            List<SampleInformation> result;
            // Stream.toList is used only on API levels that provide it; older levels collect to an
            // array wrapped by Arrays.asList. Callers only read the result.
            if (Build.VERSION_CODES.UPSIDE_DOWN_CAKE <= Build.VERSION.SDK_INT) {
                result = filtered.toList();
            } else {
                result = Arrays.asList(filtered.toArray(SampleInformation[]::new));
            }

            if (result.isEmpty()) {
                return null;
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Accepts names of the form "group" followed by a number from 1 to AppSettings.GROUP_COUNT.
     * "group3" parses to 3. A bare "group" throws NumberFormatException, a name shorter than five
     * characters throws IndexOutOfBoundsException, and "xxxxx2" parses but fails startsWith; all
     * three give false.
     */
    private static boolean filterForCorrectFormat(SampleInformation sampleInfo) {
        var groupName = sampleInfo.getSampleGroup();
        try {
            int groupIdx = Integer.parseInt(groupName.substring("group".length()));
            return groupName.startsWith("group") && groupIdx >= 1 && groupIdx <= AppSettings.GROUP_COUNT;
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            return false;
        }
    }
}
