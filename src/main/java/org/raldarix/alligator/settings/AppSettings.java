/*
 * Keeps the app's tempo, color scheme and list of sample slots. It loads them from the default
 * shared preferences and from a config.json taken out of the bundled samples archive, and writes
 * them back as preference entries with the slot list stored as JSON. loadSettings is the entry
 * point: it reads the preferences, falls back to reset when the config file is absent, and
 * otherwise prefers a saved non-empty slot list over the archive's. Callers change slots through
 * addOrUpdateSample and removeSample, which key each slot by group name and position, then persist
 * with saveSettings. getSampleGroups turns the flat list into display groups padded with empty
 * slots.
 */
package org.raldarix.alligator.settings;

import static androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
import static androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO;
import static androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.raldarix.alligator.R;
import org.raldarix.alligator.utils.FileUtils;

public class AppSettings {
    private static final String BPM = "bpm";
    public static final String CONFIG_FILE = "config.json";
    private static final String SAMPLES = "samples";
    private static final String COLOR_SCHEME = "color_scheme";
    public static final String COLOR_SCHEME_AUTO = "AUTO";
    public static final String COLOR_SCHEME_DARK = "NIGHT";
    public static final String COLOR_SCHEME_LIGHT = "DAY";
    /**
     * Prefix for the names of the groups that getSampleGroups adds when fewer than GROUP_COUNT
     * exist, giving group1 through group6.
     */
    private static final String GROUP_PREFIX = "group";

    public static final int GROUP_COUNT = 6;
    public static final int MAX_SAMPLES_PER_GROUP = 10;
    public static final int DEFAULT_BPM = 120;
    public static final int MIN_BPM = 30;
    public static final int MAX_BPM = 300;

    /**
     * Stored in preferences as a float; when nothing is saved, DEFAULT_BPM is widened from int.
     */
    private float bpm;
    private String colorScheme;
    /**
     * Flat list of slots, each identified by group name plus position; list order carries no
     * meaning, since getSampleGroups sorts each group by position.
     */
    private List<SampleInformation> samples;

    /**
     * Loads the application settings from the shared preferences file.
     * This method loads the standard sound settings out of a configured file but can be changed by the user.
     *
     * @param context the application context
     * @throws IOException if any file failed to be loaded
     */
    public static AppSettings loadSettings(Context context) throws IOException {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final AppSettings appSettings = new AppSettings();
        appSettings.bpm = preferences.getFloat(BPM, DEFAULT_BPM);
        appSettings.colorScheme = preferences.getString(COLOR_SCHEME, COLOR_SCHEME_AUTO);

        // The boolean passed here is false, while reset passes true; when the returned file does
        // not exist, the defaults are rebuilt.
        final File jsonFile = FileUtils.getFileFromZip(context, R.raw.samples, CONFIG_FILE, false);
        if (!jsonFile.exists()) {
            // load settings from default values and extract them to the app data
            appSettings.reset(context);
            return appSettings;
        }

        final List<SampleInformation> sampleInformations = SampleInformation.loadSampleInformation(jsonFile);
        final List<SampleInformation> currentSampleInfo = getSampleInformations(preferences);
        // A saved list wins only if it parsed to a non-empty list. A missing key gives null from
        // Gson, and a saved empty list also falls back to the archive's config.
        appSettings.samples = currentSampleInfo != null && !currentSampleInfo.isEmpty() ? currentSampleInfo : sampleInformations;

        return appSettings;
    }

    public void reset(Context context) throws IOException {
        this.bpm = DEFAULT_BPM;
        // Files are cleared before the archive's config is fetched again, so the slot list is
        // rebuilt from the bundled copy; bpm is reset but colorScheme keeps its current value.
        FileUtils.clearAll(context);

        this.samples = SampleInformation.loadSampleInformation(FileUtils.getFileFromZip(context, R.raw.samples, CONFIG_FILE, true));
        // Saving right away means the next loadSettings finds the reset list in preferences.
        this.saveSettings(context);
    }

    private static List<SampleInformation> getSampleInformations(SharedPreferences preferences) {
        final Gson gson = new Gson();
        // The TypeToken keeps the element type, so Gson builds SampleInformation objects rather
        // than generic maps.
        return gson.fromJson(preferences.getString(SAMPLES, null), new TypeToken<ArrayList<SampleInformation>>() {
        }.getType());
    }

    public void saveSettings(Context context) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(BPM, bpm);
        editor.putString(COLOR_SCHEME, colorScheme);
        // The whole slot list goes under SAMPLES as one JSON string, read back by
        // getSampleInformations; apply() writes asynchronously, so a failed write is not reported
        // here.
        editor.putString(SAMPLES, new Gson().toJson(samples));
        editor.apply();
    }

    public float getBpm() {
        return bpm;
    }

    public void setBpm(float bpm) {
        this.bpm = bpm;
    }

    public String getColorScheme() {
        return colorScheme;
    }

    public void setColorScheme(String colorScheme) {
        this.colorScheme = colorScheme;
    }

    public List<SampleInformation> getSamples() {
        return samples;
    }

    public void setSamples(List<SampleInformation> samples) {
        this.samples = samples;
    }

    public ArrayList<SampleGroup> getSampleGroups() {
        final ArrayList<SampleGroup> groups = new ArrayList<>();

        // Grouping builds new lists, so the sorting and padding below leave the samples field
        // untouched.
        final Map<String, List<SampleInformation>> collect = samples.stream().collect(Collectors.groupingBy(SampleInformation::getSampleGroup));
        Set<Map.Entry<String, List<SampleInformation>>> entries = collect.entrySet();

        for (Map.Entry<String, List<SampleInformation>> entry : entries) {
            final SampleGroup g = new SampleGroup();
            g.setName(entry.getKey());

            final List<SampleInformation> value = entry.getValue();
            value.sort(new SampleInformation.SampleInformationComparator());
            // Adds one empty slot after the last one. A group with 3 samples gets an empty sample
            // at position 3 and shows 4 rows, while a full group of 10 gets none.
            if (MAX_SAMPLES_PER_GROUP > value.size()) {
                value.add(SampleInformation.createEmptySample(entry.getKey(), value.size()));
            }
            g.setSamples(new ArrayList<>(value));
            groups.add(g);
        }
        groups.sort(Comparator.comparing(SampleGroup::getName));
        // Only names group1 to group6 are checked, and the added groups come after the sort, so
        // they follow the existing ones. With group1 and group3 present, group2, group4, group5
        // and group6 are added, each holding one empty slot at position 0.
        if (groups.size() < GROUP_COUNT) {
            // need to fill up groups
            for (int i = 1; i <= GROUP_COUNT; i++) {
                final String name = GROUP_PREFIX + i;
                if (groups.stream().noneMatch((g) -> Objects.equals(g.getName(), name))) {
                    final SampleGroup g = new SampleGroup();
                    g.setName(name);

                    final List<SampleInformation> value = new ArrayList<>();
                    value.add(SampleInformation.createEmptySample(name, value.size()));
                    g.setSamples(new ArrayList<>(value));
                    groups.add(g);
                }
            }
        }

        return groups;
    }

    public void removeSample(String sampleGroup, int position) {
        // Only the first slot matching both group and position is removed; with no match nothing
        // changes.
        final Optional<SampleInformation> info = samples.stream().filter((s) -> Objects.equals(s.getSampleGroup(), sampleGroup) && s.getPosition() == position).findFirst();
        if (info.isPresent()) {
            samples.remove(info.get());
            // correct all position numbers
            for (SampleInformation sample : samples) {
                if (Objects.equals(sample.getSampleGroup(), sampleGroup)) {
                    if (sample.getPosition() > position) {
                        sample.setPosition(sample.getPosition() - 1);
                    }
                }
            }
        }
    }

    public void addOrUpdateSample(SampleInformation info) {
        // A slot at the same group and position is replaced. The new entry goes to the end of the
        // list, and getSampleGroups restores position order for display.
        final Optional<SampleInformation> optional = samples.stream().filter((s) -> Objects.equals(s.getSampleGroup(), info.getSampleGroup()) && s.getPosition() == info.getPosition()).findFirst();
        optional.ifPresent(samples::remove);
        samples.add(info);
    }

    @Override
    public int hashCode() {
        // As a set, like equals, so that settings that are equal hash alike.
        return Objects.hash(new HashSet<>(samples));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        AppSettings that = (AppSettings) obj;

        // Only the sample slots are compared, as sets, so bpm, colorScheme, list order and
        // duplicate entries do not affect equality.
        return new HashSet<>(samples).containsAll(that.samples) && new HashSet<>(that.samples).containsAll(samples);
    }

    /**
     * Maps the stored scheme string to an AppCompatDelegate night mode; AUTO and any unrecognized
     * value follow the system.
     */
    public int getColorSettings() {
        if (colorScheme.equals(COLOR_SCHEME_DARK)) {
            return MODE_NIGHT_YES;
        } else if (colorScheme.equals(COLOR_SCHEME_LIGHT)) {
            return MODE_NIGHT_NO;
        }
        return MODE_NIGHT_FOLLOW_SYSTEM;
    }
}
