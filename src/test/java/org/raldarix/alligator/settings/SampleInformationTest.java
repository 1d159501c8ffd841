/*
 * Checks the JSON conversion of SampleInformation: readConfigurationFromJson turns a JSON array
 * into samples placed in the given folder, and SerializeSamplesForWriting turns samples back into
 * UTF-8 JSON bytes.
 */
package org.raldarix.alligator.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

/**
 * How sample lists are read from and written to a config.json.
 */
public class SampleInformationTest {
    @Test
    public void aConfigIsReadIntoTheGivenFolderWithTheDefaultBpmForNone() {
        List<SampleInformation> samples = SampleInformation.readConfigurationFromJson(
                "[{\"sampleGroup\":\"group1\",\"position\":2,\"fileName\":\"a.wav\"}]", "/pack");
        // The entry has no bpm, so DEFAULT_BPM is filled in, and the folder comes from the second
        // argument.
        assertEquals(List.of(new SampleInformation("group1", 2, "a.wav", "/pack", AppSettings.DEFAULT_BPM)), samples);
    }

    @Test
    public void textThatIsNoSampleListGivesNull() {
        assertNull(SampleInformation.readConfigurationFromJson("not json", ""));
        // A single object is valid JSON but is not a list, so it is rejected.
        assertNull(SampleInformation.readConfigurationFromJson("{\"sampleGroup\":\"group1\"}", ""));
        // An entry with only a position lacks the group and the file name.
        assertNull(SampleInformation.readConfigurationFromJson("[{\"position\":1}]", ""));
        assertNull(SampleInformation.readConfigurationFromJson("", ""));
    }

    @Test
    public void writingKeepsTheSlotsWithFilesAndLeavesTheFolderOut() {
        byte[] json = SampleInformation.SerializeSamplesForWriting(List.of(
                new SampleInformation("group2", 0, "b.wav", "/files", 90),
                SampleInformation.createEmptySample("group2", 1)));
        // The empty slot from createEmptySample is dropped and the folder /files is not written,
        // which leaves group, position, file name and bpm, in that order.
        assertEquals("[{\"sampleGroup\":\"group2\",\"position\":0,\"fileName\":\"b.wav\",\"bpm\":90}]",
                new String(json, StandardCharsets.UTF_8));
    }
}
