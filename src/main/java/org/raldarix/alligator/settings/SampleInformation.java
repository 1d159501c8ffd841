/*
 * Describes one sample slot: its group name, position within the group, file name, folder and
 * tempo. It also converts lists of slots to and from the config.json format. Lists read from JSON
 * are rebuilt through the constructor, so each entry gets the folder chosen by the caller and a
 * default bpm when none was given. Equality covers all five fields, and the nested comparator
 * orders slots by position for display.
 */
package org.raldarix.alligator.settings;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.raldarix.alligator.utils.FileUtils;

public class SampleInformation {
    private final String sampleGroup;
    /**
     * The only mutable field, lowered by AppSettings.removeSample; it is part of hashCode, so
     * changing it alters the hash of an entry already stored in a hash set.
     */
    private int position;

    private final String fileName;
    private final String dir;
    private final int bpm;

    public SampleInformation(String sampleGroup, int position, String fileName, String dir, int bpm) {
        this.sampleGroup = sampleGroup;
        this.position = position;
        this.fileName = fileName;
        this.dir = dir;
        // A bpm of 0, as a JSON entry without bpm yields, becomes DEFAULT_BPM: 0 becomes 120 while
        // 90 stays 90.
        this.bpm = bpm == 0 ? AppSettings.DEFAULT_BPM : bpm;
    }

    public static SampleInformation createEmptySample(String sampleGroup, int position) {
        // A null file name and folder mark the slot as empty, which SampleGroupAdapter shows
        // without a bpm.
        return new SampleInformation(sampleGroup, position, null, null, AppSettings.DEFAULT_BPM);
    }

    public static List<SampleInformation> loadSampleInformation(File info) throws IOException {
        final String absoluteParent = info.getAbsoluteFile().getParent();
        final String jsonString = FileUtils.readFile(info.getAbsolutePath(), StandardCharsets.UTF_8);
        final Gson gson = new Gson();
        final SampleInformation[] array = gson.fromJson(jsonString, new TypeToken<SampleInformation[]>() {
        }.getType());

        // Gson fills fields without running this class's constructor, so each entry is rebuilt
        // here to apply the bpm default and to set dir to the config file's own folder.
        return Arrays.stream(array).map((arr) -> new SampleInformation(arr.sampleGroup, arr.position, arr.fileName, absoluteParent, arr.bpm)).collect(Collectors.toList());
    }

    /**
     * Reads a sample list as config.json holds it, every entry placed in dir. Returns null where
     * the text is no sample list.
     */
    public static List<SampleInformation> readConfigurationFromJson(String json, String dir) {
        final SampleInformation[] array;
        try {
            array = new Gson().fromJson(json, SampleInformation[].class);
        } catch (JsonParseException e) {
            return null;
        }
        // Every entry needs a group and a file name, and one bad entry rejects the whole list; the
        // JSON text null gives a null array and is rejected as well.
        if (array == null || Arrays.stream(array).anyMatch(s -> s == null || s.sampleGroup == null || s.fileName == null)) {
            return null;
        }
        return Arrays.stream(array).map((arr) -> new SampleInformation(arr.sampleGroup, arr.position, arr.fileName, dir, arr.bpm)).collect(Collectors.toList());
    }

    /**
     * Writes the samples as config.json holds them: group, position, file name and bpm of each
     * slot that has a file, as UTF-8 JSON. The folder is left out, since the config's own folder
     * is the samples' folder.
     */
    public static byte[] SerializeSamplesForWriting(List<SampleInformation> samples) {
        // Empty slots are dropped, and dir is set to null, which Gson leaves out of the output by
        // default.
        final List<SampleInformation> entries = samples.stream()
                .filter(s -> s.fileName != null)
                .map(s -> new SampleInformation(s.sampleGroup, s.position, s.fileName, null, s.bpm))
                .collect(Collectors.toList());
        return new Gson().toJson(entries).getBytes(StandardCharsets.UTF_8);
    }

    public String getSampleGroup() {
        return sampleGroup;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getBpm() {
        return bpm;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        // Joins folder and file name with the platform separator, so folder /data/x and file
        // kick.wav give /data/x/kick.wav.
        return dir + File.separator + fileName;
    }

    public String getDir() {
        return dir;
    }

    @Override
    public int hashCode() {
        return Objects.hash(sampleGroup, position, fileName, dir, bpm);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        SampleInformation that = (SampleInformation) obj;
        return position == that.position &&
                bpm == that.bpm &&
                Objects.equals(sampleGroup, that.sampleGroup) &&
                Objects.equals(fileName, that.fileName) &&
                Objects.equals(dir, that.dir);
    }

    @Override
    public String toString() {
        // Returns the file name alone, which is null for an empty slot.
        return fileName;
    }

    public static class SampleInformationComparator implements Comparator<SampleInformation>, Serializable {
        @Override
        public int compare(SampleInformation o1, SampleInformation o2) {
            // Orders slots by ascending position, so position 1 sorts before 3 because 1 - 3 is
            // negative.
            return o1.getPosition() - o2.getPosition();
        }
    }
}
