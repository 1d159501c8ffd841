/*
 * Checks how PitchAndPanning turns a device orientation into the progress of its pitch and pan
 * sliders for each locked screen orientation. It also checks that switching an axis off leaves its
 * slider where it was. Robolectric supplies the application context that real SeekBars need.
 */
package org.raldarix.alligator.utils;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Which tilt moves which slider, by the locked screen orientation.
 */
@RunWith(RobolectricTestRunner.class)
public class PitchAndPanningTest {
    /**
     * With a maximum of 100 the middle is 50, so a tilt of TILT moves a slider by 25, to either 25
     * or 75.
     */
    private static final float TILT = (float) (Math.PI / 8);

    @Test
    public void landscapeSwapsTheAxesAndReverseTurnsTheirSigns() {
        SeekBar pitch = new SeekBar(RuntimeEnvironment.getApplication());
        SeekBar pan = new SeekBar(RuntimeEnvironment.getApplication());
        pitch.setMax(100);
        pan.setMax(100);
        PitchAndPanning tilt = new PitchAndPanning();
        tilt.setPitchSlider(pitch);
        tilt.setPanSlider(pan);
        tilt.setUseOrientationForPitch(true);
        tilt.setUseOrientationForPanning(true);

        // Half of the full tilt moves a slider a quarter of its range from the middle.
        tilt.setOrientation(new float[]{0, TILT, 0}, SCREEN_ORIENTATION_LANDSCAPE);
        // In landscape the second orientation value moves the pan slider to 25 and leaves pitch at
        // the middle.
        assertEquals(50, pitch.getProgress());
        assertEquals(25, pan.getProgress());
        // In reverse landscape it is the third value, a positive TILT, that moves pitch to 25.
        tilt.setOrientation(new float[]{0, 0, TILT}, SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        assertEquals(25, pitch.getProgress());
        assertEquals(50, pan.getProgress());
        // In reverse portrait a positive TILT in the second value lowers pitch to 25, and a
        // negative TILT in the third value raises pan to 75.
        tilt.setOrientation(new float[]{0, TILT, -TILT}, SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        assertEquals(25, pitch.getProgress());
        assertEquals(75, pan.getProgress());

        tilt.setUseOrientationForPitch(false);
        // With pitch use switched off, twice the tilt leaves pitch at its last value of 25.
        tilt.setOrientation(new float[]{0, 2 * TILT, 0}, SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        assertEquals(25, pitch.getProgress());
    }
}
