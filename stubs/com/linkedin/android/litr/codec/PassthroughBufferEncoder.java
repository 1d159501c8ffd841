/*
 * Stand-in for the LiTr encoder that the served LiTr 1.4.16 lacks: it encodes nothing, but hands
 * the raw frames that the renderer queues on to the media target unchanged, in their order. Input
 * buffers hold bufferSize bytes each; a new one is made whenever none is free.
 */
package com.linkedin.android.litr.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class PassthroughBufferEncoder implements Encoder {
	private final int bufferSize;
	private final List<Frame> frames = new ArrayList<>();
	private final ArrayDeque<Integer> free = new ArrayDeque<>();
	private final ArrayDeque<Integer> queued = new ArrayDeque<>();
	private MediaFormat format;
	private boolean running;
	private boolean formatAnnounced;

	public PassthroughBufferEncoder(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	@Override
	public void init(MediaFormat targetFormat) {
		format = targetFormat;
	}

	@Override
	public Surface createInputSurface() {
		return null;
	}

	@Override
	public void start() {
		running = true;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void signalEndOfInputStream() {
		Frame frame = getInputFrame(dequeueInputFrame(0));
		frame.bufferInfo.set(0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
		queueInputFrame(frame);
	}

	@Override
	public int dequeueInputFrame(long timeout) {
		if (free.isEmpty()) {
			frames.add(new Frame(frames.size(), ByteBuffer.allocate(bufferSize), new MediaCodec.BufferInfo()));
			return frames.size() - 1;
		}
		return free.poll();
	}

	@Override
	public Frame getInputFrame(int tag) {
		return 0 <= tag && tag < frames.size() ? frames.get(tag) : null;
	}

	@Override
	public void queueInputFrame(Frame frame) {
		queued.add(frame.tag);
	}

	/**
	 * The first call announces the output format, as a codec does before its first frame.
	 */
	@Override
	public int dequeueOutputFrame(long timeout) {
		if (!formatAnnounced) {
			formatAnnounced = true;
			return MediaCodec.INFO_OUTPUT_FORMAT_CHANGED;
		}
		Integer tag = queued.poll();
		return tag == null ? MediaCodec.INFO_TRY_AGAIN_LATER : tag;
	}

	@Override
	public Frame getOutputFrame(int tag) {
		return getInputFrame(tag);
	}

	@Override
	public void releaseOutputFrame(int tag) {
		frames.get(tag).buffer.clear();
		free.add(tag);
	}

	@Override
	public MediaFormat getOutputFormat() {
		return format;
	}

	@Override
	public void stop() {
		running = false;
	}

	@Override
	public void release() {
		frames.clear();
		free.clear();
		queued.clear();
	}

	@Override
	public String getName() {
		return "PassthroughBufferEncoder";
	}
}
