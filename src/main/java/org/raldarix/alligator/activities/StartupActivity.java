/*
 * Runs the sampler's main screen. It builds six sample-group fragments and four recording
 * fragments, asks for audio, notification and phone-state permissions, and then creates a Pd
 * Binding. Its pdInitialized callback loads the background patch and the samples on a worker
 * thread before handing the binding to the fragments. The start/stop toggles play or pause Pd and
 * enable the fragments, while the tempo slider, the tap button and the text entry all feed one bpm
 * value to Pd and to the settings. Between startOtherServices and stopOtherListeners, sensor
 * readings are turned into orientation angles and pushed to every fragment, and Pd messages
 * arriving in addMessage flash the beat or append session-recording chunks to a WAV file on a
 * single background writer.
 */
package org.raldarix.alligator.activities;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.puredata.android.io.AudioParameters;
import org.puredata.core.PdBase;
import org.raldarix.alligator.R;
import org.raldarix.alligator.databinding.StartupActivityBinding;
import org.raldarix.alligator.fragments.RecordingFragment;
import org.raldarix.alligator.fragments.SampleGroupFragment;
import org.raldarix.alligator.pd.Binding;
import org.raldarix.alligator.pd.IPdReceiver;
import org.raldarix.alligator.samplefiles.WaveFileExporter;
import org.raldarix.alligator.settings.AppSettings;
import org.raldarix.alligator.settings.SampleGroup;
import org.raldarix.alligator.settings.SampleInformation;
import org.raldarix.alligator.utils.Color;
import org.raldarix.alligator.utils.FileUtils;

/**
 * The activity serves three roles: it is the IPdActivity handed to the Binding, the Pd receiver
 * registered under GENERAL_RECEIVER, and its own sensor listener, so one instance ties the UI, the
 * audio engine and the sensors together.
 */
public class StartupActivity extends AppCompatActivity implements IPdActivity, IPdReceiver, SensorEventListener {
	/**
	 * Milliseconds between hide() and the actual removal of the system bars in mHidePart2Runnable.
	 */
	private static final int UI_ANIMATION_DELAY = 300;
	/**
	 * Fragment tags are these prefixes plus the numbers 1 to 4 or 1 to 6. The create methods look
	 * these tags up to remove fragments that were restored after the activity was recreated.
	 */
	private static final String RECORDING_FRAGMENT_PREFIX = "recording-";
	private static final String SAMPLEGROUP_FRAGMENT_PREFIX = "samplegroup-";
	/**
	 * Name under which bindReceiver registers this activity with Pd, so that Pd's messages reach
	 * addMessage.
	 */
	private static final String GENERAL_RECEIVER = "general-r";
	/**
	 * One worker for all session chunks, so they are appended one after another, in order.
	 */
	private static final ExecutorService SESSION_WRITER = Executors.newSingleThreadExecutor();
	/**
	 * Filled once in createSampleGroupFragments, in group order 1 to 6. Every loop that enables,
	 * disables or feeds the groups walks this list.
	 */
	protected final Collection<SampleGroupFragment> mSampleFragments = new ArrayList<>(6);
	/**
	 * Filled once in createRecordingFragments, in order 1 to 4, and walked the same way as
	 * mSampleFragments.
	 */
	protected final Collection<RecordingFragment> mRecordingFragments = new ArrayList<>(4);
	/**
	 * Main-thread handler that restores the tap button's colour 50 ms after each beat flash.
	 */
	private final Handler resetBackgroundHandler = new Handler(Looper.getMainLooper());
	/**
	 * Bound to the looper of the thread that constructs the activity. It runs the delayed hide
	 * steps, and it is the handler that show() and delayedHide() cancel on.
	 */
	private final Handler mHideHandler = new Handler(Objects.requireNonNull(Looper.myLooper()));
	private final Handler textResetHandler = new Handler(Looper.getMainLooper());
	/**
	 * The last four beat lengths in ms, newest at index 0. initBpm fills all four slots with one
	 * value and tapSpeed shifts a new value in, so after onCreate the list holds exactly four
	 * entries.
	 */
	private final ArrayList<Long> mBeatLengthInMs = new ArrayList<>(4);
	private boolean mVisible;
	protected StartupActivityBinding mViewBinding;
	/**
	 * Mirrors the session record toggle. saveSessionToWav reads it to tell whether a chunk is the
	 * last one.
	 */
	protected boolean ongoingRecording;
	/**
	 * Start time of the current session recording. It identifies the file that every chunk of that
	 * session is appended to.
	 */
	protected LocalDateTime recordDateTime;
	/**
	 * Time of the latest tap or of the latest initBpm call, used as the start of the next tap
	 * interval.
	 */
	private long mLatestStep;
	/**
	 * True while the header is collapsed and the floating start button is shown.
	 */
	private boolean isScrolled;
	private Sensor mOrientationSensor;
	private Sensor mGravitySensor;
	private Sensor mMagneticFieldSensor;
	private SensorManager mSensorManager;
	/**
	 * Latest raw readings from each sensor, kept so that updateRotation can combine whichever one
	 * arrives with the other's last value.
	 */
	private float[] mMagneticFieldValues;
	private float[] mGravityValues;
	protected Binding mPdBinding;

	protected View mContentView;
	private AppSettings mAppSettings;
	/**
	 * Orientation locked in startOtherServices and handed to the fragments with every orientation
	 * update. It stays UNSPECIFIED until then.
	 */
	private int mOrientation = SCREEN_ORIENTATION_UNSPECIFIED;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLatestStep = System.currentTimeMillis();
		mViewBinding = StartupActivityBinding.inflate(getLayoutInflater());
		setContentView(mViewBinding.getRoot());

		mVisible = true;
		mContentView = mViewBinding.fullscreenContent;

		mContentView.setOnClickListener(view -> toggle());

		createSampleGroupFragments();
		createRecordingFragments();
		createMenu();

		// The settings are needed by initBpm below and by the Pd loading that follows. A failed
		// read stops the activity with an unchecked exception.
		try {
			mAppSettings = AppSettings.loadSettings(this);
			AppCompatDelegate.setDefaultNightMode(mAppSettings.getColorSettings());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		// When any permission is missing, permissionLauncher's result starts Pd later instead of
		// this line, so mPdBinding stays null until the user answers.
		if (tryGettingPermissions())
			startAndBindPd(true);

		// Seeds the four beat slots from the saved tempo, so the first taps are averaged against
		// it; for example, 120 bpm gives 500 ms in each slot.
		initBpm(mAppSettings.getBpm());
	}

	/**
	 * Tapping the content flips the system bars between shown and hidden, with mVisible holding
	 * the current state.
	 */
	private void toggle() {
		if (mVisible)
			hide();
		else
			show();
	}

	/**
	 * Builds six sample-group fragments, with send names group1 to group6, in
	 * R.id.group_fragments. After recreation the FragmentManager restores the old tagged
	 * fragments, so they are first removed synchronously with commitNow, and the new instances are
	 * the ones mSampleFragments refers to. If tag 1 exists, tags 2 to 6 must exist too, or
	 * requireNonNull throws.
	 */
	private void createSampleGroupFragments() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment first = fragmentManager.findFragmentByTag(SAMPLEGROUP_FRAGMENT_PREFIX + "1");
		if (first != null)
			fragmentManager.beginTransaction()
					.remove(first)
					.remove(Objects.requireNonNull(fragmentManager.findFragmentByTag(SAMPLEGROUP_FRAGMENT_PREFIX + "2")))
					.remove(Objects.requireNonNull(fragmentManager.findFragmentByTag(SAMPLEGROUP_FRAGMENT_PREFIX + "3")))
					.remove(Objects.requireNonNull(fragmentManager.findFragmentByTag(SAMPLEGROUP_FRAGMENT_PREFIX + "4")))
					.remove(Objects.requireNonNull(fragmentManager.findFragmentByTag(SAMPLEGROUP_FRAGMENT_PREFIX + "5")))
					.remove(Objects.requireNonNull(fragmentManager.findFragmentByTag(SAMPLEGROUP_FRAGMENT_PREFIX + "6")))
					.commitNow();
		// These send names must match the SampleGroup names in the settings, because
		// updateSampleGroups and pdInitialized match samples to fragments by them.
		SampleGroupFragment sampleGroup1fragment = getSampleGroupFragment("group1");
		SampleGroupFragment sampleGroup2fragment = getSampleGroupFragment("group2");
		SampleGroupFragment sampleGroup3fragment = getSampleGroupFragment("group3");
		SampleGroupFragment sampleGroup4fragment = getSampleGroupFragment("group4");
		SampleGroupFragment sampleGroup5fragment = getSampleGroupFragment("group5");
		SampleGroupFragment sampleGroup6fragment = getSampleGroupFragment("group6");

		mSampleFragments.add(sampleGroup1fragment);
		mSampleFragments.add(sampleGroup2fragment);
		mSampleFragments.add(sampleGroup3fragment);
		mSampleFragments.add(sampleGroup4fragment);
		mSampleFragments.add(sampleGroup5fragment);
		mSampleFragments.add(sampleGroup6fragment);

		// The string and int suffixes build the same tags; for example, "samplegroup-" + 1 is
		// "samplegroup-1". This add transaction is committed asynchronously.
		fragmentManager.beginTransaction()
				.add(R.id.group_fragments, sampleGroup1fragment, SAMPLEGROUP_FRAGMENT_PREFIX + 1)
				.add(R.id.group_fragments, sampleGroup2fragment, SAMPLEGROUP_FRAGMENT_PREFIX + 2)
				.add(R.id.group_fragments, sampleGroup3fragment, SAMPLEGROUP_FRAGMENT_PREFIX + 3)
				.add(R.id.group_fragments, sampleGroup4fragment, SAMPLEGROUP_FRAGMENT_PREFIX + 4)
				.add(R.id.group_fragments, sampleGroup5fragment, SAMPLEGROUP_FRAGMENT_PREFIX + 5)
				.add(R.id.group_fragments, sampleGroup6fragment, SAMPLEGROUP_FRAGMENT_PREFIX + 6)
				.setReorderingAllowed(true)
				.commit();
	}

	/**
	 * Uses the same remove-then-add pattern as the sample groups, for four recording fragments
	 * numbered 1 to 4 through their recording_number argument.
	 */
	private void createRecordingFragments() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment first = fragmentManager.findFragmentByTag(RECORDING_FRAGMENT_PREFIX + "1");
		if (first != null)
			fragmentManager.beginTransaction()
					.remove(first)
					.remove(Objects.requireNonNull(fragmentManager.findFragmentByTag(RECORDING_FRAGMENT_PREFIX + "2")))
					.remove(Objects.requireNonNull(fragmentManager.findFragmentByTag(RECORDING_FRAGMENT_PREFIX + "3")))
					.remove(Objects.requireNonNull(fragmentManager.findFragmentByTag(RECORDING_FRAGMENT_PREFIX + "4")))
					.commitNow();
		RecordingFragment recordingFragment1 = getRecordingFragment(1);
		RecordingFragment recordingFragment2 = getRecordingFragment(2);
		RecordingFragment recordingFragment3 = getRecordingFragment(3);
		RecordingFragment recordingFragment4 = getRecordingFragment(4);

		mRecordingFragments.add(recordingFragment1);
		mRecordingFragments.add(recordingFragment2);
		mRecordingFragments.add(recordingFragment3);
		mRecordingFragments.add(recordingFragment4);

		fragmentManager.beginTransaction()
				.add(R.id.recording_fragments, recordingFragment1, RECORDING_FRAGMENT_PREFIX + 1)
				.add(R.id.recording_fragments, recordingFragment2, RECORDING_FRAGMENT_PREFIX + 2)
				.add(R.id.recording_fragments, recordingFragment3, RECORDING_FRAGMENT_PREFIX + 3)
				.add(R.id.recording_fragments, recordingFragment4, RECORDING_FRAGMENT_PREFIX + 4)
				.setReorderingAllowed(true)
				.commit();
		// Kept hidden until startAndBindPd knows whether RECORD_AUDIO was granted.
		mViewBinding.recordingFragments.setVisibility(View.GONE);
	}

	private void createMenu() {
		mViewBinding.actionBar.inflateMenu(R.menu.main);
		// The inflated menu's action_bar item is dropped. Settings and About open their
		// activities, and every click is reported as handled.
		mViewBinding.actionBar.getMenu().removeItem(R.id.action_bar);
		mViewBinding.actionBar.setOnMenuItemClickListener(item -> {
			int itemId = item.getItemId();
			if (itemId == R.id.action_settings) {
				startActivity(new Intent(this, SettingsActivity.class));
			} else if (itemId == R.id.action_about) {
				startActivity(new Intent(this, AboutActivity.class));
			}
			return true;
		});
	}

	/**
	 * Returns true only when every permission is already granted. Otherwise the launcher's result
	 * calls startAndBindPd later, with recordings shown only if RECORD_AUDIO is granted.
	 */
	private boolean tryGettingPermissions() {
		// RECORD_AUDIO is checked on every API level, POST_NOTIFICATIONS only from API 33
		// (TIRAMISU), and READ_PHONE_STATE only from API 31 (S).
		List<String> missingPermissions = new ArrayList<>();
		if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			missingPermissions.add(Manifest.permission.RECORD_AUDIO);
		}
		if (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT) {
			if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
				missingPermissions.add(Manifest.permission.POST_NOTIFICATIONS);
			}
		}
		if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) {
			if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				missingPermissions.add(Manifest.permission.READ_PHONE_STATE);
			}
		}
		if (!missingPermissions.isEmpty())
			permissionLauncher.launch(missingPermissions.toArray(new String[]{}));

		return missingPermissions.isEmpty();
	}

	/**
	 * Shows the recording fragments only when recording is allowed, and creates the Pd Binding
	 * with that flag. From API 32 (S_V2) the telephony callback is set up only when
	 * READ_PHONE_STATE is granted; below that it is always set up.
	 */
	private void startAndBindPd(boolean createRecordings) {
		if (createRecordings)
			mViewBinding.recordingFragments.setVisibility(View.VISIBLE);
		else
			mViewBinding.recordingFragments.setVisibility(View.GONE);
		bindToPd(createRecordings);
		if (Build.VERSION_CODES.S_V2 <= Build.VERSION.SDK_INT) {
			if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				mPdBinding.initTelephonyCallback(true);
			}
		} else {
			mPdBinding.initTelephonyCallback(true);
		}
	}

	/**
	 * Marks the bars as hidden at once but removes them only after UI_ANIMATION_DELAY ms, so a
	 * show() in between cancels the removal.
	 */
	@SuppressLint("InlinedApi")
	private void hide() {
		// Hide UI first
		mVisible = false;
		mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
	}

	/**
	 * Brings the bars back and cancels any pending mHidePart2Runnable, so a hide started less than
	 * 300 ms ago does not remove them afterwards. From API 30 (R) the insets controller is used;
	 * before that, the legacy layout flags are used.
	 */
	@SuppressLint("InlinedApi")
	private void show() {
		// Show the system bar
		if (Build.VERSION_CODES.R <= Build.VERSION.SDK_INT) {
			if (mContentView == null) {
				return;
			}
			Objects.requireNonNull(mContentView.getWindowInsetsController()).show(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
		} else {
			mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		}

		mVisible = true;

		mHideHandler.removeCallbacks(mHidePart2Runnable);
	}

	@SuppressLint("SourceLockedOrientationActivity")
	private final Runnable mHidePart2Runnable = new Runnable() {
		@Override
		public void run() {
			// Delayed removal of status and navigation bar
			if (Build.VERSION_CODES.R <= Build.VERSION.SDK_INT) {
				if (mContentView == null) return;
				Objects.requireNonNull(mContentView.getWindowInsetsController()).hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
			} else {
				mContentView.setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LOW_PROFILE
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		}
	};
	/**
	 * Each sample-group fragment gets its send name through its arguments Bundle, which the
	 * FragmentManager keeps across recreation.
	 */
	private static SampleGroupFragment getSampleGroupFragment(String sendName) {
		SampleGroupFragment fragment = new SampleGroupFragment();
		Bundle args = new Bundle();
		args.putString("sendName", sendName);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Each recording fragment gets its 1-based number through its arguments.
	 */
	private static RecordingFragment getRecordingFragment(int number) {
		RecordingFragment fragment = new RecordingFragment();
		Bundle args = new Bundle();
		args.putInt("recording_number", number);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Replaces mPdBinding with a new Binding for this activity. canRecord comes from the
	 * RECORD_AUDIO grant.
	 */
	private void bindToPd(boolean canRecord) {
		mPdBinding = new Binding(this, canRecord);
	}

	/**
	 * Reloads the settings every time the activity returns, for example from SettingsActivity.
	 * When they differ, both start/stop toggles and the session toggle are unchecked with their
	 * listeners detached, so the reset itself fires no play, pause or record-session message. Pd
	 * is then paused directly, and only the changed sample groups are reloaded.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AppSettings oldSettings = mAppSettings;
		try {
			mAppSettings = AppSettings.loadSettings(this);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		if (!mAppSettings.equals(oldSettings)) {
			mViewBinding.startStopButton.setOnCheckedChangeListener(null);
			mViewBinding.startStopButton.setChecked(false);
			mViewBinding.startStopButton.setOnCheckedChangeListener(mStartStopClicked);
			if(mViewBinding.startStopButton2 != null) {
				mViewBinding.startStopButton2.setOnCheckedChangeListener(null);
				mViewBinding.startStopButton2.setChecked(false);
				mViewBinding.startStopButton2.setOnCheckedChangeListener(mStartStopClicked);
			}
			mViewBinding.sessionRecordButton.setOnCheckedChangeListener(null);
			mViewBinding.sessionRecordButton.setChecked(false);
			mViewBinding.sessionRecordButton.setOnCheckedChangeListener(mSessionRecordClicked);
			mPdBinding.pause();
			updateSampleGroups(oldSettings.getSampleGroups(), mAppSettings.getSampleGroups());
		}
	}

	/**
	 * Runs on a low-priority thread with its own Looper: one job is posted, runs to the end and
	 * then quits the looper, so the thread ends. The loading screen covers the UI meanwhile. A
	 * group is reloaded only when its old and new samples differ as sets: old {a, b} and new {b,
	 * a} leave it alone, while new {a, c} resets the Pd group and refills the fragment's spinner.
	 */
	private void updateSampleGroups(Collection<? extends SampleGroup> oldSampleGroups, Collection<? extends SampleGroup> newSampleGroups) {
		Thread thread = new Thread(() -> {
			Looper.prepare();
			Handler handler = new Handler();
			handler.post(() -> {
				runOnUiThread(() -> disable(getString(R.string.samples_loading)));
				for (SampleGroupFragment fragment : mSampleFragments) {
					// Both settings must contain a group named like each fragment's send name;
					// otherwise get() throws NoSuchElementException.
					Collection<SampleInformation> oldSamples = oldSampleGroups.stream()
							.filter(sampleGroup -> sampleGroup.getName().equals(fragment.getSendName()))
							.findFirst().get().getSamples();
					Collection<SampleInformation> newSamples = newSampleGroups.stream()
							.filter(sampleGroup -> sampleGroup.getName().equals(fragment.getSendName()))
							.findFirst().get().getSamples();
					if (!oldSamples.containsAll(newSamples) || !newSamples.containsAll(oldSamples)) {
						// Samples without a file name are left out of both Pd and the fragment.
						final List<SampleInformation> newSamplesFiltered = newSamples.stream()
								.filter(s -> s.getFileName() != null)
								.collect(Collectors.toList());
						mPdBinding.resetSampleGroup(fragment.getSendName());
						mPdBinding.loadSamples(newSamplesFiltered);
						runOnUiThread(() -> {
							fragment.clearSamples();
							newSamplesFiltered.forEach(fragment::addSample);
							fragment.reloadSpinner(getContext());
						});
					}
				}
				// Posted after all the fragment updates, so the main thread hides the loading
				// screen only after it has run them.
				runOnUiThread(this::enable);
				Objects.requireNonNull(Looper.myLooper()).quitSafely();
			});
			Looper.loop();
		});
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	/**
	 * Shows the loading overlay with the given text. Callers on other threads reach it through
	 * runOnUiThread.
	 */
	public void disable(String text) {
		mViewBinding.loadingScreen.setVisibility(View.VISIBLE);
		mViewBinding.loadingText.setText(text);
	}

	public void enable() {
		mViewBinding.loadingScreen.setVisibility(View.GONE);
	}

	/**
	 * Listeners and sensor lookups are redone on every start; the sensor listeners themselves are
	 * registered only in startOtherServices.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		// Trigger the initial hide() shortly after the activity has been
		// created, to briefly hint to the user that UI controls
		// are available.
		delayedHide();

		bindUserInteractions();
		bindSensors();
		// Only layouts that contain the second, floating start button get the collapsing header.
		if(mViewBinding.startStopButton2 != null)
			makeHeaderShrinkAndExpandable();
	}

	@Override
	protected void onStop() {
		// Saving on stop keeps the latest bpm, which sendBpm writes into mAppSettings.
		mAppSettings.saveSettings(this);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mPdBinding.clearPd();
		//unbind sensorevents
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
			mSensorManager = null;
		}
	}

	/**
	 * Schedules a call to hide() in 100 milliseconds, canceling any
	 * previously scheduled calls.
	 */
	private void delayedHide() {
		// Removing any pending hide first keeps at most one hide scheduled.
		mHideHandler.removeCallbacks(mHideRunnable);
		mHideHandler.postDelayed(mHideRunnable, 100);
	}

	private final Runnable mHideRunnable = this::hide;

	private void bindUserInteractions() {
		mViewBinding.startStopButton.setOnCheckedChangeListener(mStartStopClicked);
		if (mViewBinding.startStopButton2 != null)
			mViewBinding.startStopButton2.setOnCheckedChangeListener(mStartStopClicked);
		mViewBinding.sessionRecordButton.setOnCheckedChangeListener(mSessionRecordClicked);
		// Slider progress is bpm times 100, so 12000 shows as "120" and sends 120.0. The text is
		// the integer part padded to three digits: 9550 shows as "095" but sends 95.5. Only user
		// drags reset the tap history through initBpm; setProgress calls from tapSpeed or from the
		// text entry arrive with fromUser false and keep the history.
		mViewBinding.bpmSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				Locale locale = getResources().getConfiguration().getLocales().get(0);
				String progressText = String.format(locale, "%03d", (int) ((float) progress / 100));
				mViewBinding.speedTapButton.setText(progressText);
				mViewBinding.speedEntry.setText(progressText);
				sendBpm((float) progress / 100);
				if (fromUser)
					initBpm((float) progress / 100);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		// A tap measures the tempo; a long press swaps the button for the text entry.
		mViewBinding.speedTapButton.setOnClickListener(view -> tapSpeed());
		mViewBinding.speedTapButton.setOnLongClickListener(view -> showSpeedEditor());
		mViewBinding.speedEntry.setOnEditorActionListener(speedEditorListener());
		// Each edit cancels the pending switch back and schedules a new one, so the entry returns
		// to the button 30 s after the last edit. Opening the entry without typing schedules
		// nothing.
		mViewBinding.speedEntry.addTextChangedListener(new TextWatcher() {
			Handler handler = new Handler(Looper.getMainLooper());
			Runnable switchToButton = () -> hideSpeedEntry();

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				handler.removeCallbacks(switchToButton);
			}

			@Override
			public void afterTextChanged(Editable s) {
				handler.postDelayed(switchToButton, 30000);
			}
		});
	}

	/**
	 * Only looks the sensors up: the orientation sensor when present, and the gravity and
	 * magnetic-field sensors only as a pair. startOtherServices decides which of them to register.
	 */
	private void bindSensors() {
		if (mSensorManager == null) {
			mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		}
		if (mSensorManager != null && mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION) != null) {
			mOrientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		}
		if (mSensorManager != null && mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null && mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
			mGravitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
			mMagneticFieldSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		}
	}

	/**
	 * Both toggles share this listener. Each toggle is set to the new state with its listener
	 * detached, so the mirror update does not call back into this method. Stopping also unchecks
	 * the session toggle, whose listener tells Pd to stop recording. The record toggle and all
	 * fragments are usable only while playing.
	 */
	protected final CompoundButton.OnCheckedChangeListener mStartStopClicked = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			mViewBinding.startStopButton.setOnCheckedChangeListener(null);
			mViewBinding.startStopButton.setChecked(isChecked);
			mViewBinding.startStopButton.setOnCheckedChangeListener(mStartStopClicked);
			if (mViewBinding.startStopButton2 != null) {
				mViewBinding.startStopButton2.setOnCheckedChangeListener(null);
				mViewBinding.startStopButton2.setChecked(isChecked);
				mViewBinding.startStopButton2.setOnCheckedChangeListener(mStartStopClicked);
			}
			if (isChecked) {
				mPdBinding.play(StartupActivity.this);
			} else {
				mViewBinding.sessionRecordButton.setChecked(false);
				mPdBinding.pause();
			}
			mViewBinding.sessionRecordButton.setEnabled(isChecked);
			for (SampleGroupFragment sample : mSampleFragments)
				sample.setEnabled(isChecked);
			for (RecordingFragment recording : mRecordingFragments)
				recording.setEnabled(isChecked);
		}
	};

	private void makeHeaderShrinkAndExpandable() {
		// Once the view is scrolled past 420 px, the small header is hidden and the floating
		// button shown. isScrolled keeps this from repeating on every scroll event.
		mViewBinding.scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
			int scrollY = mViewBinding.scrollView.getScrollY();
			if (!isScrolled && 420 < scrollY) {
				//hide small things
				mViewBinding.top.setVisibility(View.GONE);
				//show bigger floating button
				mViewBinding.startStopButton2.setVisibility(View.VISIBLE);
				isScrolled = true;
			}
		});
		// The header comes back only when a finger lifts with the view at the very top (scrollY
		// below 1). Returning false leaves the touch to the scroll view.
		mViewBinding.scrollView.setOnTouchListener((view, motionEvent) -> {
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				if (isScrolled && 1 > mViewBinding.scrollView.getScrollY()) {
					mViewBinding.top.setVisibility(View.VISIBLE);
					mViewBinding.startStopButton2.setVisibility(View.GONE);
					mViewBinding.scrollView.setEnabled(false);
					mViewBinding.scrollView.setScrollY(0);
					mViewBinding.scrollView.setEnabled(true);
					isScrolled = false;
				}
			}
			return false;
		});
	}

	/**
	 * Turning recording on sends 1 to Pd's record-session, stamps the start time that identifies
	 * the session file, and calls play so that audio runs. Turning it off sends 0, and the next
	 * chunk to arrive finalizes the file in saveSessionToWav.
	 */
	private final CompoundButton.OnCheckedChangeListener mSessionRecordClicked = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			ongoingRecording = isChecked;
			if (isChecked) {
				mPdBinding.sendToPd("record-session", 1);
				recordDateTime = LocalDateTime.now();
				mPdBinding.play(StartupActivity.this);
			} else {
				mPdBinding.sendToPd("record-session", 0);
			}
		}
	};

	/**
	 * Stores the tempo in the settings, which are saved in onStop, and sends it to Pd's bpm
	 * receiver.
	 */
	protected void sendBpm(float value) {
		mAppSettings.setBpm(value);
		mPdBinding.sendToPd("bpm", value);
	}

	/**
	 * Intervals outside 100 to 2000 ms (600 to 30 bpm) only restart the clock. Valid intervals are
	 * averaged with the three newest stored lengths at weights 1, 0.75, 0.5 and 0.25. For example,
	 * a 400 ms tap after three 500 ms beats gives (400 + 375 + 250 + 125) / 2.5 = 460 ms, about
	 * 130.43 bpm, which is slider progress 13043, clamped to 3000..30000.
	 */
	private void tapSpeed() {
		long currentTime = System.currentTimeMillis();
		long stepTime = currentTime - mLatestStep;
		mLatestStep = currentTime;
		if (100 <= stepTime && 2000 >= stepTime) {
			double weightedBeats = (stepTime
					+ 0.75d * mBeatLengthInMs.get(0)
					+ 0.5d * mBeatLengthInMs.get(1)
					+ 0.25d * mBeatLengthInMs.get(2)) / (1d + 0.75d + 0.5d + 0.25d);
			// Dropping the oldest entry and inserting at index 0 keeps four entries, newest first.
			mBeatLengthInMs.remove(3);
			mBeatLengthInMs.add(0, stepTime);
			float bpm = 60000f / (float) weightedBeats;
			int sliderProgress = Math.min((int) Math.round(bpm * 100f), 30000);
			sliderProgress = Math.max(sliderProgress, 3000);
			// The slider listener then formats the value and sends the bpm to Pd, without
			// resetting the history.
			mViewBinding.bpmSlider.setProgress(sliderProgress);
		}
	}

	/**
	 * Returning true consumes the long press, so no tap follows it.
	 */
	private boolean showSpeedEditor() {
		mViewBinding.speedTapButton.setVisibility(View.GONE);
		mViewBinding.speedEntry.setVisibility(View.VISIBLE);
		if (mViewBinding.speedEntry.requestFocus())
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mViewBinding.speedEntry, InputMethodManager.SHOW_IMPLICIT);
		return true;
	}

	/**
	 * On Done or Enter the entry is hidden in every case. A number is clamped to MIN_BPM..MAX_BPM,
	 * resets the tap history and moves the slider, whose listener sends it to Pd. Text that is not
	 * an unsigned int is ignored and the tempo stays as it was. Returning false leaves the action
	 * unconsumed.
	 */
	private TextView.OnEditorActionListener speedEditorListener() {
		return (v, actionId, keyEvent) -> {
			if (actionId == EditorInfo.IME_ACTION_DONE || keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				hideSpeedEntry();
				try {
					Integer bpm = Integer.parseUnsignedInt(String.valueOf(mViewBinding.speedEntry.getText()));
					bpm = Math.min(bpm, AppSettings.MAX_BPM);
					bpm = Math.max(bpm, AppSettings.MIN_BPM);
					initBpm(bpm);
					mViewBinding.bpmSlider.setProgress(bpm * 100);
				} catch (NumberFormatException ignored) {
				}
			}
			return false;
		};
	}

	private void hideSpeedEntry() {
		mViewBinding.speedEntry.setVisibility(View.GONE);
		mViewBinding.speedTapButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Locks the screen to its current orientation, and registers sensors at game rate: the
	 * orientation sensor when one was found, otherwise gravity and magnetic field together. The
	 * manager is fetched again here because stopOtherListeners sets it to null.
	 */
	@SuppressLint("SourceLockedOrientationActivity")
	@Override
	public void startOtherServices() {
		mOrientation = getCurrentOrientation();
		setRequestedOrientation(getCurrentOrientation());

		if (mSensorManager == null) {
			mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		}
		if (mSensorManager == null || mOrientationSensor == null) {
			if (mSensorManager != null && mGravitySensor != null && mMagneticFieldSensor != null) {
				Log.d("Sensor registration", "registering sensors");
				mSensorManager.registerListener(this, mGravitySensor, SensorManager.SENSOR_DELAY_GAME);
				mSensorManager.registerListener(this, mMagneticFieldSensor, SensorManager.SENSOR_DELAY_GAME);
			}
		} else {
			mSensorManager.registerListener(this, mOrientationSensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * Combines the rotation with the display's width and height, so devices whose natural
	 * orientation is landscape also map. For example, ROTATION_90 on a display that is then wider
	 * than tall gives LANDSCAPE, but if it is taller than wide it gives REVERSE_PORTRAIT.
	 */
	private int getCurrentOrientation() {
		Display display = this.getWindowManager().getDefaultDisplay();
		Point p = new Point();
		display.getSize(p);
		int width = p.x;
		int height = p.y;
		int rotation = display.getRotation();
		switch (rotation) {
			case Surface.ROTATION_90:
				return (width > height) ? SCREEN_ORIENTATION_LANDSCAPE : SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			case Surface.ROTATION_180:
				return (height > width) ? SCREEN_ORIENTATION_REVERSE_PORTRAIT : SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			case Surface.ROTATION_270:
				return (width > height) ? SCREEN_ORIENTATION_REVERSE_LANDSCAPE : SCREEN_ORIENTATION_PORTRAIT;
			default:
				return (height > width) ? SCREEN_ORIENTATION_PORTRAIT : SCREEN_ORIENTATION_LANDSCAPE;
		}
	}

	/**
	 * Sets every history slot to 60000 / value ms and restarts the tap clock; for example, 120 bpm
	 * gives 500 ms. A value of 0 gives an infinite float, which the long cast turns into
	 * Long.MAX_VALUE.
	 */
	@Override
	public void initBpm(float value) {
		mLatestStep = System.currentTimeMillis();
		long beat = (long) (60000f / value);
		mBeatLengthInMs.clear();
		mBeatLengthInMs.add(0, beat);
		mBeatLengthInMs.add(1, beat);
		mBeatLengthInMs.add(2, beat);
		mBeatLengthInMs.add(3, beat);
	}

	@Override
	public void addDebugPrint(String s) {
		Log.d("Alligator", s);
	}

	/**
	 * Plain floats, symbols, bangs and lists from Pd are ignored; only addMessage acts on what Pd
	 * sends.
	 */
	@Override
	public void addFloat(float x) {

	}

	@Override
	public void addSymbol(String symbol) {

	}

	@Override
	public void addBang() {

	}

	@Override
	public void addList(Object[] objects) {

	}

	/**
	 * Undoes startOtherServices: it unlocks the orientation, stops all sensor callbacks and drops
	 * the manager, so startOtherServices fetches the manager anew.
	 */
	@Override
	public void stopOtherListeners() {
		setRequestedOrientation(SCREEN_ORIENTATION_UNSPECIFIED);
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
			mSensorManager = null;
		}
	}

	@Override
	public Context getContext() {
		return this;
	}

	/**
	 * Loads everything on a low-priority thread with its own looper, which quits after the single
	 * job. The steps run in order: initPd, then the background patch extracted from the pdlogic
	 * zip resource, then all samples from the settings, then the binding and each group's samples
	 * handed to the fragments on the main thread, then finishInit, then the general receiver.
	 * Patch and finishInit failures are only logged, so loading continues.
	 */
	@Override
	public void pdInitialized() {
		Thread thread = new Thread(() -> {
			Looper.prepare();
			Handler handler = new Handler();
			handler.post(() -> {
				runOnUiThread(() -> disable(getString(R.string.audio_engine_init)));
				mPdBinding.initPd();
				try {
					File backgroundPatch = FileUtils.getFileFromZip(getContext(), R.raw.pdlogic, "background.pd", true);
					mPdBinding.loadPatch(backgroundPatch.getAbsolutePath());
				} catch (Exception e) {
					Log.e("Alligator", String.valueOf(e.getMessage()));
				}
				runOnUiThread(() -> disable(getString(R.string.samples_loading)));
				List<SampleInformation> samples = mAppSettings.getSamples();
				mPdBinding.loadSamples(samples);
				runOnUiThread(() -> {
					for (SampleGroupFragment fragment : mSampleFragments) {
						fragment.setPdBinding(mPdBinding);
						fragment.setEnabled(false);
					}
					for (RecordingFragment fragment : mRecordingFragments) {
						fragment.setPdBinding(mPdBinding);
						fragment.setEnabled(false);
					}
					// Samples are matched to fragments by a group name equal to the fragment's
					// send name; a sample with any other group name appears in no fragment.
					for (SampleGroupFragment fragment : mSampleFragments) {
						samples.stream()
								.filter(sampleInformation -> sampleInformation.getSampleGroup().equals(fragment.getSendName()))
								.forEach(fragment::addSample);
						fragment.reloadSpinner(getContext());
					}
				});
				runOnUiThread(() -> disable(getString(R.string.audio_engine_init)));
				try {
					mPdBinding.finishInit();
				} catch (IOException exception) {
					Log.e("Alligator", String.valueOf(exception.getMessage()));
				}
				// Registering after finishInit means metrobang and recording-chunk messages are
				// handled only once the engine has finished loading.
				bindReceiver();
				// The fragments stay disabled until the start toggle enables them, and this post
				// hides the loading screen last.
				runOnUiThread(() -> {
					for (SampleGroupFragment fragment : mSampleFragments)
						fragment.setEnabled(false);
					for (RecordingFragment fragment : mRecordingFragments)
						fragment.setEnabled(false);
					enable();
				});
				Objects.requireNonNull(Looper.myLooper()).quitSafely();
			});
			Looper.loop();
		});
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	private void bindReceiver() {
		if (mPdBinding != null)
			mPdBinding.addReceiver(this, GENERAL_RECEIVER);
	}

	/**
	 * Gravity and magnetic readings are stored and then combined by updateRotation. The
	 * orientation sensor's degrees are converted to radians to match SensorManager.getOrientation;
	 * for example, 90 degrees becomes about 1.5708.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
			case Sensor.TYPE_GRAVITY:
				mGravityValues = event.values;
				updateRotation();
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				mMagneticFieldValues = event.values;
				updateRotation();
				break;
			case Sensor.TYPE_ORIENTATION:
				float[] orientation = new float[3];
				orientation[0] = (float) (event.values[0] * Math.PI / 180);
				orientation[1] = (float) (event.values[1] * Math.PI / 180);
				orientation[2] = (float) (event.values[2] * Math.PI / 180);
				sendOrientation(orientation);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int i) {
	}

	/**
	 * Used only when there is no orientation sensor and both readings have arrived.
	 * getRotationMatrix returns false when the readings give no matrix, and that update is then
	 * skipped.
	 */
	private void updateRotation() {
		if (mOrientationSensor == null && mMagneticFieldValues != null && mGravityValues != null) {
			float[] r = new float[16];
			float[] i = new float[16];
			if (SensorManager.getRotationMatrix(r, i, mGravityValues, mMagneticFieldValues)) {
				float[] orientation = new float[3];
				SensorManager.getOrientation(r, orientation);
				sendOrientation(orientation);
			}
		}
	}

	/**
	 * Every fragment gets the same angles plus the orientation locked in startOtherServices.
	 */
	private void sendOrientation(float[] orientation) {
		for (SampleGroupFragment fragment : mSampleFragments)
			fragment.setOrientation(orientation, mOrientation);
		for (RecordingFragment fragment : mRecordingFragments)
			fragment.setOrientation(orientation, mOrientation);
	}

	/**
	 * metrobang flashes the tap button once per beat. recording-chunk needs exactly three float
	 * arguments: the first gives the chunk's sample count, and the third gives its number, which
	 * selects the Pd arrays to read. Other symbols are ignored.
	 */
	@Override
	public void addMessage(String sym, Object[] args) {
		if (Objects.equals(sym, "metrobang")) {
			flashBeat();
		} else if (Objects.equals(sym, "recording-chunk") && 3 == args.length) {
			int sampleLen = Math.round((float) args[0]);
			Math.round((float) args[1]);
			int chunkNumber = Math.round((float) args[2]);
			saveSessionToWav(sampleLen, chunkNumber);
		}
	}

	/**
	 * runOnUiThread lets this be called from any thread. The button shows the top colour for 50
	 * ms, then the background colour again.
	 */
	private void flashBeat() {
		runOnUiThread(() -> {
			mViewBinding.speedTapButton.setBackground(new ColorDrawable(Color.getColorFromAttr(this, R.attr.topBackground)));
			resetBackgroundHandler.postDelayed(() -> mViewBinding.speedTapButton.setBackground(new ColorDrawable(Color.getColorFromAttr(this, R.attr.fullscreenBackgroundColor))), 50);
		});
	}

	/**
	 * Registered as a field initializer, which runs before onCreate, as registerForActivityResult
	 * requires. Whatever the user answers, Pd is started; only the RECORD_AUDIO grant decides
	 * whether recording is shown.
	 */
	final ActivityResultLauncher<String[]> permissionLauncher =
			registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
					result -> startAndBindPd(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED));

	/**
	 * Reads chunk N from the Pd arrays session-l-N and session-r-N, and writes it only when both
	 * reads return 0. The sample rate, the last-chunk flag and the start time are taken on the
	 * calling thread; the single SESSION_WRITER thread then interleaves and appends, so chunks are
	 * written in arrival order. Results reach the main thread through the handler.
	 */
	private void saveSessionToWav(int sampleLen, int chunkNumber) {
		float[] leftSamples = new float[sampleLen];
		float[] rightSamples = new float[sampleLen];
		if (0 == PdBase.readArray(leftSamples, 0, "session-l-" + chunkNumber, 0, sampleLen) &&
				0 == PdBase.readArray(rightSamples, 0, "session-r-" + chunkNumber, 0, sampleLen)) {
			final int finalSampleRate = suggestSampleRate();
			// Read when the chunk arrives, since the toggle may change before the chunk is written.
			final boolean lastChunk = !ongoingRecording;
			final LocalDateTime start = recordDateTime;
			Handler handler = new Handler(Looper.getMainLooper());
			SESSION_WRITER.execute(() -> {
				// interleave left and right channel
				float[] outputSamples = new float[sampleLen * 2];
				for (int i = 0; i < sampleLen; i++) {
					outputSamples[2 * i] = leftSamples[i];
					outputSamples[2 * i + 1] = rightSamples[i];
				}
				try {
					WaveFileExporter exporter = new WaveFileExporter(getContext());
					exporter.writeSessionRecording(outputSamples, start);
					// Chunks are appended while recording. The first chunk that arrives after the
					// toggle is off finalizes the file with the sample rate and reports it on the
					// main thread.
					if (lastChunk) {
						String fileName = exporter.finalizeSessionRecording(start, finalSampleRate);
						handler.post(() -> fileSaveSuccessful(fileName));
					}
				} catch (IOException e) {
					Log.e("Write", "session.wav", e);
					handler.post(this::fileSaveFailed);
				}
			});
		}
	}

	/**
	 * Pd's suggested sample rate. A negative rate from PdBase means none was suggested, so the
	 * audio parameters' suggestion is used.
	 */
	public static int suggestSampleRate() {
		int sampleRate = PdBase.suggestSampleRate();
		if (0 > sampleRate) {
			sampleRate = AudioParameters.suggestSampleRate();
		}
		return sampleRate;
	}

	/**
	 * The success string has a format placeholder that receives the file name. The action opens
	 * the Downloads collection on API 29 and above and audio media before that; without a matching
	 * app, the error is only logged.
	 */
	public void fileSaveSuccessful(String fileName) {
		Snackbar snackbar = Snackbar.make(mViewBinding.mainLayout, R.string.file_export_successful, Snackbar.LENGTH_SHORT);
		View snackbarView = snackbar.getView();
		TextView textView = snackbarView.findViewById(R.id.snackbar_text);
		textView.setText(String.format(textView.getText().toString(), fileName));
		snackbar.setAction(R.string.open_folder, view -> {
			Uri selectedUri = Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT ? MediaStore.Downloads.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(selectedUri, "*/*");
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException exception) {
				Log.d("Open Folder", "*/*", exception);
			}
		});
		snackbar.show();
	}

	/**
	 * Shown on the main thread for any IOException raised while writing or finalizing a chunk.
	 */
	public void fileSaveFailed() {
		Snackbar.make(mViewBinding.mainLayout, R.string.file_export_failed, Snackbar.LENGTH_LONG).show();
	}
}
