/*
 * Converts float audio buffers into 16-bit little-endian PCM WAV files stored through the media
 * content resolver. Single recordings are written in one pass as a complete mono file with a
 * header. Session recordings take two steps. writeSessionRecording appends headerless PCM to a
 * temporary file named from the start time. finalizeSessionRecording, called later with the same
 * start time, writes a header sized to that temporary file, copies the data after it and deletes
 * the temporary entry. WaveFileWriter does the byte encoding, and FileUri turns each name into a
 * media URI, reusing an existing entry of the same name.
 */
package org.raldarix.alligator.samplefiles;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;
import java.util.stream.IntStream;

import org.raldarix.alligator.utils.FileUri;

public final class WaveFileExporter {
    /**
     * Filled with the export id and the formatted start time.
     */
    private static final String SAMPLE_RECORDING = "recording_%d_%s.wav";

    /**
     * The first slot takes the formatted start time and the second takes TMP_FILE_SNIPPET or
     * WAV_FILE_SNIPPET, so the temporary and final names differ only by the _tmp suffix.
     */
    private static final String SESSION_RECORDING = "Alligator_Bytes_%s%s.wav";
    private static final String TMP_FILE_SNIPPET = "_tmp";
    private static final String WAV_FILE_SNIPPET = "";
    // human readable format
    private final DateTimeFormatter dateTimeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd--HH-mm-ss");

    private final ContentResolver resolver;
    private final Context context;

    public WaveFileExporter(Context context) {
        this.resolver = context.getContentResolver();
        this.context = context;
    }

    /**
     * Writes one mono file and returns its generated name. If a media entry with the same name
     * already exists in the export folder, its URI is reused instead of a new entry being created.
     */
    public String writeSampleRecording(float[] sample, int samplingRate, int exportId, LocalDateTime recordingStart)
            throws IOException {
        String filename = String.format(SAMPLE_RECORDING, exportId, recordingStart.format(dateTimeFormat));
        writeWaveFile(filename, sample, samplingRate, 1);
        return filename;
    }

    private void writeWaveFile(String filename, float[] sampleAsFloat, int samplingRate, int noOfChannels)
            throws IOException {
        final short[] sample = toShorts(sampleAsFloat);
        var waveWriter = new WaveFileWriter();
        var uri = FileUri.getUriForFile(filename, context, "audio/wav");
        // FileUri returns null when the media insert fails, and that is turned into an IOException
        // here.
        if (uri == null) throw new IOException("Could not write to folder");
        waveWriter.rawToWave(sample, samplingRate, noOfChannels, resolver, uri);

    }

    /**
     * Each output short maps to the input float at the same index, so any channel interleaving in
     * the input is kept.
     */
    private static short[] toShorts(float[] sampleAsFloat) {
        final short[] sample = new short[sampleAsFloat.length];
        // Scaling example: 0.5 * 1.414 * 32767 = 23166.2, which becomes 23166. Magnitudes above
        // about 0.707 exceed the short range and are clipped to it.
        IntStream.range(0, sampleAsFloat.length).forEach(index ->
                sample[index] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sampleAsFloat[index] * 1.414 * 32767)));
        // the magic number is the ~Sqrt of 2
        return sample;
    }

    /**
     * Each call appends this buffer to the same temporary file. FileUri finds the entry created by
     * the first call, and rawToHeadlessWave opens it in append mode. recordingStart must stay the
     * same for the whole session.
     */
    public void writeSessionRecording(float[] buffer, LocalDateTime recordingStart) throws IOException {
        String filename = String.format(SESSION_RECORDING, recordingStart.format(dateTimeFormat), TMP_FILE_SNIPPET);
        writeHeadlessWaveFile(filename, buffer);
    }

    private void writeHeadlessWaveFile(String filename, float[] sampleAsFloat) throws IOException {
        final short[] sample = toShorts(sampleAsFloat);
        var waveWriter = new WaveFileWriter();
        var uri = FileUri.getUriForFile(filename, context, "audio/wav");
        if (uri == null) throw new IOException("Could not write to folder");
        waveWriter.rawToHeadlessWave(sample, resolver, uri);
    }

    /**
     * Must be called with the same start time that was passed to writeSessionRecording, or the
     * temporary name won't match. The header declares two channels, so the appended samples are
     * read as interleaved stereo frames.
     */
    public String finalizeSessionRecording(LocalDateTime start, int samplingRate) throws IOException {
        String tmpFilename = String.format(SESSION_RECORDING, start.format(dateTimeFormat), TMP_FILE_SNIPPET);
        Uri tmpFileUri = FileUri.getUriForFile(tmpFilename, context, "audio/wav");
        if (tmpFileUri == null) throw new IOException("Could not read temporary file");
        String filename = String.format(SESSION_RECORDING, start.format(dateTimeFormat), WAV_FILE_SNIPPET);
        Uri fileUri = FileUri.getUriForFile(filename, context, "audio/wav");
        if (fileUri == null) throw new IOException("Could not write to folder");
        var waveWriter = new WaveFileWriter();
        waveWriter.copyRawDataToWave(tmpFileUri, fileUri, samplingRate, 2, resolver, context);
        return filename;
    }

    @SuppressWarnings("java:S3776")
    protected static class WaveFileWriter {

        void rawToWave(short[] rawData, int frequency, int channelCount, ContentResolver resolver, Uri uri)
                throws IOException {
            byte[] rawdataAsBytes = get16BitPcm(rawData);

            writeWaveFile(rawdataAsBytes, frequency, channelCount, resolver, uri);
        }

        /**
         * Splits each short into little-endian bytes, low byte first, so the output is twice the
         * input length. For example, -2 (0xFFFE) becomes 0xFE, 0xFF.
         */
        private byte[] get16BitPcm(short[] data) {
            byte[] buffer = new byte[data.length * 2];
            int i = 0;
            for (short s : data) {
                buffer[i] = (byte) (s & 0x00FF);
                buffer[i + 1] = (byte) ((s & 0xFF00) >>> 8);
                i += 2;
            }
            return buffer;
        }

        private void writeWaveFile(byte[] audioData, int frequency, int channelCount,
                                   ContentResolver resolver, Uri uri) throws IOException {
            // The header and the PCM data go through one stream, so the 44 header bytes come
            // directly before the samples.
            try (var out = resolver.openOutputStream(uri)) {
                writeWaveHeader(audioData.length, frequency, channelCount, out);
                out.write(audioData);
            }
        }

        private void writeWaveHeader(int totalAudioLen, int longSampleRate, int channels, OutputStream out)
                throws IOException {
            // ChunkSize counts everything after the first 8 bytes, which is the 36 remaining
            // header bytes plus the data. For 1000 data bytes this is 1036.
            int totalDataLen = totalAudioLen + 36;
            // Bytes per second for 16-bit samples. At 44100 Hz with 2 channels this gives 44100 *
            // 2 * 2 = 176400.
            long byteRate = longSampleRate * channels * (16 / 8);

            // RIFF header
            writeString(out, "RIFF"); // ChunkID
            writeInt(out, totalDataLen); // ChunkSize
            writeString(out, "WAVE"); // Format

            // fmt sub-chunk
            writeString(out, "fmt "); // Subchunk1ID
            writeInt(out, 16); // Subchunk1Size
            writeShort(out, (short) 1); // AudioFormat
            writeShort(out, (short) channels); // NumChannels
            writeInt(out, longSampleRate); // SampleRate
            writeInt(out, (int) byteRate); // ByteRate
            writeShort(out, (short) (channels * (16 / 8))); // BlockAlign
            writeShort(out, (short) 16); // BitsPerSample

            // data sub-chunk
            writeString(out, "data"); // Subchunk2ID
            writeInt(out, totalAudioLen); // Subchunk2Size
        }

        /**
         * Writes only the low byte of each char, so single-byte ASCII tags such as RIFF come out
         * intact.
         */
        private void writeString(OutputStream out, String value) throws IOException {
            for (int i = 0; i < value.length(); i++) {
                out.write(value.charAt(i));
            }
        }

        /**
         * OutputStream.write keeps only the low 8 bits, so these shifts emit the int in
         * little-endian order. For example, 16 becomes 0x10, 0x00, 0x00, 0x00.
         */
        private void writeInt(OutputStream out, int value) throws IOException {
            out.write(value >> 0);
            out.write(value >> 8);
            out.write(value >> 16);
            out.write(value >> 24);
        }

        /**
         * Uses the same low-byte-first order as writeInt, but for two bytes.
         */
        private void writeShort(OutputStream out, short value) throws IOException {
            out.write(value >> 0);
            out.write(value >> 8);
        }

        void rawToHeadlessWave(short[] rawData, ContentResolver resolver, Uri uri)
                throws IOException {
            byte[] rawdataAsBytes = get16BitPcm(rawData);
            // Mode wa appends instead of truncating, which lets successive session buffers build
            // up in one file.
            try (var out = resolver.openOutputStream(uri, "wa")) {
                out.write(rawdataAsBytes);
            }
        }

        void copyRawDataToWave(Uri tmpFileUri, Uri fileUri,
                               int samplingRate, int channels, ContentResolver contentResolver, Context context)
                throws IOException {
            long fileSize = 0;

            try (ParcelFileDescriptor pfd = contentResolver.openFileDescriptor(tmpFileUri, "r")) {
                // The temporary file holds only PCM, so its byte size is the data length for the
                // header, and it is cast to int for the header fields.
                fileSize = pfd.getStatSize();
            }

            // The data is copied in 16 KiB chunks, so the temporary file is never held in memory
            // as a whole.
            final int bytesPerBuffer = 16384;
            try (OutputStream os = contentResolver.openOutputStream(fileUri)) {
                writeWaveHeader((int) fileSize, samplingRate, channels, os);
                try (InputStream is = contentResolver.openInputStream(tmpFileUri)) {
                    int read;
                    byte[] buffer = new byte[bytesPerBuffer];
                    while (-1 != (read = is.read(buffer, 0, buffer.length))) {
                        os.write(buffer, 0, read);
                    }
                    os.flush();
                }
            }
            // delete the temporary file
            try {
                // If fromTreeUri rejects the media URI with IllegalArgumentException, the entry is
                // removed through the content resolver instead.
                Objects.requireNonNull(DocumentFile.fromTreeUri(context, tmpFileUri)).delete();
            } catch (IllegalArgumentException exception) {
                contentResolver.delete(tmpFileUri, null, null);
            }
        }
    }

}
