/*
 * Binds the recording layout, a LinearLayout row of controls: toggle buttons for rec, play, break
 * and the two orientation options, an export ImageButton, pan, pitch and volume SeekBars, a name
 * TextView and an inner panel. Callers inflate the layout or hand an existing root to bind; bind
 * resolves eleven descendants by id, reuses the root itself as container, and returns an instance
 * only when all of them are found. Each call yields an independent set of references to that
 * particular view tree.
 */
package org.raldarix.alligator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.raldarix.alligator.R;

public final class RecordingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleButton breakButton;

  /**
   * Refers to the same object as the root returned by getRoot, not to a separate child view.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageButton exportButton;

  @NonNull
  public final SeekBar panSlider;

  @NonNull
  public final LinearLayout panel1;

  @NonNull
  public final SeekBar pitchSlider;

  @NonNull
  public final ToggleButton playButton;

  @NonNull
  public final ToggleButton recButton;

  @NonNull
  public final TextView recordingName;

  @NonNull
  public final ToggleButton useOrientationPanning;

  @NonNull
  public final ToggleButton useOrientationPitch;

  @NonNull
  public final SeekBar volumeSlider;

  private RecordingBinding(@NonNull LinearLayout rootView, @NonNull ToggleButton breakButton,
      @NonNull LinearLayout container, @NonNull ImageButton exportButton,
      @NonNull SeekBar panSlider, @NonNull LinearLayout panel1, @NonNull SeekBar pitchSlider,
      @NonNull ToggleButton playButton, @NonNull ToggleButton recButton,
      @NonNull TextView recordingName, @NonNull ToggleButton useOrientationPanning,
      @NonNull ToggleButton useOrientationPitch, @NonNull SeekBar volumeSlider) {
    this.rootView = rootView;
    this.breakButton = breakButton;
    this.container = container;
    this.exportButton = exportButton;
    this.panSlider = panSlider;
    this.panel1 = panel1;
    this.pitchSlider = pitchSlider;
    this.playButton = playButton;
    this.recButton = recButton;
    this.recordingName = recordingName;
    this.useOrientationPanning = useOrientationPanning;
    this.useOrientationPitch = useOrientationPitch;
    this.volumeSlider = volumeSlider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false still lets the inflater build layout params of the
    // parent's type; the manual addView below then keeps the returned root the row itself rather
    // than the parent.
    View root = inflater.inflate(R.layout.recording, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent reaches addView on null here, so callers that pass
      // true must supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so when a lookup returns null the break leaves it
    // holding exactly the id that was missing; the checks run in the order below and stop at the
    // first gap.
    missingId: {
      id = R.id.breakButton;
      ToggleButton breakButton = ViewBindings.findChildViewById(rootView, id);
      if (breakButton == null) {
        break missingId;
      }

      // container is the root cast to LinearLayout rather than a looked-up child, so a root of any
      // other class throws a ClassCastException here, before the remaining views are checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.exportButton;
      ImageButton exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.panSlider;
      SeekBar panSlider = ViewBindings.findChildViewById(rootView, id);
      if (panSlider == null) {
        break missingId;
      }

      id = R.id.panel1;
      LinearLayout panel1 = ViewBindings.findChildViewById(rootView, id);
      if (panel1 == null) {
        break missingId;
      }

      id = R.id.pitchSlider;
      SeekBar pitchSlider = ViewBindings.findChildViewById(rootView, id);
      if (pitchSlider == null) {
        break missingId;
      }

      id = R.id.playButton;
      ToggleButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.recButton;
      ToggleButton recButton = ViewBindings.findChildViewById(rootView, id);
      if (recButton == null) {
        break missingId;
      }

      id = R.id.recording_name;
      TextView recordingName = ViewBindings.findChildViewById(rootView, id);
      if (recordingName == null) {
        break missingId;
      }

      id = R.id.useOrientationPanning;
      ToggleButton useOrientationPanning = ViewBindings.findChildViewById(rootView, id);
      if (useOrientationPanning == null) {
        break missingId;
      }

      id = R.id.useOrientationPitch;
      ToggleButton useOrientationPitch = ViewBindings.findChildViewById(rootView, id);
      if (useOrientationPitch == null) {
        break missingId;
      }

      id = R.id.volumeSlider;
      SeekBar volumeSlider = ViewBindings.findChildViewById(rootView, id);
      if (volumeSlider == null) {
        break missingId;
      }

      return new RecordingBinding((LinearLayout) rootView, breakButton, container, exportButton,
          panSlider, panel1, pitchSlider, playButton, recButton, recordingName,
          useOrientationPanning, useOrientationPitch, volumeSlider);
    }
    // For example, if the layout lacks the pitch slider, every lookup before it succeeds, id
    // equals R.id.pitchSlider, and the message ends with that id's full resource name in
    // package:type/entry form, ending in id/pitchSlider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
