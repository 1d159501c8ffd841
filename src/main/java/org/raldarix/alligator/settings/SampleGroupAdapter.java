/*
 * Feeds an expandable list with sample groups as parent rows and each group's slots as child rows.
 * It shows group names, and for slots that hold a file, the file name and bpm. The group list is
 * read by index on every call, so it is used as given; setSampleGroups swaps it and triggers a
 * redraw.
 */
package org.raldarix.alligator.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import org.raldarix.alligator.R;

public class SampleGroupAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private List<? extends SampleGroup> sampleGroups;

    public SampleGroupAdapter(Context context, List<? extends SampleGroup> sampleGroups) {
        this.context = context;
        this.sampleGroups = sampleGroups;
    }

    public void setSampleGroups(List<? extends SampleGroup> sampleGroups) {
        this.sampleGroups = sampleGroups;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return sampleGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // When groups come from AppSettings.getSampleGroups, this count includes the padded empty
        // slots, so they appear as rows too.
        return sampleGroups.get(groupPosition).getSamples().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return sampleGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return sampleGroups.get(groupPosition).getSamples().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just indexes, so a row's id changes when groups are reordered or the list is
        // replaced.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final SampleGroup group = (SampleGroup) getGroup(groupPosition);
        // A view is inflated only when none is recycled; a recycled view is refilled below, so
        // every field must be set on each call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.settings_samplegroup, null);
        }
        final TextView groupTextView = convertView.findViewById(R.id.group_name);
        // Trimming affects the display only; the group keeps its stored name.
        groupTextView.setText(group.getName().trim());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final SampleInformation sample = (SampleInformation) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.settings_sample_item, null);
        }
        final TextView sampleName = convertView.findViewById(R.id.sampleName);
        final TextView bpm = convertView.findViewById(R.id.bpm);
        // A slot with no file name is an empty slot, shown with the empty string resource and no
        // bpm.
        if (sample.getFileName() != null) {
            sampleName.setText(sample.getFileName());
            bpm.setText(Integer.toString(sample.getBpm()));
            // A row recycled from an empty slot had its bpm hidden.
            bpm.setVisibility(View.VISIBLE);
        } else {
            sampleName.setText(R.string.empty);
            bpm.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, empty slots included.
        return true;
    }
}
