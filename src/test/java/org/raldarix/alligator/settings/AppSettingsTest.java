/*
 * Checks how AppSettings arranges its flat list of SampleInformation into SampleGroup slots, how
 * it renumbers them on removal and replacement, how it compares settings, and how it maps the
 * colour scheme to a night mode. Each test builds settings through withSamples or setSamples and
 * reads them back through getSampleGroups or getSamples. The helper sample fixes the folder and
 * bpm, so only group, position and file name vary. The helper files turns a group into
 * "position:file" strings, which keeps the assertions short.
 */
package org.raldarix.alligator.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * The rules by which the settings group, number and compare their sample slots.
 */
public class AppSettingsTest {
    /**
     * Wraps the samples in an ArrayList because List.of gives an unmodifiable list, and these
     * tests go on to add, replace and remove samples.
     */
    private static AppSettings withSamples(SampleInformation... samples) {
        AppSettings settings = new AppSettings();
        settings.setSamples(new ArrayList<>(List.of(samples)));
        return settings;
    }

    private static SampleInformation sample(String group, int position, String file) {
        return new SampleInformation(group, position, file, "/samples", 120);
    }

    private static List<String> files(SampleGroup group) {
        // An empty slot has no file name, so it shows as, for example, "2:null".
        return group.getSamples().stream().map(s -> s.getPosition() + ":" + s.getFileName()).collect(Collectors.toList());
    }

    @Test
    public void groupsAreSortedGetOneEmptySlotAndMissingOnesArePadded() {
        AppSettings settings = withSamples(sample("group3", 1, "b.wav"), sample("group3", 0, "a.wav"), sample("group1", 0, "c.wav"));
        List<SampleGroup> groups = settings.getSampleGroups();
        // Groups that hold samples come first, sorted by name, and the missing names up to group6
        // follow in order, so group3 comes before group2 here.
        assertEquals(List.of("group1", "group3", "group2", "group4", "group5", "group6"),
                groups.stream().map(SampleGroup::getName).collect(Collectors.toList()));
        // group3's slots come out in position order although b.wav was given first, and one empty
        // slot follows at position 2.
        assertEquals(List.of("0:a.wav", "1:b.wav", "2:null"), files(groups.get(1)));
        // A padded group holds just one empty slot, at position 0.
        assertEquals(List.of("0:null"), files(groups.get(2)));
    }

    @Test
    public void aFullGroupGetsNoEmptySlot() {
        AppSettings settings = new AppSettings();
        List<SampleInformation> samples = new ArrayList<>();
        // Fills every position from 0 to MAX_SAMPLES_PER_GROUP - 1, so no position is left over
        // for an empty slot.
        for (int position = 0; position < AppSettings.MAX_SAMPLES_PER_GROUP; position++) {
            samples.add(sample("group1", position, position + ".wav"));
        }
        settings.setSamples(samples);
        assertEquals(AppSettings.MAX_SAMPLES_PER_GROUP, settings.getSampleGroups().get(0).getSamples().size());
    }

    @Test
    public void removingASlotRenumbersOnlyTheLaterSlotsOfItsGroup() {
        AppSettings settings = withSamples(sample("group1", 0, "a.wav"), sample("group1", 1, "b.wav"),
                sample("group1", 2, "c.wav"), sample("group2", 2, "d.wav"));
        settings.removeSample("group1", 1);
        // c.wav moves from position 2 to 1, and the freed end becomes an empty slot at 2.
        assertEquals(List.of("0:a.wav", "1:c.wav", "2:null"), files(settings.getSampleGroups().get(0)));
        // Index 2 of the flat list is now d.wav of group2, which keeps position 2 because only
        // group1 is renumbered.
        assertEquals(2, settings.getSamples().get(2).getPosition());
        // group1 holds nothing at position 7, so nothing is removed.
        settings.removeSample("group1", 7);
        assertEquals(3, settings.getSamples().size());
    }

    @Test
    public void addingToAnOccupiedSlotReplacesIt() {
        AppSettings settings = withSamples(sample("group1", 0, "a.wav"));
        settings.addOrUpdateSample(sample("group1", 0, "b.wav"));
        settings.addOrUpdateSample(sample("group1", 1, "c.wav"));
        assertEquals(List.of("0:b.wav", "1:c.wav", "2:null"), files(settings.getSampleGroups().get(0)));
    }

    @Test
    public void settingsCompareOnlyTheirSamplesAsSets() {
        AppSettings first = withSamples(sample("group1", 0, "a.wav"), sample("group2", 0, "b.wav"));
        AppSettings second = withSamples(sample("group2", 0, "b.wav"), sample("group1", 0, "a.wav"));
        second.setBpm(90);
        // The two are equal although their samples are in a different order and only second has
        // bpm 90.
        assertEquals(first, second);
        // Replacing group2's slot 0 with another file is enough to make them unequal.
        second.addOrUpdateSample(sample("group2", 0, "c.wav"));
        assertNotEquals(first, second);
    }

    @Test
    public void theColourSchemeGivesTheNightMode() {
        AppSettings settings = new AppSettings();
        settings.setColorScheme(AppSettings.COLOR_SCHEME_DARK);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, settings.getColorSettings());
        settings.setColorScheme(AppSettings.COLOR_SCHEME_LIGHT);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, settings.getColorSettings());
        settings.setColorScheme(AppSettings.COLOR_SCHEME_AUTO);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, settings.getColorSettings());
    }
}
