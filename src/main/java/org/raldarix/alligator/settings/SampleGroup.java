package org.raldarix.alligator.settings;

import java.util.ArrayList;
import java.util.List;

/**
 * One sample group as the settings show it: its name ("group1" to "group6") and its sample slots.
 */
public class SampleGroup {
    private String name;
    private List<SampleInformation> samples = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SampleInformation> getSamples() {
        return samples;
    }

    public void setSamples(List<SampleInformation> samples) {
        this.samples = samples;
    }
}
