/*
 * Opens About, Help, Settings and the main screen with Robolectric and checks their toolbar menus.
 * Each item is clicked through choose, which reports the activity that the item started.
 * Host.prepare runs before each test and Host.endActivities after it.
 */
package org.raldarix.alligator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.raldarix.alligator.Host;
import org.raldarix.alligator.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * About, Help, and the menus that move between the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
	@Before
	public void prepareHost() {
		Host.prepare();
	}

	@After
	public void endActivities() {
		Host.endActivities();
	}

	/**
	 * Picks the menu item of the screen's toolbar and returns the screen it started, if any. The up
	 * item asks the system to go up to the parent that the manifest gives, which Robolectric only
	 * takes note of: for it, that parent is returned.
	 */
	private static String choose(Activity activity, int item) {
		Toolbar toolbar = activity.findViewById(R.id.action_bar);
		// An item missing from the screen's menu gives null, as does an item that starts nothing.
		if (toolbar.getMenu().findItem(item) == null) {
			return null;
		}
		// Runs the item as if tapped; the activities it starts are recorded on the shadow rather
		// than launched.
		toolbar.getMenu().performIdentifierAction(item, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started == null) {
			// The up item is asked for by the id R.id.action_bar; for any other item, no started
			// activity means null.
			return item == R.id.action_bar ? NavUtils.getParentActivityName(activity) : null;
		}
		// The class name, so tests compare it with Class.getName().
		return started.getComponent().getClassName();
	}

	@Test
	public void aboutShowsTheVersionAndItsMenuLeadsUpAndToSettings() {
		Activity about = Host.started(Robolectric.buildActivity(AboutActivity.class)).setup().get();
		// The version line shown on the About screen.
		assertEquals("Version 0.22", ((TextView) about.findViewById(R.id.version)).getText().toString());
		// About offers no item that leads to itself.
		assertNull(choose(about, R.id.action_about));
		assertEquals(SettingsActivity.class.getName(), choose(about, R.id.action_settings));
		assertEquals(StartupActivity.class.getName(), choose(about, R.id.action_bar));
	}

	@Test
	public void helpShowsTheDemoImageOfDayOrNight() {
		Activity help = Host.started(Robolectric.buildActivity(HelpActivity.class)).setup().get();
		ImageView demo = help.findViewById(R.id.demo_image);
		assertEquals(R.drawable.help_demo, shadowOf(demo.getDrawable()).getCreatedFromResId());
		assertEquals(SettingsActivity.class.getName(), choose(help, R.id.action_settings));
		assertEquals(StartupActivity.class.getName(), choose(help, R.id.action_bar));

		// commit() writes at once, so the Help screen built next reads NIGHT and shows the night
		// image.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("color_scheme", "NIGHT").commit();
		help = Host.started(Robolectric.buildActivity(HelpActivity.class)).setup().get();
		demo = help.findViewById(R.id.demo_image);
		assertEquals(R.drawable.help_demo_night, shadowOf(demo.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void settingsMenuLeadsUpAndToAbout() {
		Activity settings = Host.started(Robolectric.buildActivity(SettingsActivity.class)).setup().get();
		assertNull(choose(settings, R.id.action_settings));
		assertEquals(AboutActivity.class.getName(), choose(settings, R.id.action_about));
		assertEquals(StartupActivity.class.getName(), choose(settings, R.id.action_bar));
	}

	@Test
	public void mainMenuLeadsToSettingsAndAbout() {
		Activity main = Host.started(Robolectric.buildActivity(StartupActivity.class)).setup().get();
		// The main screen has no up item.
		assertNull(choose(main, R.id.action_bar));
		assertEquals(SettingsActivity.class.getName(), choose(main, R.id.action_settings));
		assertEquals(AboutActivity.class.getName(), choose(main, R.id.action_about));
	}
}
