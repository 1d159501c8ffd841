/*
 * Shows the help screen with the saved day/night mode applied, plus a demo image in the variant
 * that fits that mode. An explicit night or day setting picks the image directly. Any other mode
 * reads the system's current UI mode instead. As on the other screens, the shared menu leads up or
 * to the settings.
 */
package org.raldarix.alligator.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NavUtils;

import java.io.IOException;

import org.raldarix.alligator.R;
import org.raldarix.alligator.databinding.HelpActivityBinding;
import org.raldarix.alligator.settings.AppSettings;

public class HelpActivity extends AppCompatActivity {
    private HelpActivityBinding mViewBinding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewBinding = HelpActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        try {
            final var appSettings = AppSettings.loadSettings(this);
            // Only the default night mode is set here. The image choice below still depends on the
            // mode that was read.
            AppCompatDelegate.setDefaultNightMode(appSettings.getColorSettings());
            switch (appSettings.getColorSettings()) {
                // The MODE_NIGHT_YES and MODE_NIGHT_NO cases map straight to the night and day
                // images, and need no look at the system configuration.
                case AppCompatDelegate.MODE_NIGHT_YES ->
                    mViewBinding.demoImage.setImageResource(R.drawable.help_demo_night);
                case AppCompatDelegate.MODE_NIGHT_NO ->
                    mViewBinding.demoImage.setImageResource(R.drawable.help_demo);
                default -> {
                    // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night bits. So a
                    // device in dark mode gives UI_MODE_NIGHT_YES and gets the night image, while
                    // day or undefined gives the day image.
                    final int nightModeFlags =
                        getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

                    if (AppCompatDelegate.MODE_NIGHT_YES == appSettings.getColorSettings()
                        || Configuration.UI_MODE_NIGHT_YES == nightModeFlags) {
                        mViewBinding.demoImage.setImageResource(R.drawable.help_demo_night);
                    } else {
                        mViewBinding.demoImage.setImageResource(R.drawable.help_demo);
                    }
                }
            }
        } catch (IOException e) {
            // A settings read failure ends onCreate unchecked, before the menu is built.
            throw new RuntimeException(e);
        }

        createMenu();

    }

    private void createMenu() {
        mViewBinding.actionBar.inflateMenu(R.menu.main);
        // The About entry of the shared main menu is removed on this screen too.
        mViewBinding.actionBar.getMenu().removeItem(R.id.action_about);
        mViewBinding.actionBar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_bar:
                    NavUtils.navigateUpFromSameTask(this);
                    return true;
                case R.id.action_settings:
                    // User chose the "Settings" item, show the app settings UI...
                    final var settingsIntent = new Intent(this, SettingsActivity.class);
                    startActivity(settingsIntent);
                    return true;
                // The default case falls through to the shared return, so every item, known or
                // not, counts as handled.
                default:
            }
            return true;
        });
    }
}
