/*
 * Stand-in for the LiTr WAV target that the served LiTr 1.4.16 lacks: it writes the raw 16-bit PCM
 * of its one track into a WAV file, with the header that the track's format and the written size
 * give, completed on release.
 */
package com.linkedin.android.litr.io;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes the track's raw bytes after a zeroed 44-byte header, which release fills with PCM fields
 * from the track's channel count and sample rate, always as 16-bit samples; addTrack always
 * returns track index 0.
 */
public class WavMediaTarget implements MediaTarget {
	private static final int HEADER_SIZE = 44;
	private final String path;
	private RandomAccessFile file;
	private int channels = 1;
	private int sampleRate;
	private long dataSize;

	public WavMediaTarget(String path) {
		this.path = path;
	}

	@Override
	public int addTrack(MediaFormat format, int track) {
		channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
		sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
		try {
			file = new RandomAccessFile(path, "rw");
			file.setLength(0);
			file.write(new byte[HEADER_SIZE]);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write " + path, e);
		}
		return 0;
	}

	@Override
	public void writeSampleData(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) {
		byte[] bytes = new byte[info.size];
		ByteBuffer data = buffer.duplicate();
		data.position(info.offset);
		data.get(bytes);
		try {
			file.write(bytes);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write " + path, e);
		}
		dataSize += bytes.length;
	}

	@Override
	public void release() {
		if (file == null) {
			return;
		}
		ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
		header.put("RIFF".getBytes()).putInt((int) (dataSize + HEADER_SIZE - 8)).put("WAVE".getBytes());
		header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
				.putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2))
				.putShort((short) 16);
		header.put("data".getBytes()).putInt((int) dataSize);
		try {
			file.seek(0);
			file.write(header.array());
			file.close();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write " + path, e);
		} finally {
			file = null;
		}
	}

	@Override
	public String getOutputFilePath() {
		return path;
	}
}
