package org.raldarix.alligator.fragments;

import static org.raldarix.alligator.pd.PdMessages.BREAK;
import static org.raldarix.alligator.pd.PdMessages.PANNING;
import static org.raldarix.alligator.pd.PdMessages.PITCH;
import static org.raldarix.alligator.pd.PdMessages.RANDOM_SAMPLE;
import static org.raldarix.alligator.pd.PdMessages.RANDOM_SEED;
import static org.raldarix.alligator.pd.PdMessages.RECEIVE_LOOP_START;
import static org.raldarix.alligator.pd.PdMessages.SELECT_SAMPLE_INDEX;
import static org.raldarix.alligator.pd.PdMessages.VOLUME;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.raldarix.alligator.R;
import org.raldarix.alligator.databinding.SamplegroupBinding;
import org.raldarix.alligator.pd.Binding;
import org.raldarix.alligator.pd.IPdBindable;
import org.raldarix.alligator.pd.IPdReceiver;
import org.raldarix.alligator.settings.SampleInformation;
import org.raldarix.alligator.utils.Color;
import org.raldarix.alligator.utils.PitchAndPanning;

/**
 * @class <p>Represents a fragment for a sample group.</p>
 */
public class SampleGroupFragment extends Fragment implements IPdReceiver, IPdBindable {

	/**
	 * Key of the fragment argument holding the send name; onCreateView reads it and fails without
	 * it.
	 */
	public static final String SEND_NAME = "sendName";

	private final PitchAndPanning mPitchAndPanning = new PitchAndPanning();
	private final ArrayList<SampleInformation> mSampleInformations = new ArrayList<>();
	protected String mSendName;
	protected SamplegroupBinding mViewBinding;
	protected Binding mPdBinding;
	private String mReceiverName;

	/**
	 * <p>Creates a new instance of this fragment.</p>
	 */
	public SampleGroupFragment() {
		super(R.layout.samplegroup);
	}

	/**
	 * <p>Returns the name of the sample group in Pd.</p>
	 *
	 * @return the sample group name
	 */
	public String getSendName() {
		return mSendName;
	}

	/**
	 * <p>Sets the send name and derives the receive name from it.</p>
	 *
	 * @param newSendName new send name
	 */
	private void setSendName(String newSendName) {
		mSendName = newSendName;
		// The receive name is always the send name plus "-r", e.g. "abc" gives "abc-r".
		mReceiverName = mSendName + "-r";
		// Subscribing needs both this name and a Pd binding, so whichever of the two setters runs
		// second does the subscription.
		bindReceiver();
	}

	/**
	 * <p>This function adds sample information to the group.</p>
	 * <i>Note: the added sample won't load in Pd automatically.</i>
	 *
	 * @param sampleInformation sample information
	 */
	public void addSample(SampleInformation sampleInformation) {
		mSampleInformations.add(sampleInformation);
	}

	/**
	 * <p>Clears the sample information array. Does not set the spinner.</p>
	 */
	public void clearSamples() {
		mSampleInformations.clear();
	}

	/**
	 * <p>Sets the array adapter by the samples stored in {@link #mSampleInformations}.</p>
	 *
	 * @param context current context
	 */
	public void reloadSpinner(Context context) {
		// Both a context and an inflated view are required; before onCreateView or after
		// onDestroyView this returns without touching the spinner.
		if (context == null) {
			return;
		}
		if (mViewBinding == null) {
			return;
		}

		// Sorted in place, so spinner positions follow comparator order and the index sent as
		// "sel" refers to this sorted order.
		mSampleInformations.sort(new SampleInformation.SampleInformationComparator());

		ArrayAdapter<SampleInformation> sampleInformationArrayAdapter =
				new SampleInformationAdapter(context, android.R.layout.simple_spinner_dropdown_item,
						mSampleInformations);
		mViewBinding.sampleSelector.setAdapter(sampleInformationArrayAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mViewBinding = SamplegroupBinding.inflate(inflater, container, false);

		View root = mViewBinding.getRoot();

		Bundle arguments = getArguments();
		// Arguments must be set and contain SEND_NAME, otherwise this throws a
		// NullPointerException.
		String sendName = arguments.getString(SEND_NAME);
		setSendName(sendName);

		// The label drops the first five characters of the send name, e.g. "abcdeX" shows "X";
		// shorter send names throw StringIndexOutOfBoundsException.
		String groupName = String.format(
				"%s %s",
				getString(R.string.sample_group),
				mSendName.substring(5)
		);
		mViewBinding.groupName.setText(groupName);

		mViewBinding.playButton.setOnCheckedChangeListener((v, checked) -> {
			if (mPdBinding != null) {
				if (checked) {
					// Starting waits for the next beat, while stopping below is sent at once.
					mPdBinding.sendToPdOnNextBeat(mSendName, 1);
					mViewBinding.container.setBackground(
							new ColorDrawable(
									Color.getColorFromAttr(requireContext(), R.attr.topBackground)
							)
					);
				} else {
					mPdBinding.sendToPd(mSendName, 0);
					mViewBinding.container.setBackground(
							new ColorDrawable(android.graphics.Color.TRANSPARENT)
					);
				}
			}
		});

		mViewBinding.randomButton.setOnCheckedChangeListener((v, checked) -> {
			if (mPdBinding != null) {
				mPdBinding.sendMessageForNextBeat(mSendName, RANDOM_SAMPLE, checked ? 1 : 0);
			}
			// While random is on, Pd picks the sample, so manual selection is disabled.
			mViewBinding.sampleSelector.setEnabled(!checked);
		});

		mViewBinding.breakButton.setOnCheckedChangeListener((v, checked) -> {
			if (mPdBinding != null) {
				mPdBinding.sendMessageForNextBeat(mSendName, BREAK, checked ? 1 : 0);
			}
		});

		if (mPdBinding != null) {
			// Seconds since midnight (0 to 86399) give a seed that differs between sessions.
			mPdBinding.sendToPd(RANDOM_SEED,
					LocalTime.now().toSecondOfDay()
			); //to be always a little different
		}

		mPitchAndPanning.setPitchSlider(mViewBinding.pitchSlider);
		mViewBinding.pitchSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				// Slider progress is in cents: 0 gives 1.0, 1200 gives 2.0 (one octave up), 600
				// gives about 1.414.
				float v = (float) Math.pow(2, i / 1200f); //2^x normalization to get a cents-curve
				if (mPdBinding != null) {
					mPdBinding.sendMessage(mSendName, PITCH, v);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		mPitchAndPanning.setPanSlider(mViewBinding.panSlider);
		mViewBinding.panSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				if (mPdBinding != null) {
					// Progress is scaled by 1/100, e.g. 50 gives 0.5.
					mPdBinding.sendMessage(mSendName, PANNING, i / 100f);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		mViewBinding.useOrientationPitch.setOnCheckedChangeListener((compoundButton, b) -> {
			mPitchAndPanning.setUseOrientationForPitch(b);
		});

		mViewBinding.useOrientationPanning.setOnCheckedChangeListener((compoundButton, b) -> {
			mPitchAndPanning.setUseOrientationForPanning(b);
		});

		mViewBinding.volumeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				if (mPdBinding != null) {
					// Volume is sent as the raw slider progress, without scaling.
					mPdBinding.sendMessage(mSendName, VOLUME, i);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		mViewBinding.sampleSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Selections made while random is on are not forwarded, since Pd chooses the
				// sample then.
				if (mPdBinding != null && !mViewBinding.randomButton.isChecked()) {
					mPdBinding.sendMessage(mSendName, SELECT_SAMPLE_INDEX, i);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so the destroyed view is not kept; methods that use the view check for null
		// first.
		mViewBinding = null;
	}

	private void bindReceiver() {
		// Called from both setSendName and setPdBinding; does nothing until both are set.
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

	@Override
	public void setEnabled(boolean isEnabled) {
		if (mViewBinding == null) {
			return;
		}

		mViewBinding.playButton.setEnabled(isEnabled);
	}

	@Override
	public void addMessage(String symbol, Object[] args) {
		// Only loop start is handled; other messages to this receiver are ignored.
		if (Objects.equals(symbol, RECEIVE_LOOP_START)) {
			flashLoop();
		}
	}

	/**
	 * Bound to the main looper, so that what Pd's thread hands on and the delayed background reset
	 * run on the UI thread.
	 */
	final Handler resetBackgroundHandler = new Handler(Looper.getMainLooper());

	/**
	 * Flashes the group on loop start: clears the background now and restores it 50 ms later.
	 */
	private void flashLoop() {
		resetBackgroundHandler.post(() -> {
			// A message that arrives after onDestroyView finds no view to flash.
			if (mViewBinding == null) {
				return;
			}
			//reset background
			mViewBinding.container.setBackground(
					new ColorDrawable(android.graphics.Color.TRANSPARENT)
			);

			//but do again after 50 ms
			resetBackgroundHandler.postDelayed(() -> {
				// The background is restored only if the group is still playing; stopping within
				// the 50 ms, or the view going, leaves it as it is.
				if (mViewBinding != null && mViewBinding.playButton.isChecked()) {
					mViewBinding.container.setBackground(
							new ColorDrawable(
									Color.getColorFromAttr(requireContext(), R.attr.topBackground)
							)
					);
				}
			}, 50);
		});
	}

	@Override
	public void addFloat(float x) {
		// Pd sends the selected index as a float, truncated here, e.g. 2.0 gives position 2. When
		// the position changes, the spinner listener fires and may send "sel" back. It is set on
		// the UI thread, and not once the view is gone.
		resetBackgroundHandler.post(() -> {
			if (mViewBinding != null) {
				Objects.requireNonNull(mViewBinding.sampleSelector).setSelection((int) x);
			}
		});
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

	/**
	 * Plain adapter; each entry is shown through SampleInformation.toString().
	 */
	private static class SampleInformationAdapter extends ArrayAdapter<SampleInformation> {

		public SampleInformationAdapter(Context context, int resource,
		                                List<SampleInformation> sampleInformations) {
			super(context, resource, sampleInformations);
		}
	}
}
