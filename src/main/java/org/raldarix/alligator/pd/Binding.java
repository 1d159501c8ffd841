package org.raldarix.alligator.pd;

import static org.raldarix.alligator.pd.PdMessages.LOAD_SAMPLES;
import static org.raldarix.alligator.pd.PdMessages.METRO_ON;
import static org.raldarix.alligator.pd.PdMessages.MSG_DELAYED;
import static org.raldarix.alligator.pd.PdMessages.RELATIVE_SPEED;
import static org.raldarix.alligator.pd.PdMessages.RESET_SAMPLES;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

import org.puredata.android.io.AudioParameters;
import org.puredata.core.PdBase;
import org.puredata.core.PdReceiver;
import org.raldarix.alligator.R;
import org.raldarix.alligator.activities.IPdActivity;
import org.raldarix.alligator.settings.SampleInformation;

/**
 * <p>This class manages the main sampler engine counterpart. It creates a binding to the logic.
 * This instance can be passed to all fragments and used as a connector between Java and {@link PdBase}
 * and be a (middle) point of contact.</p>
 */
public final class Binding {

	private final boolean mCanRecord;
	private int patchHandle;
	final IPdActivity activity;
	PdService pdService;
	final Object lock = new Object();
	/**
	 * Keyed by receive name, so a second receiver added under the same name replaces the first.
	 */
	final Map<String, IPdReceiver> mReceivers = new HashMap<>();
	/**
	 * True only while a phone call has paused playback, so that returning to idle resumes only
	 * what the call paused.
	 */
	boolean isExternallyPaused;
	/**
	 * The call listener or callback that initTelephonyCallback registered; clearPd removes it.
	 */
	private PhoneStateListener callStateListener;
	private PhoneCallback callback;

	/**
	 * <p>Creates the binding.</p>
	 *
	 * @param libPdActivity LibPdActivity
	 * @param canRecord     can it be recording?
	 */
	public Binding(@NonNull IPdActivity libPdActivity, boolean canRecord) {
		activity = libPdActivity;
		mCanRecord = canRecord;

		// pdService stays null until onServiceConnected runs; calls that use it must come after
		// that.
		Intent pdServiceIntent = new Intent(activity.getContext(), PdService.class);
		activity.bindService(pdServiceIntent, pdConnection, Context.BIND_AUTO_CREATE);
	}

	private final PdReceiver receiver = new PdReceiver() {

		@Override
		public void print(String s) {
			activity.addDebugPrint(s);
		}

		// Native Pd messages

		@Override
		public void receiveBang(String source) {
			// Delivery is by exact source name; only the receiver registered under that name gets
			// the bang. Receivers must move to the UI thread themselves.
			for (Map.Entry<String, IPdReceiver> entry : mReceivers.entrySet()) {
				if (source.equals(entry.getKey())) {
					entry.getValue().addBang();
				}
			}
		}

		@Override
		public void receiveFloat(String source, float x) {
			for (Map.Entry<String, IPdReceiver> entry : mReceivers.entrySet()) {
				if (source.equals(entry.getKey())) {
					entry.getValue().addFloat(x);
				}
			}
		}

		@Override
		public void receiveSymbol(String source, String symbol) {
			// "debug" is subscribed in initPd and logged here, and is still passed on to any
			// receiver of that name.
			if ("debug".equals(source)) {
				Log.d("Pd debug", symbol);
			}
			for (Map.Entry<String, IPdReceiver> entry : mReceivers.entrySet()) {
				if (source.equals(entry.getKey())) {
					entry.getValue().addSymbol(symbol);
				}
			}
		}

		@Override
		public void receiveList(String source, Object... args) {
			if ("debug".equals(source)) {
				Log.d("Pd debug", Arrays.stream(args).map(Object::toString).collect(Collectors.joining(", ")));
			}
			for (Map.Entry<String, IPdReceiver> entry : mReceivers.entrySet()) {
				if (source.equals(entry.getKey())) {
					entry.getValue().addList(args);
				}
			}
		}

		@Override
		public void receiveMessage(String source, String symbol, Object... args) {
			if ("debug".equals(source)) {
				Log.d("Pd debug", symbol + ": " + Arrays.stream(args).map(Object::toString).collect(Collectors.joining(", ")));
			}
			for (Map.Entry<String, IPdReceiver> entry : mReceivers.entrySet()) {
				if (source.equals(entry.getKey())) {
					entry.getValue().addMessage(symbol, args);
				}
			}
		}
	};

	/**
	 * <p>The connection to the Pd backend.</p>
	 */
	private final ServiceConnection pdConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			synchronized (lock) {
				PdService.PdBinder pdBinder = (PdService.PdBinder) iBinder;
				pdService = pdBinder.getService();
				// pdInitialized is posted only if the service is not yet running; a thread with
				// its own looper posts it on to the UI thread.
				if (!pdService.isRunning()) {
					Thread pdInitializationThread = new Thread(() -> {
						Looper.prepare();
						new Handler().post(() -> {
							activity.runOnUiThread(activity::pdInitialized);
							Looper.myLooper().quitSafely();
						});
						Looper.loop();
					});
					pdInitializationThread.setPriority(Thread.MIN_PRIORITY);
					pdInitializationThread.start();
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
		}
	};

	/**
	 * <p>Loads a Pd patch (.pd)</p>
	 *
	 * @param pathName path of the patch
	 * @throws IOException if the patch file does not exist
	 */
	public void loadPatch(String pathName) throws IOException {
		// The handle is kept so clearPd can close this patch.
		patchHandle = PdBase.openPatch(pathName);
	}

	/**
	 * <p>Initializes the receiver.</p>
	 */
	public void initPd() {
		// Must run before Pd sends anything, otherwise those messages are not delivered to the
		// receivers.
		PdBase.setReceiver(receiver);
		PdBase.subscribe("debug");
	}

	/**
	 * <p>Clears Pd backend: closes audio and the patch, unbinds the service and stops listening
	 * for calls.</p>
	 */
	public void clearPd() {
		// Audio is closed before the patch and the service is unbound last.
		isExternallyPaused = false;
		TelephonyManager telephonyManager =
				(TelephonyManager) activity.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		if (callStateListener != null) {
			telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		}
		if (callback != null && Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) {
			telephonyManager.unregisterTelephonyCallback(callback);
		}
		PdBase.closeAudio();
		PdBase.closePatch(patchHandle);
		activity.getContext().unbindService(pdConnection);
		activity.stopOtherListeners();
	}

	protected class PhoneCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
		@Override
		public void onCallStateChanged(int state) {
			// Call state changes before the service connects are ignored.
			if (pdService == null) {
				return; // early return when background service is not connected
			}
			if (state == TelephonyManager.CALL_STATE_IDLE) {
				if (isExternallyPaused) {
					play(activity.getContext());
				}
				isExternallyPaused = false;
			} else if (pdService.isRunning()) {
				// Any state other than idle (ringing or off-hook) pauses what is playing.
				pause();
				// Must follow pause(), because pause() resets the flag to false.
				isExternallyPaused = true;
			}
		}
	}

	/**
	 * <p>Initializes the telephone manager backend listener.</p>
	 *
	 * @param pauseOnExternal whether the app should pause on phone calls
	 */
	@SuppressWarnings("deprecation")
	public void initTelephonyCallback(boolean pauseOnExternal) {
		// API 32 and above use TelephonyCallback; older versions use the deprecated
		// PhoneStateListener.
		if (Build.VERSION_CODES.S_V2 <= Build.VERSION.SDK_INT) {
			registerTelephonyCallback(pauseOnExternal);
		} else if (pauseOnExternal) {
			TelephonyManager telephonyManager =
					(TelephonyManager) activity.getContext().getSystemService(Context.TELEPHONY_SERVICE);

			callStateListener = new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
					if (pdService == null) {
						return; // early return when background service is not connected
					}
					if (state == TelephonyManager.CALL_STATE_IDLE) {
						if (isExternallyPaused) {
							play(activity.getContext());
						}
						isExternallyPaused = false;
					} else if (pdService.isRunning()) {
						pause();
						isExternallyPaused = true;
					}
				}
			};
			telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.S)
	private void registerTelephonyCallback(boolean pauseOnExternal) {
		if (!pauseOnExternal) {
			return;
		}
		TelephonyManager telephonyManager =
				(TelephonyManager) activity.getContext().getSystemService(Context.TELEPHONY_SERVICE);

		// The activity must also be a Context for this cast to succeed.
		Executor executor = ContextCompat.getMainExecutor((Context) activity);
		callback = new PhoneCallback();
		if (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT) {
			telephonyManager.registerTelephonyCallback(0, executor, callback);
		} else {
			telephonyManager.registerTelephonyCallback(executor, callback);
		}
	}

	/**
	 * <p>Starts Pd again and keeps alive in the background.</p>
	 */
	public void play(Context context) {
		//start listeners of other services
		activity.startOtherServices();

		// Notification intent that reopens the activity; CLEAR_TOP with SINGLE_TOP reuses a
		// running instance.
		Intent intent = new Intent(pdService, activity.getClass());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		pdService.startAudio(
				intent,
				R.drawable.ic_stat_name,
				context.getResources().getString(R.string.app_name),
				context.getResources().getString(R.string.app_is_running)
		);
		// The metronome is switched on only after audio has started.
		sendToPd(METRO_ON, 1);
	}

	/**
	 * <p>Pauses Pd. Can be started again using {@link #play(Context)}.</p>
	 */
	public void pause() {
		// A manual pause clears the flag, so a later hang-up does not resume playback.
		isExternallyPaused = false;
		pdService.stopAudio();
		activity.stopOtherListeners();
	}

	/**
	 * <p>Sends a value directly.</p>
	 *
	 * @param destinationName receiver name
	 * @param value           value can be {@link Float} or {@link String}. {@link Integer} also supported.
	 */
	public void sendToPd(String destinationName, Object value) {
		// Values that are not Float, Integer or String are dropped without an error. An Integer is
		// converted to float, e.g. 1 becomes 1.0f.
		if (value instanceof Float) {
			PdBase.sendFloat(destinationName, (float) value);
		} else if (value instanceof Integer) {
			PdBase.sendFloat(destinationName, (Integer) value);
		} else if (value instanceof String) {
			PdBase.sendSymbol(destinationName, (String) value);
		}
	}

	/**
	 * <p>Sends a value to Pd but only when next beat occurs</p>
	 *
	 * @param destinationName receiver name
	 * @param value           value can be {@link Float} or {@link String}. {@link Integer} also supported.
	 */
	public void sendToPdOnNextBeat(String destinationName, Object value) {
		// The value is wrapped in a "delayed" message, which the patch applies on the next beat.
		PdBase.sendMessage(destinationName, MSG_DELAYED, value);
	}

	/**
	 * <p>Sends a bang to Pd.</p>
	 *
	 * @param destinationName receiver name
	 */
	@SuppressWarnings("unused")
	private void sendBangToPd(String destinationName) {
		PdBase.sendBang(destinationName);
	}

	/**
	 * <p>Adds a receiver.</p>
	 *
	 * @param fragment instance of fragment
	 * @param name     its name
	 */
	public void addReceiver(IPdReceiver fragment, String name) {
		// Subscribing makes libpd forward messages sent to this name to the receiver above.
		mReceivers.put(name, fragment);
		PdBase.subscribe(name);
	}

	/**
	 * <p>Initializes the audio. This should be done after the initial sample information was processed
	 * completely.</p>
	 *
	 * @throws IOException if audio parameters can't be initialized
	 */
	public void finishInit() throws IOException {
		// Samples are loaded before audio is initialised.
		PdBase.sendBang(LOAD_SAMPLES);

		AudioParameters.init(activity.getContext());
		int sampleRate = AudioParameters.suggestSampleRate();

		// A single mono input is opened only when recording is allowed.
		int inputChannels = mCanRecord ? 1 : 0;
		int outputChannels = 2; // stereo output

		float recordAdjustedVolume = 10;

		pdService.initAudio(sampleRate, inputChannels, outputChannels, recordAdjustedVolume);
		pdService.initNotificationChannel();
	}

	/**
	 * <p>Loads samples from an array list into Pd.</p>
	 * <i>Note: this sets the relative speed to 1 before loading all samples.</i>
	 *
	 * @param sampleInformation array of sample information
	 */
	public void loadSamples(List<? extends SampleInformation> sampleInformation) {
		// Speed is reset to 1 first so that every sample loads at the same base speed.
		sendToPd(RELATIVE_SPEED, 1);
		for (SampleInformation sampleInfo : sampleInformation) {
			// The loading speed is scaled to 120 bpm: 60 gives 2.0, 120 gives 1.0, 140 about
			// 0.857. A bpm of 0 gives Infinity.
			float speedForLoading = 120f / sampleInfo.getBpm();
			sendMessage(
					sampleInfo.getSampleGroup(),
					"load",
					sampleInfo.getPosition(),
					sampleInfo.getPath(),
					speedForLoading
			);
		}
	}

	/**
	 * <p>Sends a message to Pd with arbitrary arguments and a destination name.</p>
	 * <p>This e.g. can be used to set {@link org.raldarix.alligator.fragments.SampleGroupFragment} settings.</p>
	 *
	 * @param destinationName destination receive name in Pd.
	 * @param messageAtom     message which presets the information (e.g. the method name)
	 * @param args            arguments to send to Pd
	 */
	public void sendMessage(String destinationName, String messageAtom, Object... args) {
		PdBase.sendMessage(destinationName, messageAtom, args);
	}

	/**
	 * <p>Sends a message to Pd that is only read on next beat with arbitrary arguments and a destination name.</p>
	 *
	 * @param destinationName destination receive name in Pd.
	 * @param messageAtom     message which presets the information (e.g. the method name)
	 * @param args            arguments to send to Pd
	 */
	public void sendMessageForNextBeat(String destinationName, String messageAtom, Object... args) {

		// Pd receives "delayed <messageAtom> <args...>"; both branches below build the same list.
		List<Object> list = new ArrayList<>();
		list.add(messageAtom);
		if (Build.VERSION_CODES.UPSIDE_DOWN_CAKE <= Build.VERSION.SDK_INT) {
			list.addAll(Arrays.stream(args).toList());
		} else {
			Collections.addAll(list, args);
		}

		PdBase.sendMessage(destinationName, MSG_DELAYED, list.toArray());
	}

	/**
	 * <p>Sends a message to Pd with arbitrary arguments.</p>
	 *
	 * @param destinationName destination
	 * @param args            arguments to send to Pd
	 */
	public void sendToPd(String destinationName, Object... args) {
		// A call with exactly one value, such as sendToPd(name, 1), resolves to the Object
		// overload. This one handles zero or several values.
		PdBase.sendList(destinationName, args);
	}

	/**
	 * <p>Resets the sample group.</p>
	 *
	 * @param sampleGroup sample group to reset
	 */
	public void resetSampleGroup(String sampleGroup) {
		sendMessage(sampleGroup, RESET_SAMPLES, 1);
	}
}
