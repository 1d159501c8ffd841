/*
 * Exports all samples as a timestamped zip that holds every WAV file in app storage plus a
 * config.json describing all samples. The constructor flattens the sample groups into one list.
 * operateOnData gets a target Uri from FileUri, writes each WAV as a flat zip entry named by its
 * file name, and adds config.json last. It then reports the zip's name through onSuccess. A null
 * Uri, or any IOException while opening, writing or closing, ends in the same error message.
 */
package org.raldarix.alligator.samplefiles;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.raldarix.alligator.R;
import org.raldarix.alligator.settings.SampleGroup;
import org.raldarix.alligator.settings.SampleInformation;
import org.raldarix.alligator.utils.FileUri;
import org.raldarix.alligator.utils.FileUtils;

public class SamplePackExporter implements SampleContentOperator {
    private final List<SampleInformation> samples;
    private final Context context;
    private final SampleContentCallback callback;
    private final DateTimeFormatter dateTimeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd--HH-mm-ss");
    /**
     * The %s is filled with the current local time in dateTimeFormat's pattern, so exports made in
     * different seconds get different names.
     */
    private final static String SAMPLE_PACK_NAME = "Alligator_Bytes_sample_pack_%s.zip";
    public SamplePackExporter(Context context, ArrayList<SampleGroup> samples, SampleContentCallback callback) {
        this.context = context;
        // Group order is kept, and within each group the sample order is kept.
        this.samples = samples.stream().flatMap(g -> g.getSamples().stream()).collect(Collectors.toList());
        this.callback = callback;
    }

    public void operateOnData(FileContent content) {
        String filename = String.format(SAMPLE_PACK_NAME, LocalDateTime.now().format(dateTimeFormat));
        var uri = FileUri.getUriForFile(filename, context, "application/zip");
        if (uri == null) {
            callback.onError(context.getString(R.string.error_writing_zip));
            return;
        }
        // The outer try closes the output stream only after the inner try has closed the zip
        // stream. Closing the zip stream writes the zip's central directory.
        try (OutputStream os = content.getContentResolver().openOutputStream(uri)) {
            try (ZipOutputStream zs = new ZipOutputStream(os)) {
                for (var file : FileUtils.getAllWavFiles(content.getContext())) {
                    callback.onProgress(String.format(context.getString(R.string.writing_to_zip), file.getName()));
                    zs.putNextEntry(new ZipEntry(file.getName()));
                    // Each WAV is read whole into memory before it is written to its entry.
                    var bytes = Files.readAllBytes(Paths.get(file.getAbsolutePath()));
                    zs.write(bytes, 0, bytes.length);
                    zs.closeEntry();
                }
                callback.onProgress(String.format(context.getString(R.string.writing_to_zip), "config.json"));
                zs.putNextEntry(new ZipEntry( "config.json"));
                var bytes = SampleInformation.SerializeSamplesForWriting(samples);
                zs.write(bytes, 0, bytes.length);
                zs.closeEntry();
                // Only the file name is set, so the caller can show where the pack was written.
                callback.onSuccess(new SampleContentOperationResult(null, filename, null, 0));
            } catch (IOException e) {
                callback.onError(context.getString(R.string.error_writing_zip));
            }
        } catch (IOException e) {
            callback.onError(context.getString(R.string.error_writing_zip));
        }
    }
}
