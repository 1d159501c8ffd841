/*
 * Runs one recording slot. The slot number from the fragment arguments names the Pd send and
 * receive symbols, and each control sends its value to that send name through the shared Pd
 * binding. Pd's replies arrive on the receive name through addMessage, which flashes the slot at
 * each loop start or unchecks record when Pd stops recording. The binding may arrive before or
 * after the view is built, and bindReceiver runs from both setters so the receiver is added as
 * soon as name and binding both exist. View work from callbacks is posted to the main looper and
 * skipped once the view is gone.
 */
package org.raldarix.alligator.fragments;

import static org.raldarix.alligator.pd.PdMessages.ARRAY_SAMPLE_SUFFIX;
import static org.raldarix.alligator.pd.PdMessages.BREAK;
import static org.raldarix.alligator.pd.PdMessages.PANNING;
import static org.raldarix.alligator.pd.PdMessages.PITCH;
import static org.raldarix.alligator.pd.PdMessages.RECEIVE_LOOP_START;
import static org.raldarix.alligator.pd.PdMessages.RECEIVE_RECORDING_FORCE_STOP;
import static org.raldarix.alligator.pd.PdMessages.RECORD;
import static org.raldarix.alligator.pd.PdMessages.VOLUME;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.puredata.core.PdBase;
import org.raldarix.alligator.R;
import org.raldarix.alligator.activities.StartupActivity;
import org.raldarix.alligator.databinding.RecordingBinding;
import org.raldarix.alligator.pd.Binding;
import org.raldarix.alligator.pd.IPdBindable;
import org.raldarix.alligator.pd.IPdReceiver;
import org.raldarix.alligator.samplefiles.WaveFileExporter;
import org.raldarix.alligator.utils.Color;
import org.raldarix.alligator.utils.PitchAndPanning;

/**
 * @class <p>Represents a fragment for one recording slot: it records from the microphone into its
 * array in Pd, plays it like a sample group and exports it as a WAV file.</p>
 */
public class RecordingFragment extends Fragment implements IPdReceiver, IPdBindable {

	/**
	 * Key of the fragment argument holding the slot's number, 1 to 4.
	 */
	public static final String RECORDING_NUMBER = "recording_number";
	private static final String SEND_NAME_PREFIX = "recording";

	/**
	 * setOrientation moves the sliders through this object, and those moves fire the slider
	 * listeners set up in onCreateView.
	 */
	private final PitchAndPanning mPitchAndPanning = new PitchAndPanning();
	protected int mRecordingNumber;
	protected String mSendName;
	/**
	 * Null before onCreateView and after onDestroyView; callbacks posted to the main looper check
	 * it first.
	 */
	protected RecordingBinding mViewBinding;
	protected Binding mPdBinding;
	/**
	 * Set together with mSendName in setRecordingNumber; while it is null, bindReceiver treats the
	 * slot as not ready.
	 */
	private String mReceiverName;
	/**
	 * When the latest recording began; it names the exported file.
	 */
	private LocalDateTime mRecordingStart;

	public RecordingFragment() {
		super(R.layout.recording);
	}

	/**
	 * <p>Sets the slot's number and derives its send and receive names, e.g. 2 gives "recording2"
	 * and "recording2-r".</p>
	 */
	private void setRecordingNumber(int number) {
		mRecordingNumber = number;
		mSendName = SEND_NAME_PREFIX + number;
		mReceiverName = mSendName + "-r";
		// Registers with Pd now if the binding already came; otherwise setPdBinding does it later.
		bindReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mViewBinding = RecordingBinding.inflate(inflater, container, false);
		// requireArguments throws IllegalStateException when the fragment was made without
		// arguments; a missing key yields 0, giving the send name recording0.
		setRecordingNumber(requireArguments().getInt(RECORDING_NUMBER));
		mViewBinding.recordingName.setText(String.format("%s %d", getString(R.string.recording), mRecordingNumber));

		mViewBinding.recButton.setOnCheckedChangeListener((v, checked) -> {
			if (checked) {
				// The start time is taken even without a Pd binding, so a later export can still
				// be named by it.
				mRecordingStart = LocalDateTime.now();
			}
			if (mPdBinding != null) {
				mPdBinding.sendMessage(mSendName, RECORD, checked ? 1 : 0);
			}
		});

		mViewBinding.playButton.setOnCheckedChangeListener((v, checked) -> {
			if (mPdBinding != null) {
				if (checked) {
					// Starting is queued for the next beat, while stopping below is sent at once.
					// The background changes only while a binding exists.
					mPdBinding.sendToPdOnNextBeat(mSendName, 1);
					mViewBinding.container.setBackground(
							new ColorDrawable(Color.getColorFromAttr(requireContext(), R.attr.topBackground)));
				} else {
					mPdBinding.sendToPd(mSendName, 0);
					mViewBinding.container.setBackground(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				}
			}
		});

		mViewBinding.breakButton.setOnCheckedChangeListener((v, checked) -> {
			if (mPdBinding != null) {
				// Turning break on and turning it off both wait for the next beat.
				mPdBinding.sendMessageForNextBeat(mSendName, BREAK, checked ? 1 : 0);
			}
		});

		mPitchAndPanning.setPitchSlider(mViewBinding.pitchSlider);
		// Progress is in cents, sent as 2^(progress/1200): 0 gives 1.0, 600 about 1.414, 1200
		// gives 2.0, an octave up.
		mViewBinding.pitchSlider.setOnSeekBarChangeListener(sliderListener(
				progress -> mPdBinding.sendMessage(mSendName, PITCH, (float) Math.pow(2, progress / 1200f))));
		mPitchAndPanning.setPanSlider(mViewBinding.panSlider);
		// Progress is divided by 100, e.g. 75 gives 0.75.
		mViewBinding.panSlider.setOnSeekBarChangeListener(sliderListener(
				progress -> mPdBinding.sendMessage(mSendName, PANNING, progress / 100f)));
		// Volume goes to Pd as the raw progress value, unscaled.
		mViewBinding.volumeSlider.setOnSeekBarChangeListener(sliderListener(
				progress -> mPdBinding.sendMessage(mSendName, VOLUME, progress)));

		// Only the flag changes; the slider keeps its value until the next orientation update
		// moves it.
		mViewBinding.useOrientationPitch.setOnCheckedChangeListener(
				(compoundButton, b) -> mPitchAndPanning.setUseOrientationForPitch(b));
		mViewBinding.useOrientationPanning.setOnCheckedChangeListener(
				(compoundButton, b) -> mPitchAndPanning.setUseOrientationForPanning(b));

		mViewBinding.exportButton.setOnClickListener(view -> exportRecording());

		return mViewBinding.getRoot();
	}

	/**
	 * A slider listener that sends the new progress while a Pd binding is set. Pitch and pan are
	 * scaled as in a sample group.
	 */
	private SeekBar.OnSeekBarChangeListener sliderListener(java.util.function.IntConsumer send) {
		return new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				// This check guards the lambdas, which dereference mPdBinding. Because the
				// fromUser flag is ignored, progress set from code, as PitchAndPanning does, is
				// sent too.
				if (mPdBinding != null) {
					send.accept(i);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};
	}

	/**
	 * Reads the slot's array from Pd and writes it as recording_&lt;number&gt;_&lt;start&gt;.wav,
	 * then reports through the activity.
	 */
	private void exportRecording() {
		// Throws ClassCastException if the hosting activity is not a StartupActivity.
		final StartupActivity activity = (StartupActivity) requireActivity();
		final String arrayName = mSendName + ARRAY_SAMPLE_SUFFIX;
		// arraySize returns a negative value on error; clamping it to 0 turns that into the empty
		// case below.
		final float[] samples = new float[Math.max(0, PdBase.arraySize(arrayName))];
		// Fails on an empty array or when readArray returns nonzero. The read happens here on the
		// main thread, so only the copied samples reach the background thread.
		if (0 == samples.length || 0 != PdBase.readArray(samples, 0, arrayName, 0, samples.length)) {
			activity.fileSaveFailed();
			return;
		}
		final int sampleRate = StartupActivity.suggestSampleRate();
		// With no recording started in this view, the export is named by the current time instead.
		final LocalDateTime start = mRecordingStart != null ? mRecordingStart : LocalDateTime.now();
		final Handler handler = new Handler(Looper.getMainLooper());
		// One thread per export; shutdown after execute lets the queued task finish and then lets
		// the thread end.
		final ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(() -> {
			try {
				String fileName = new WaveFileExporter(activity).writeSampleRecording(samples, sampleRate, mRecordingNumber, start);
				// Both outcomes are posted back to the main looper, so the activity's callbacks
				// run on the main thread.
				handler.post(() -> activity.fileSaveSuccessful(fileName));
			} catch (IOException e) {
				Log.e("Write", arrayName, e);
				handler.post(activity::fileSaveFailed);
			}
		});
		executor.shutdown();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropped so the view can be freed; posted runnables and setEnabled test for null.
		mViewBinding = null;
	}

	private void bindReceiver() {
		// Needs both the receive name and the binding, so either setter may come first.
		if (mReceiverName != null && mPdBinding != null) {
			mPdBinding.addReceiver(this, mReceiverName);
		}
	}

	@Override
	public void setPdBinding(Binding newPdBinding) {
		this.mPdBinding = newPdBinding;
		bindReceiver();
	}

	@Override
	public void setOrientation(float[] orientation, int axisSwap) {
		mPitchAndPanning.setOrientation(orientation, axisSwap);
	}

	/**
	 * Playing and recording are possible only while the sampler plays.
	 */
	@Override
	public void setEnabled(boolean isEnabled) {
		// Can be called before the view exists or after it is destroyed.
		if (mViewBinding == null) {
			return;
		}
		mViewBinding.playButton.setEnabled(isEnabled);
		mViewBinding.recButton.setEnabled(isEnabled);
	}

	@Override
	public void addMessage(String symbol, Object[] args) {
		// Objects.equals tolerates a null symbol; any other symbol is ignored.
		if (Objects.equals(symbol, RECEIVE_LOOP_START)) {
			flashLoop();
		} else if (Objects.equals(symbol, RECEIVE_RECORDING_FORCE_STOP)) {
			// The slot is full: Pd stopped recording on its own.
			resetBackgroundHandler.post(() -> {
				if (mViewBinding != null) {
					// If the button was checked, unchecking fires the record listener, which sends
					// RECORD 0 to Pd as a manual stop would.
					mViewBinding.recButton.setChecked(false);
				}
			});
		}
	}

	/**
	 * Main-looper handler shared by the flash and the force-stop reset, so their view work runs on
	 * the main thread whichever thread addMessage is called on.
	 */
	final Handler resetBackgroundHandler = new Handler(Looper.getMainLooper());

	/**
	 * Flashes the slot on loop start, as a sample group does.
	 */
	private void flashLoop() {
		// Clears the highlight at once, then restores it 50 ms later only if play is still on, so
		// a stopped slot stays clear.
		resetBackgroundHandler.post(() -> {
			if (mViewBinding == null) {
				return;
			}
			mViewBinding.container.setBackground(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			resetBackgroundHandler.postDelayed(() -> {
				if (mViewBinding != null && mViewBinding.playButton.isChecked()) {
					mViewBinding.container.setBackground(
							new ColorDrawable(Color.getColorFromAttr(requireContext(), R.attr.topBackground)));
				}
			}, 50);
		});
	}

	/**
	 * Plain floats, symbols, lists and bangs on the receive name are ignored; only messages are
	 * handled.
	 */
	@Override
	public void addFloat(float x) {
	}

	@Override
	public void addSymbol(String symbol) {
	}

	@Override
	public void addList(Object[] list) {
	}

	@Override
	public void addBang() {
	}
}
