/*
 * Shows the app's version and a toolbar menu, after applying the saved day/night color setting.
 * The layout is bound and set as content before settings are read. If the settings cannot be read,
 * onCreate stops with an unchecked exception, and the version text and menu are never set.
 */
package org.raldarix.alligator.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NavUtils;

import java.io.IOException;

import org.raldarix.alligator.BuildConfig;
import org.raldarix.alligator.R;
import org.raldarix.alligator.databinding.AboutActivityBinding;
import org.raldarix.alligator.settings.AppSettings;

public class AboutActivity extends AppCompatActivity {
    private AboutActivityBinding mViewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewBinding = AboutActivityBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        try {
            AppSettings appSettings = AppSettings.loadSettings(this);
            // getColorSettings yields an AppCompatDelegate night mode, which is applied app-wide
            // as the default.
            AppCompatDelegate.setDefaultNightMode(appSettings.getColorSettings());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        final var versionText = mViewBinding.version;
        // The build's version name is put into the formatted about_version string.
        versionText.setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));

        createMenu();

    }

    private void createMenu() {
        mViewBinding.actionBar.inflateMenu(R.menu.main);
        // The shared main menu has an About entry, which is removed here so this screen offers no
        // link to itself.
        mViewBinding.actionBar.getMenu().removeItem(R.id.action_about);
        mViewBinding.actionBar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_bar:
                    // Goes back to the parent activity declared for this one, within the current
                    // task.
                    NavUtils.navigateUpFromSameTask(this);
                    return true;
                case R.id.action_settings:
                    // User chose the "Settings" item, show the app settings UI...
                    final var settingsIntent = new Intent(this, SettingsActivity.class);
                    startActivity(settingsIntent);
                    return true;
                default:
                    // Any other item is still reported as handled.
                    return true;
            }
        });
    }
}
