package org.raldarix.alligator.utils;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;

import android.widget.SeekBar;

/**
 * Lets the device's tilt steer a fragment's sliders: tilting forward and back moves the pitch
 * slider, tilting left and right the pan slider, each only while its toggle is on. A tilt of
 * MAX_TILT radians or more either way moves the slider to its end; level puts it in the middle.
 * Setting the progress fires the slider's listener, which sends the value to Pd.
 */
public class PitchAndPanning {
    private static final double MAX_TILT = Math.PI / 4;

    private SeekBar pitchSlider;
    private SeekBar panSlider;
    private boolean useOrientationForPitch;
    private boolean useOrientationForPanning;

    public void setPitchSlider(SeekBar pitchSlider) {
        this.pitchSlider = pitchSlider;
    }

    public void setPanSlider(SeekBar panSlider) {
        this.panSlider = panSlider;
    }

    public void setUseOrientationForPitch(boolean useOrientationForPitch) {
        this.useOrientationForPitch = useOrientationForPitch;
    }

    public void setUseOrientationForPanning(boolean useOrientationForPanning) {
        this.useOrientationForPanning = useOrientationForPanning;
    }

    /**
     * @param orientation azimuth, pitch and roll of the device in radians, as
     *                    SensorManager.getOrientation gives them
     * @param axisSwap    the locked screen orientation: in landscape the device's pitch axis runs
     *                    left and right on the screen, and a reverse orientation turns both signs
     */
    public void setOrientation(float[] orientation, int axisSwap) {
        final boolean landscape = axisSwap == SCREEN_ORIENTATION_LANDSCAPE || axisSwap == SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        final int sign = axisSwap == SCREEN_ORIENTATION_REVERSE_PORTRAIT || axisSwap == SCREEN_ORIENTATION_REVERSE_LANDSCAPE ? -1 : 1;
        final float forwardAndBack = sign * (landscape ? orientation[2] : orientation[1]);
        final float leftAndRight = sign * (landscape ? -orientation[1] : orientation[2]);
        if (useOrientationForPitch && pitchSlider != null) {
            moveSlider(pitchSlider, forwardAndBack);
        }
        if (useOrientationForPanning && panSlider != null) {
            moveSlider(panSlider, leftAndRight);
        }
    }

    private static void moveSlider(SeekBar slider, float tilt) {
        final double share = (Math.max(-MAX_TILT, Math.min(MAX_TILT, tilt)) + MAX_TILT) / (2 * MAX_TILT);
        slider.setProgress((int) Math.round(slider.getMin() + share * (slider.getMax() - slider.getMin())));
    }
}
