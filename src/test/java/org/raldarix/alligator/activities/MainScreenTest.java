/*
 * Drives StartupActivity under Robolectric and checks both what the user sees and what reaches Pd.
 * Before each test, startMainScreen prepares the host and registers an orientation sensor. It then
 * creates the activity, subscribes one PdLog per name in PD_NAMES through the activity's Pd
 * binding, starts the activity and waits out the loading screen. Tests click views, post messages
 * into Pd with PdBase and idle the main looper so that posted work runs. They then assert on the
 * logs, the PdService and the files in the export folder, and endActivities closes whatever is
 * still open.
 */
package org.raldarix.alligator.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.puredata.android.io.AudioParameters;
import org.puredata.core.PdBase;
import org.raldarix.alligator.Host;
import org.raldarix.alligator.R;
import org.raldarix.alligator.pd.PdService;
import org.raldarix.alligator.settings.AppSettings;
import org.raldarix.alligator.settings.SampleInformation;
import org.raldarix.alligator.utils.Color;
import org.raldarix.alligator.utils.FileUri;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main screen as a user meets it: start, play, tempo, sample groups, recording slots, session
 * recording, a phone call and changed settings. Pd's side is played through PdBase.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Pd receiver names whose messages are logged; assertSent can only check these, as it looks
	 * the log up by name.
	 */
	private static final String[] PD_NAMES = {"group1", "group2", "metro-on", "bpm", "record-session", "recording2"};
	/**
	 * One log per receiver name, created anew for each test by startMainScreen.
	 */
	private final Map<String, Host.PdLog> pd = new HashMap<>();
	private PdService service;
	private ActivityController<StartupActivity> controller;
	private StartupActivity activity;
	private Sensor orientationSensor;

	@Before
	public void startMainScreen() {
		service = Host.prepare();
		// Registered before the activity is built, so the sensor already exists when the screen is
		// created.
		orientationSensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensorManager()).addSensor(orientationSensor);
		// Receivers are added after create() but before start(), so messages sent while the screen
		// starts, such as the samples' load messages, are already logged.
		controller = Host.started(Robolectric.buildActivity(StartupActivity.class)).create();
		activity = controller.get();
		for (String name : PD_NAMES) {
			pd.put(name, new Host.PdLog());
			activity.mPdBinding.addReceiver(pd.get(name), name);
		}
		controller.start().resume().visible();
		// Tests begin only once loading is done and the controls are usable.
		Host.waitFor(() -> activity.mViewBinding.loadingScreen.getVisibility() == View.GONE);
	}

	/**
	 * Ends the main screen that startMainScreen opened and opens another, created on a device of
	 * the given API level.
	 */
	private void restartMainScreen(int apiLevel) {
		// The first screen is ended before the second is built, so two main screens never run at
		// once.
		Host.endActivities();
		int deviceLevel = Build.VERSION.SDK_INT;
		// Only create() runs under the faked level. The finally puts the real level back even if
		// create() throws, so start(), resume() and later tests see the device's own level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", apiLevel);
		try {
			controller = Host.started(Robolectric.buildActivity(StartupActivity.class)).create();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", deviceLevel);
		}
		activity = controller.get();
		controller.start().resume().visible();
	}

	@After
	public void endActivities() {
		Host.endActivities();
	}

	private SensorManager sensorManager() {
		return (SensorManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	private View group(int number) {
		return fragmentView("samplegroup-" + number);
	}

	private View slot(int number) {
		return fragmentView("recording-" + number);
	}

	/**
	 * Fails with the tag as its message when no fragment carries that tag; requireView throws if
	 * the fragment has no view yet.
	 */
	private View fragmentView(String tag) {
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull(tag, fragment);
		return fragment.requireView();
	}

	/**
	 * One click on the start/stop toggle; idling lets the work it posted run before the test
	 * asserts.
	 */
	private void play() {
		activity.mViewBinding.startStopButton.performClick();
		ShadowLooper.idleMainLooper();
	}

	private String snackbarText() {
		// Idles first so that a snackbar posted to the main looper is on screen; returns null
		// while none is shown.
		ShadowLooper.idleMainLooper();
		TextView text = activity.findViewById(R.id.snackbar_text);
		return text == null ? null : text.getText().toString();
	}

	private static int background(View view) {
		// Throws ClassCastException for a background that is not a plain colour.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	private void assertSent(String name, String message) {
		// The failure message lists every message the receiver got, to show what arrived instead.
		assertTrue(pd.get(name).messages + " lacks " + message, pd.get(name).has(message));
	}

	@Test
	public void startShowsTheGroupsAndSlotsAndLoadsTheSamplesAndPatchIntoPd() {
		for (int number = 1; number <= 6; number++) {
			Spinner samples = group(number).findViewById(R.id.sampleSelector);
			// Each of the six groups starts with its one bundled sample, group1.wav to group6.wav.
			assertEquals(1, samples.getCount());
			assertEquals("group" + number + ".wav", samples.getItemAtPosition(0).toString());
		}
		assertEquals(View.VISIBLE, activity.mViewBinding.recordingFragments.getVisibility());
		assertEquals(4, activity.mRecordingFragments.size());
		assertEquals("Recording 4", ((TextView) slot(4).findViewById(R.id.recording_name)).getText().toString());
		// load carries the slot position, the absolute path in the files folder and a last number,
		// here 1.0 for a bundled sample.
		assertSent("group1", "load 0.0 " + new File(activity.getFilesDir(), "group1.wav").getAbsolutePath() + " 1.0");
		assertSent("group2", "load 0.0 " + new File(activity.getFilesDir(), "group2.wav").getAbsolutePath() + " 1.0");
		assertTrue(new File(activity.getFilesDir(), "background.pd").isFile());
		// Starting logs no error under the app's tag.
		assertTrue(ShadowLog.getLogsForTag("Alligator").stream().noneMatch(log -> log.type == android.util.Log.ERROR));
	}

	@Test
	public void startTogglePlaysInTheForegroundAndStopPauses() {
		ToggleButton groupPlay = group(1).findViewById(R.id.playButton);
		// Group play stays disabled until the sampler runs.
		assertFalse(groupPlay.isEnabled());
		play();
		assertSent("metro-on", "float 1.0");
		assertTrue(service.isRunning());
		assertNotNull(shadowOf(service).getLastForegroundNotification());
		assertTrue(groupPlay.isEnabled());
		assertTrue(((View) slot(1).findViewById(R.id.recButton)).isEnabled());
		assertTrue(activity.mViewBinding.sessionRecordButton.isEnabled());

		// A second click stops: the service leaves the foreground and the group controls turn off
		// again.
		play();
		assertFalse(service.isRunning());
		assertTrue(shadowOf(service).isForegroundStopped());
		assertFalse(groupPlay.isEnabled());
	}

	@Test
	public void tempoComesFromTheSliderTapsAndTypedText() throws InterruptedException {
		// The slider counts hundredths of a bpm, so 15000 is sent as 150.0.
		activity.mViewBinding.bpmSlider.setProgress(15000);
		assertSent("bpm", "float 150.0");

		// A 400 ms tap against three stored 500 ms beats: (400 + 375 + 250 + 125) / 2.5 = 460 ms,
		// about 130.4 bpm, slider 13043; a slower machine makes the tap a little longer.
		long before = System.currentTimeMillis();
		activity.initBpm(120);
		Thread.sleep(400);
		activity.mViewBinding.speedTapButton.performClick();
		long longest = System.currentTimeMillis() - before;
		int tapped = activity.mViewBinding.bpmSlider.getProgress();
		// 6000000 divided by a beat in ms gives bpm × 100, the slider's unit. longest also counts
		// the time before initBpm, so it is at least the real tap. Put through the same average,
		// it gives the slowest tempo the activity could have computed. 13043 is the fastest,
		// reached for an exact 400 ms tap.
		assertTrue(String.valueOf(tapped), Math.round(6000000 / ((longest + 750) / 2.5)) <= tapped && tapped <= 13043);
		// A tap after more than two seconds only restarts the timer.
		Thread.sleep(2100);
		activity.mViewBinding.speedTapButton.performClick();
		assertEquals(tapped, activity.mViewBinding.bpmSlider.getProgress());

		// A long press swaps the tap button for a text field.
		activity.mViewBinding.speedTapButton.performLongClick();
		assertEquals(View.VISIBLE, activity.mViewBinding.speedEntry.getVisibility());
		activity.mViewBinding.speedEntry.setText("90");
		activity.mViewBinding.speedEntry.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertSent("bpm", "float 90.0");
		// Done hides the field again and brings the tap button back.
		assertEquals(View.VISIBLE, activity.mViewBinding.speedTapButton.getVisibility());
		activity.mViewBinding.speedEntry.setText("ninety");
		activity.mViewBinding.speedEntry.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Text that is no number changes nothing: the slider keeps 9000 from the 90 entered
		// before.
		assertEquals(9000, activity.mViewBinding.bpmSlider.getProgress());
		activity.mViewBinding.speedEntry.setText("400");
		activity.mViewBinding.speedEntry.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// A typed 400 ends as 30000, that is 300 bpm rather than 400.
		assertEquals(30000, activity.mViewBinding.bpmSlider.getProgress());

		// A metronome beat from Pd flashes the tap button in topBackground; 60 ms later it is back
		// to the screen's background colour.
		PdBase.sendMessage("general-r", "metrobang");
		ShadowLooper.idleMainLooper();
		assertEquals(Color.getColorFromAttr(activity, R.attr.topBackground), background(activity.mViewBinding.speedTapButton));
		ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
		assertEquals(Color.getColorFromAttr(activity, R.attr.fullscreenBackgroundColor), background(activity.mViewBinding.speedTapButton));
	}

	@Test
	public void groupControlsSendTheirMessagesAndFollowPd() {
		play();
		View group = group(1);
		group.findViewById(R.id.playButton).performClick();
		// Starting a group is sent as "delayed", not as an immediate play.
		assertSent("group1", "delayed 1.0");
		// loop-start from Pd flashes the group: transparent first, then topBackground again after
		// 60 ms.
		PdBase.sendMessage("group1-r", "loop-start");
		ShadowLooper.idleMainLooper();
		assertEquals(android.graphics.Color.TRANSPARENT, background(group));
		ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
		assertEquals(Color.getColorFromAttr(activity, R.attr.topBackground), background(group));
		// A second click stops the group with a plain float 0.
		group.findViewById(R.id.playButton).performClick();
		assertSent("group1", "float 0.0");

		group.findViewById(R.id.breakButton).performClick();
		assertSent("group1", "delayed break 1.0");
		((SeekBar) group.findViewById(R.id.pitchSlider)).setProgress(1200);
		// The pitch slider's 1200 arrives as 2.0, that is 2^(progress/1200). The pan slider's
		// progress is divided by 100, and volume is sent as it stands.
		assertSent("group1", "pitch 2.0");
		((SeekBar) group.findViewById(R.id.panSlider)).setProgress(25);
		assertSent("group1", "pan 0.25");
		((SeekBar) group.findViewById(R.id.volumeSlider)).setProgress(50);
		assertSent("group1", "vol 50.0");

		Spinner samples = group.findViewById(R.id.sampleSelector);
		// A second sample is added to the first group fragment and its spinner is rebuilt, so
		// position 1 exists.
		activity.mSampleFragments.iterator().next().addSample(new SampleInformation("group1", 1, "second.wav", "/x", 120));
		activity.mSampleFragments.iterator().next().reloadSpinner(activity);
		samples.setSelection(1);
		ShadowLooper.idleMainLooper();
		assertSent("group1", "sel 1.0");
		// Pd's float arrives on Pd's own thread.
		try {
			// get() blocks until the float has been sent, and any failure of the send surfaces as
			// an AssertionError.
			Executors.newSingleThreadExecutor().submit(() -> PdBase.sendFloat("group1-r", 0)).get();
		} catch (InterruptedException | ExecutionException e) {
			throw new AssertionError(e);
		}
		ShadowLooper.idleMainLooper();
		// The float from Pd sets the spinner's selection, here back to position 0.
		assertEquals(0, samples.getSelectedItemPosition());
		group.findViewById(R.id.randomButton).performClick();
		assertSent("group1", "delayed random 1.0");
		// While random is on, the sample selector is disabled.
		assertFalse(samples.isEnabled());
	}

	@Test
	public void tiltSteersPitchAndPanWhileTheirTogglesAreOn() {
		View group = group(2);
		// Only pitch follows the tilt here; the panning toggle is still off.
		group.findViewById(R.id.useOrientationPitch).performClick();
		play();
		// Tilted forward by 45 degrees and to the side by 45 degrees, in portrait.
		shadowOf(sensorManager()).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(orientationSensor).setValues(new float[]{0, 45, -45}).build());
		// The 45 degree tilt drives the pitch slider to 1200, sent as 2.0. Pan stays at its
		// middle, 50.
		assertEquals(1200, ((SeekBar) group.findViewById(R.id.pitchSlider)).getProgress());
		assertSent("group2", "pitch 2.0");
		assertEquals(50, ((SeekBar) group.findViewById(R.id.panSlider)).getProgress());

		group.findViewById(R.id.useOrientationPanning).performClick();
		shadowOf(sensorManager()).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(orientationSensor).setValues(new float[]{0, 0, -45}).build());
		// With panning on, -45 degrees to the side puts pan at 0, its one end, sent as 0.0. The
		// level forward axis brings the pitch slider to 0.
		assertEquals(0, ((SeekBar) group.findViewById(R.id.panSlider)).getProgress());
		assertSent("group2", "pan 0.0");
		assertEquals(0, ((SeekBar) group.findViewById(R.id.pitchSlider)).getProgress());
	}

	private static File exportFolder() {
		return new File(Environment.getExternalStorageDirectory(), "Recordings/Alligator Bytes");
	}

	private static File exported(String prefix, String suffix) {
		// Null when the folder does not exist yet or nothing matches; with several matches, the
		// first that listFiles gives.
		File[] files = exportFolder().listFiles((dir, name) -> name.startsWith(prefix) && name.endsWith(suffix));
		return files == null || files.length == 0 ? null : files[0];
	}

	private static void pdArray(String name, float... values) {
		// The array is resized first so that it holds exactly these values.
		PdBase.sendMessage(name, "resize", values.length);
		Object[] list = new Object[values.length + 1];
		// A list sent to a Pd array starts with the index where writing begins, here 0, followed
		// by the values.
		list[0] = 0;
		for (int i = 0; i < values.length; i++) {
			list[i + 1] = values[i];
		}
		PdBase.sendList(name, list);
	}

	private static ByteBuffer read(File file) throws IOException {
		// WAV fields are little-endian, so the header is read by offset: 22 channels, 24 sample
		// rate, 34 bits per sample, 40 data size, 44 first sample.
		return ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
	}

	@Test
	public void sessionRecordingAppendsPdsChunksAndFinishesOneStereoWav() throws IOException {
		play();
		activity.mViewBinding.sessionRecordButton.performClick();
		assertSent("record-session", "float 1.0");
		pdArray("session-l-1", 0.5f, 0f);
		pdArray("session-r-1", 0f, -0.5f);
		// As the test pairs them, the first number is the chunk's length in samples and the last
		// is the suffix of the session arrays it fills.
		PdBase.sendMessage("general-r", "recording-chunk", 2, 0, 1);
		// So far the temporary file holds only sample data: 2 frames × 2 channels × 2 bytes = 8.
		Host.waitFor(() -> exported("Alligator_Bytes_", "_tmp.wav") != null && exported("Alligator_Bytes_", "_tmp.wav").length() == 8);

		// Stopping is sent at once, yet the file is only finished after Pd delivers the last chunk
		// below.
		activity.mViewBinding.sessionRecordButton.performClick();
		assertSent("record-session", "float 0.0");
		pdArray("session-l-2", 0.25f);
		pdArray("session-r-2", -0.9f);
		PdBase.sendMessage("general-r", "recording-chunk", 1, 0, 2);
		Host.waitFor(() -> snackbarText() != null);
		// Once finished, the temporary file is gone and a final .wav takes its place.
		assertNull(exported("Alligator_Bytes_", "_tmp.wav"));
		File wav = exported("Alligator_Bytes_", ".wav");
		assertEquals("Saved " + wav.getName(), snackbarText());
		ByteBuffer data = read(wav);
		assertEquals(2, data.getShort(22));
		assertEquals(AudioParameters.suggestSampleRate(), data.getInt(24));
		// Three frames of two 16-bit channels make 12 data bytes after the 44-byte header, 56
		// bytes in all.
		assertEquals(12, data.getInt(40));
		assertEquals(56, data.capacity());
		// Left and right interleaved, each scaled by 1.414 * 32767.
		assertEquals(23166, data.getShort(44));
		// Frame 0 is left at 44 and right at 46, frame 1 at 48 and 50. 0.5 × 1.414 × 32767 ≈
		// 23166, and -0.5 gives -23166.
		assertEquals(0, data.getShort(46));
		assertEquals(-23166, data.getShort(50));
		// A loud sample is clipped.
		assertEquals(Short.MIN_VALUE, data.getShort(54));
	}

	/**
	 * A call rings and ends; returns whether the sampler played while it rang and after it ended.
	 */
	private boolean[] call() {
		// Call states are set on the TelephonyManager's shadow, and each change is followed by
		// idling, so the activity's listener has run before service.isRunning is read.
		TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		ShadowLooper.idleMainLooper();
		boolean duringTheCall = service.isRunning();
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		ShadowLooper.idleMainLooper();
		return new boolean[]{duringTheCall, service.isRunning()};
	}

	@Test
	public void aPhoneCallPausesAndItsEndResumes() {
		play();
		// Paused while the phone rings, playing again once the call ends.
		assertArrayEquals(new boolean[]{false, true}, call());
		// Stopped by the user, the sampler stays stopped after a call.
		play();
		assertArrayEquals(new boolean[]{false, false}, call());
		// A closed main screen no longer follows calls.
		play();
		// With the screen closed, ringing no longer stops the running service.
		Host.endActivities();
		assertArrayEquals(new boolean[]{true, true}, call());
	}

	@Test
	public void onApiLevel32TooAPhoneCallPauses() {
		// The activity is created while SDK_INT reads 32, so the call handling it sets up for that
		// level is the one exercised.
		restartMainScreen(32);
		// The restarted screen loads again, so the wait is repeated here.
		Host.waitFor(() -> activity.mViewBinding.loadingScreen.getVisibility() == View.GONE);
		play();
		assertArrayEquals(new boolean[]{false, true}, call());
	}

	@Test
	public void permissionsAskedAtStartBindPdOnceWithRecordingWhereAudioIsGranted() {
		// Both permissions are denied, so the new screen has to ask for them.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
				Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_PHONE_STATE);
		restartMainScreen(Build.VERSION.SDK_INT);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// Both come in one request, in this order.
		assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_PHONE_STATE},
				request.requestedPermissions);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
		// The grant is recorded on the shadow first, so any later permission check sees it by the
		// time the activity handles the answer.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		Host.waitFor(() -> activity.mViewBinding.loadingScreen.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, activity.mViewBinding.recordingFragments.getVisibility());
		// Exactly one service connection is bound after the start and the answer together.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
	}

	@Test
	public void pdMessagesAfterTheScreenIsGoneAreDropped() {
		play();
		group(1).findViewById(R.id.playButton).performClick();
		slot(1).findViewById(R.id.playButton).performClick();
		PdBase.sendMessage("group1-r", "loop-start");
		PdBase.sendMessage("recording1-r", "loop-start");
		ShadowLooper.idleMainLooper();
		Host.endActivities();
		// The flashes' delayed resets come after the views are gone, as do further messages.
		ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
		PdBase.sendMessage("group1-r", "loop-start");
		PdBase.sendFloat("group1-r", 0);
		PdBase.sendMessage("recording1-r", "force-stop");
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void changedSettingsStopPlaybackAndReloadOnlyTheChangedGroup() {
		play();
		AppSettings settings;
		try {
			// The settings are read, changed and saved directly, then the main screen is paused
			// and resumed to pick them up.
			settings = AppSettings.loadSettings(activity);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		// A second sample for group2, at position 1, reusing group1.wav at 60 bpm.
		settings.addOrUpdateSample(new SampleInformation("group2", 1, "group1.wav", activity.getFilesDir().getAbsolutePath(), 60));
		settings.saveSettings(activity);
		controller.pause().resume();
		// Waits until group2's spinner holds both samples, not only until the loading screen is
		// gone.
		Host.waitFor(() -> activity.mViewBinding.loadingScreen.getVisibility() == View.GONE
				&& ((Spinner) group(2).findViewById(R.id.sampleSelector)).getCount() == 2);
		// Reloading stopped playback: the toggle is off and the service no longer runs.
		assertFalse(activity.mViewBinding.startStopButton.isChecked());
		assertFalse(service.isRunning());
		assertSent("group2", "reset 1.0");
		// load names position 1, the path and 2.0, where the bundled 120 bpm sample gets 1.0.
		assertSent("group2", "load 1.0 " + new File(activity.getFilesDir(), "group1.wav").getAbsolutePath() + " 2.0");
		// group1's settings did not change, so group1 gets no reset.
		assertFalse(pd.get("group1").has("reset 1.0"));
	}

	@Test
	public void aSlotRecordsIntoItsArrayAndPdsForceStopEndsIt() {
		play();
		ToggleButton record = slot(2).findViewById(R.id.recButton);
		// Each click toggles recording: on sends rec 1, off sends rec 0.
		record.performClick();
		assertSent("recording2", "rec 1.0");
		record.performClick();
		assertSent("recording2", "rec 0.0");
		// The third click records again, and Pd's force-stop then unchecks the button without a
		// click.
		record.performClick();
		PdBase.sendMessage("recording2-r", "force-stop");
		ShadowLooper.idleMainLooper();
		assertFalse(record.isChecked());
	}

	@Test
	public void aSlotExportsItsArrayAsAMonoWav() throws IOException {
		// Files in the folder whose names hold the export's, as a copy's would, stay untouched.
		LocalDateTime now = LocalDateTime.now();
		// Two timestamps, now and a second later, so the export's own time is covered even if the
		// clock ticks over in between.
		for (int second = 0; second < 2; second++) {
			FileUri.getUriForFile("Copy of recording_2_" + now.plusSeconds(second)
					.format(DateTimeFormatter.ofPattern("yyyy-MM-dd--HH-mm-ss")) + ".wav", activity, "audio/wav");
		}
		// Four samples are written into the slot's array in Pd, which the export reads.
		pdArray("recording2-sample", 0.5f, -0.25f, 0f, 0.9f);
		slot(2).findViewById(R.id.exportButton).performClick();
		Host.waitFor(() -> snackbarText() != null);
		File wav = exported("recording_2_", ".wav");
		assertEquals("Saved " + wav.getName(), snackbarText());
		assertNull(exported("Copy of", ".wav"));
		ByteBuffer data = read(wav);
		assertEquals(1, data.getShort(22));
		assertEquals(16, data.getShort(34));
		// Four mono 16-bit samples make 8 data bytes.
		assertEquals(8, data.getInt(40));
		assertEquals(23166, data.getShort(44));
		// 0.5 × 1.414 × 32767 ≈ 23166 and -0.25 gives -11583. 0.9 × 1.414 exceeds 1, so that
		// sample clips to Short.MAX_VALUE.
		assertEquals(-11583, data.getShort(46));
		assertEquals(0, data.getShort(48));
		// A loud sample is clipped.
		assertEquals(Short.MAX_VALUE, data.getShort(50));
	}

	@Test
	public void aSlotWithoutAnArrayInPdReportsTheFailure() {
		// Nothing was written to slot 3's array, so the export fails and says so in a snackbar.
		slot(3).findViewById(R.id.exportButton).performClick();
		assertEquals(activity.getString(R.string.file_export_failed), snackbarText());
	}

	@Test
	public void slotControlsSendTheirMessages() {
		play();
		View slot = slot(2);
		slot.findViewById(R.id.playButton).performClick();
		assertSent("recording2", "delayed 1.0");
		slot.findViewById(R.id.breakButton).performClick();
		assertSent("recording2", "delayed break 1.0");
		((SeekBar) slot.findViewById(R.id.pitchSlider)).setProgress(-1200);
		// -1200 gives pitch 0.5, one octave down, and pan 100 gives 1.0, the pan's other end.
		assertSent("recording2", "pitch 0.5");
		((SeekBar) slot.findViewById(R.id.panSlider)).setProgress(100);
		assertSent("recording2", "pan 1.0");
		((SeekBar) slot.findViewById(R.id.volumeSlider)).setProgress(20);
		assertSent("recording2", "vol 20.0");
	}
}
