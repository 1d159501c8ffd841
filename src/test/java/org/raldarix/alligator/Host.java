package org.raldarix.alligator;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.raldarix.alligator.host.MediaStoreProvider;
import org.raldarix.alligator.host.PickedFileProvider;
import org.raldarix.alligator.pd.IPdReceiver;
import org.raldarix.alligator.pd.PdService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part, which Robolectric leaves to whoever starts the app: the permissions a user
 * grants, PdService's binder for bindService, the system's media store and document provider
 * (stand-ins from stubs/), and the device's raw-audio codecs and media extractor.
 */
public final class Host {
	private static final String RAW_AUDIO = MediaFormat.MIMETYPE_AUDIO_RAW;
	private static final List<ActivityController<?>> started = new ArrayList<>();

	private Host() {
	}

	/**
	 * Returns the PdService whose binder bindService hands on.
	 */
	public static PdService prepare() {
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO,
				Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_PHONE_STATE);
		PdService service = Robolectric.setupService(PdService.class);
		shadowOf(application).setComponentNameAndServiceForBindService(
				new ComponentName(application, PdService.class), service.onBind(new Intent()));
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
		Robolectric.setupContentProvider(PickedFileProvider.class, PickedFileProvider.AUTHORITY);
		// A device's raw-audio codecs hand PCM on unchanged.
		ShadowMediaCodec.CodecConfig passThrough = new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> out.put(in));
		ShadowMediaCodec.addDecoder(RAW_AUDIO, passThrough);
		ShadowMediaCodec.addEncoder(RAW_AUDIO, passThrough);
		MediaFormat raw = new MediaFormat();
		raw.setString(MediaFormat.KEY_MIME, RAW_AUDIO);
		for (boolean encoder : new boolean[]{false, true}) {
			ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
					.setName(encoder ? "c2.android.raw.encoder" : "c2.android.raw.decoder")
					.setIsEncoder(encoder)
					.setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
							.setMediaFormat(raw).setIsEncoder(encoder).build())
					.build());
		}
		return service;
	}

	/**
	 * Keeps the controller, so that endActivities ends its activity after the test.
	 */
	public static <T extends Activity> ActivityController<T> started(ActivityController<T> controller) {
		started.add(controller);
		return controller;
	}

	/**
	 * Ends the activities that the test started, so that none outlives it (AppCompat would
	 * otherwise recreate them when a later test changes the night mode).
	 */
	public static void endActivities() {
		for (ActivityController<?> controller : started) {
			controller.close();
		}
		started.clear();
	}

	/**
	 * Puts a file under the external storage folder, where the file picker finds it, and returns
	 * the URI that the picker hands on. A WAV file's PCM is also served by the media extractor, as
	 * the device's extractor would serve it.
	 */
	public static Uri pickableFile(String name, byte[] content) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
		//noinspection ResultOfMethodCallIgnored
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
		Uri uri = PickedFileProvider.uriFor("Download/" + name);
		if (name.endsWith(".wav")) {
			serveWav(uri, content);
		}
		return uri;
	}

	/**
	 * Lets the media extractor serve a WAV file's PCM for the URI, as the device's would.
	 */
	public static void serveWav(Uri uri, byte[] wav) {
		ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
		MediaFormat format = MediaFormat.createAudioFormat(RAW_AUDIO, header.getInt(24), header.getShort(22));
		format.setInteger(MediaFormat.KEY_BIT_RATE, header.getInt(28) * 8);
		ShadowMediaExtractor.addTrack(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
				format, Arrays.copyOfRange(wav, 44, wav.length));
	}

	/**
	 * A 16-bit mono WAV file of the given samples.
	 */
	public static byte[] wav(int sampleRate, short... samples) {
		ByteBuffer wav = ByteBuffer.allocate(44 + 2 * samples.length).order(ByteOrder.LITTLE_ENDIAN);
		wav.put("RIFF".getBytes()).putInt(36 + 2 * samples.length).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(sampleRate).putInt(2 * sampleRate)
				.putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * samples.length);
		for (short sample : samples) {
			wav.putShort(sample);
		}
		return wav.array();
	}

	/**
	 * Runs the main looper, into which background threads post, until the condition holds.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Collects, as "symbol args", what reaches a Pd receive name.
	 */
	public static final class PdLog implements IPdReceiver {
		public final List<String> messages = new ArrayList<>();

		private synchronized void add(String text) {
			messages.add(text);
		}

		public synchronized boolean has(String text) {
			return messages.contains(text);
		}

		@Override
		public void addBang() {
			add("bang");
		}

		@Override
		public void addFloat(float x) {
			add("float " + x);
		}

		@Override
		public void addSymbol(String symbol) {
			add("symbol " + symbol);
		}

		@Override
		public void addList(Object[] list) {
			add("list " + join(list));
		}

		@Override
		public void addMessage(String symbol, Object[] list) {
			add((symbol + " " + join(list)).trim());
		}

		private static String join(Object[] atoms) {
			StringBuilder text = new StringBuilder();
			for (Object atom : atoms) {
				text.append(text.length() == 0 ? "" : " ").append(atom);
			}
			return text.toString();
		}
	}
}
