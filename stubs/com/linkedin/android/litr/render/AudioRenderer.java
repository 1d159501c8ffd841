/*
 * Stand-in for the LiTr audio renderer that the served LiTr 1.4.16 lacks: it turns decoded 16-bit
 * PCM into the target format's channel count (mixing or copying channels) and sample rate (taking
 * the nearest source frame), and queues the result into the encoder in buffers that fit.
 */
package com.linkedin.android.litr.render;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.linkedin.android.litr.codec.Encoder;
import com.linkedin.android.litr.codec.Frame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Resamples each decoded 16-bit little-endian PCM buffer by taking the nearest lower source frame,
 * carrying the position across buffers, and averages channels when the counts differ. It then
 * spreads the result over as many encoder input frames as needed, flagging end of stream only on
 * the last. No filters are applied: hasFilters always gives false and release does nothing.
 */
public class AudioRenderer implements Renderer {
	private final Encoder encoder;
	private int sourceChannels = 1;
	private int sourceRate;
	private int targetChannels = 1;
	private int targetRate;
	/**
	 * Position of the next target frame, in source frames of the current buffer.
	 */
	private double position;

	public AudioRenderer(Encoder encoder) {
		this.encoder = encoder;
	}

	@Override
	public void init(Surface outputSurface, MediaFormat sourceFormat, MediaFormat targetFormat) {
		onMediaFormatChanged(sourceFormat, targetFormat);
	}

	@Override
	public void onMediaFormatChanged(MediaFormat sourceFormat, MediaFormat targetFormat) {
		if (sourceFormat != null) {
			sourceChannels = sourceFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
			sourceRate = sourceFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
		}
		if (targetFormat != null) {
			targetChannels = targetFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
			targetRate = targetFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
		}
	}

	@Override
	public Surface getInputSurface() {
		return null;
	}

	@Override
	public void renderFrame(Frame frame, long presentationTimeNs) {
		if (frame == null || frame.buffer == null) {
			return;
		}
		ByteBuffer source = frame.buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
		source.position(frame.bufferInfo.offset);
		source.limit(frame.bufferInfo.offset + frame.bufferInfo.size);
		ShortBuffer samples = source.slice().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
		int sourceFrames = samples.remaining() / sourceChannels;
		double step = 0 < targetRate && 0 < sourceRate ? (double) sourceRate / targetRate : 1d;

		ByteBuffer converted = ByteBuffer.allocate((int) Math.ceil(sourceFrames / step + 1) * targetChannels * 2)
				.order(ByteOrder.LITTLE_ENDIAN);
		for (; position < sourceFrames; position += step) {
			int index = (int) position * sourceChannels;
			for (int channel = 0; channel < targetChannels; channel++) {
				converted.putShort(targetChannels == sourceChannels ? samples.get(index + channel) : mix(samples, index));
			}
		}
		position -= sourceFrames;
		converted.flip();

		long presentationTimeUs = frame.bufferInfo.presentationTimeUs;
		boolean endOfStream = 0 != (frame.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM);
		do {
			Frame input = encoder.getInputFrame(encoder.dequeueInputFrame(0));
			input.buffer.clear();
			int length = Math.min(converted.remaining(), input.buffer.capacity());
			ByteBuffer chunk = converted.slice();
			chunk.limit(length);
			input.buffer.put(chunk);
			converted.position(converted.position() + length);
			int flags = endOfStream && !converted.hasRemaining() ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0;
			input.bufferInfo.set(0, length, presentationTimeUs, flags);
			encoder.queueInputFrame(input);
		} while (converted.hasRemaining());
	}

	/**
	 * The mean of one source frame's channels.
	 */
	private short mix(ShortBuffer samples, int index) {
		int sum = 0;
		for (int channel = 0; channel < sourceChannels; channel++) {
			sum += samples.get(index + channel);
		}
		return (short) (sum / sourceChannels);
	}

	@Override
	public void release() {
	}

	@Override
	public boolean hasFilters() {
		return false;
	}
}
