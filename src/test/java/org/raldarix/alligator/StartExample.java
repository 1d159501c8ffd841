/*
 * Renders one screen of the app to a PNG. The test picks an activity from the system properties
 * and builds it through setup() on a 480×2200 dp screen with native graphics. It waits until any
 * loading screen is gone, then draws the window's decor view into a bitmap and writes it under
 * target. Host.prepare runs first, before any activity is built.
 */
package org.raldarix.alligator;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.raldarix.alligator.activities.AboutActivity;
import org.raldarix.alligator.activities.HelpActivity;
import org.raldarix.alligator.activities.SettingsActivity;
import org.raldarix.alligator.activities.StartupActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here: the main screen, or the screen that the
 * property "screen" names (settings, about, help), and saves a screenshot as target/&lt;screen&gt;.png.
 * With the property "night" set, the device is in night mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h2200dp")
public class StartExample {
	@Test
	public void start() throws Exception {
		Host.prepare();
		// Without the property the main screen is taken, and the file is named main.png.
		String screen = System.getProperty("screen", "main");
		if (Boolean.getBoolean("night")) {
			RuntimeEnvironment.setQualifiers("+night");
			// The suffix only changes the file name: "about" with night set gives
			// target/about-night.png, and the switch below strips it again.
			screen += "-night";
		}
		// Any name other than the three listed, "main" included, falls to StartupActivity.
		Class<? extends Activity> activityClass = switch (screen.replace("-night", "")) {
			case "settings" -> SettingsActivity.class;
			case "about" -> AboutActivity.class;
			case "help" -> HelpActivity.class;
			default -> StartupActivity.class;
		};
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass).setup();
		// On a screen whose layout has no loading_screen view this is null, which the wait accepts
		// at once.
		View loading = controller.get().findViewById(R.id.loading_screen);
		Host.waitFor(() -> loading == null || loading.getVisibility() == View.GONE);

		View root = controller.get().getWindow().getDecorView();
		// setup() has already laid out the window, so the decor view's width and height are its
		// measured size on the configured screen.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target folder has to exist, or the FileOutputStream constructor throws.
		File png = new File("target", screen + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + png.getAbsolutePath());
		controller.close();
	}
}
