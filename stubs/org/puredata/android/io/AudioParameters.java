/*
 * Stand-in for libpd's AudioParameters (libpd cannot load on this JVM): it reads the device's
 * output sample rate from the audio manager, 44100 where the device gives none.
 */
package org.puredata.android.io;

import android.content.Context;
import android.media.AudioManager;

public final class AudioParameters {
	private static final int DEFAULT_SAMPLE_RATE = 44100;
	private static int sampleRate = DEFAULT_SAMPLE_RATE;

	private AudioParameters() {
	}

	public static synchronized void init(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		String rate = audioManager == null ? null : audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
		try {
			sampleRate = rate == null ? DEFAULT_SAMPLE_RATE : Integer.parseInt(rate);
		} catch (NumberFormatException e) {
			sampleRate = DEFAULT_SAMPLE_RATE;
		}
	}

	public static synchronized int suggestSampleRate() {
		return sampleRate;
	}
}
