/*
 * Converts any audio source LiTr can read into a mono 48 kHz raw PCM WAV file, by building a
 * single-track MediaTransformer job. Progress, completion, cancellation and errors all go to the
 * listener given at construction, under an id that ends with the caller's request id.
 */
package org.raldarix.alligator.samplefiles;

import android.content.Context;
import android.media.MediaFormat;
import android.net.Uri;

import com.linkedin.android.litr.MediaTransformer;
import com.linkedin.android.litr.TrackTransform;
import com.linkedin.android.litr.TransformationListener;
import com.linkedin.android.litr.codec.MediaCodecDecoder;
import com.linkedin.android.litr.codec.PassthroughBufferEncoder;
import com.linkedin.android.litr.exception.MediaSourceException;
import com.linkedin.android.litr.io.MediaExtractorMediaSource;
import com.linkedin.android.litr.io.WavMediaTarget;
import com.linkedin.android.litr.render.AudioRenderer;

import java.io.File;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

public class SampleTranscoder {
    private final TransformationListener listener;

    public SampleTranscoder(TransformationListener listener) {
        this.listener = listener;
    }

    public void transcodeFile(Context context, Uri src, String requestId, File dest) throws MediaSourceException {
        var mediaTransformer = new MediaTransformer(context);

        // The id is the epoch seconds in hex, then "/", then requestId. Hex digits contain no
        // slash, so the first '/' always marks where requestId begins, which the pack importer's
        // listener relies on.
        final String id = Long.toString(LocalDateTime.now().atZone(ZoneId.systemDefault()).toEpochSecond(), 16) + "/" + requestId;
        var encoder = new PassthroughBufferEncoder(8192);
        // One channel at 48 000 samples per second; the passthrough encoder buffers raw PCM in
        // chunks of 8192.
        var targetFormat = MediaFormat.createAudioFormat("audio/raw", 48_000, 1);
        // 16-bit PCM: LiTr sizes its disk space check from the target's bit rate.
        targetFormat.setInteger(MediaFormat.KEY_BIT_RATE, 48_000 * 16);
        var target = new WavMediaTarget(dest.getPath());
        // Source track 0 is written to target track 0, so only the first track of the source is
        // converted.
        var builder = new TrackTransform.Builder(new MediaExtractorMediaSource(context, src), 0, target);
        builder.setTargetTrack(0);
        builder.setDecoder(new MediaCodecDecoder());
        builder.setEncoder(encoder);
        builder.setRenderer(new AudioRenderer(encoder));
        builder.setTargetFormat(targetFormat);
        var trackTransform = builder.build();
        List<TrackTransform> transforms = new ArrayList<>();
        transforms.add(trackTransform);
        // The final argument sets the progress granularity, so the listener gets up to 100
        // progress updates.
        mediaTransformer.transform(id, transforms, listener, 100);
    }
}
