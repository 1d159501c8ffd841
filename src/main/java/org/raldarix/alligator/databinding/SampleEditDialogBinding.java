/*
 * Binds the sample_edit_dialog layout, whose LinearLayout root holds the bpm EditText, a file
 * select Button, three TextViews for the sample's name, group and position, and an inner
 * LinearLayout. inflate builds the view tree and bind collects the six views by id, so callers
 * read and set them through fields rather than repeated lookups; an instance exists only when all
 * six were found.
 */
package org.raldarix.alligator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.raldarix.alligator.R;

public final class SampleEditDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText bpm;

  /**
   * Unlike the recording and sample group bindings, container here is a separate descendant found
   * by id, so it is a different view from the root returned by getRoot.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button fileSelect;

  @NonNull
  public final TextView sampleGroup;

  @NonNull
  public final TextView sampleName;

  @NonNull
  public final TextView samplePosition;

  private SampleEditDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText bpm,
      @NonNull LinearLayout container, @NonNull Button fileSelect, @NonNull TextView sampleGroup,
      @NonNull TextView sampleName, @NonNull TextView samplePosition) {
    this.rootView = rootView;
    this.bpm = bpm;
    this.container = container;
    this.fileSelect = fileSelect;
    this.sampleGroup = sampleGroup;
    this.sampleName = sampleName;
    this.samplePosition = samplePosition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; the view is added below by hand so bind
    // always receives the layout's own root.
    View root = inflater.inflate(R.layout.sample_edit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleEditDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id, so the break exits with id naming the first of the six
    // views that is missing; views are checked in this order and later ones are not examined after
    // a gap.
    missingId: {
      id = R.id.bpm;
      EditText bpm = ViewBindings.findChildViewById(rootView, id);
      if (bpm == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.file_select;
      Button fileSelect = ViewBindings.findChildViewById(rootView, id);
      if (fileSelect == null) {
        break missingId;
      }

      id = R.id.sample_group;
      TextView sampleGroup = ViewBindings.findChildViewById(rootView, id);
      if (sampleGroup == null) {
        break missingId;
      }

      id = R.id.sample_name;
      TextView sampleName = ViewBindings.findChildViewById(rootView, id);
      if (sampleName == null) {
        break missingId;
      }

      id = R.id.sample_position;
      TextView samplePosition = ViewBindings.findChildViewById(rootView, id);
      if (samplePosition == null) {
        break missingId;
      }

      return new SampleEditDialogBinding((LinearLayout) rootView, bpm, container, fileSelect,
          sampleGroup, sampleName, samplePosition);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
