/*
 * Binds the samplegroup layout, a LinearLayout whose controls overlap with the recording binding:
 * play, break, random and two orientation toggles, pan, pitch and volume SeekBars, a group name
 * TextView and a Spinner for choosing a sample. inflate produces the views and bind resolves ten
 * children by id, using the root itself as container; the resulting instance holds non-null
 * references to exactly that view tree, so each inflated copy of the layout needs its own binding.
 */
package org.raldarix.alligator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.raldarix.alligator.R;

public final class SamplegroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleButton breakButton;

  /**
   * Same object as the root, not a child looked up by id.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final SeekBar panSlider;

  @NonNull
  public final SeekBar pitchSlider;

  @NonNull
  public final ToggleButton playButton;

  @NonNull
  public final ToggleButton randomButton;

  @NonNull
  public final Spinner sampleSelector;

  @NonNull
  public final ToggleButton useOrientationPanning;

  @NonNull
  public final ToggleButton useOrientationPitch;

  @NonNull
  public final SeekBar volumeSlider;

  private SamplegroupBinding(@NonNull LinearLayout rootView, @NonNull ToggleButton breakButton,
      @NonNull LinearLayout container, @NonNull TextView groupName, @NonNull SeekBar panSlider,
      @NonNull SeekBar pitchSlider, @NonNull ToggleButton playButton,
      @NonNull ToggleButton randomButton, @NonNull Spinner sampleSelector,
      @NonNull ToggleButton useOrientationPanning, @NonNull ToggleButton useOrientationPitch,
      @NonNull SeekBar volumeSlider) {
    this.rootView = rootView;
    this.breakButton = breakButton;
    this.container = container;
    this.groupName = groupName;
    this.panSlider = panSlider;
    this.pitchSlider = pitchSlider;
    this.playButton = playButton;
    this.randomButton = randomButton;
    this.sampleSelector = sampleSelector;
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
  public static SamplegroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SamplegroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true, so the inflater returns this layout's
    // root; the parent still supplies the type of layout params.
    View root = inflater.inflate(R.layout.samplegroup, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; the one-argument inflate never reaches this line because it
      // passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SamplegroupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null result at any step jumps past the return with id holding the id just tried, which the
    // code after the block turns into a readable resource name.
    missingId: {
      id = R.id.breakButton;
      ToggleButton breakButton = ViewBindings.findChildViewById(rootView, id);
      if (breakButton == null) {
        break missingId;
      }

      // Casting before the remaining lookups means a root that is not a LinearLayout throws a
      // ClassCastException even if every later view exists.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.group_name;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.panSlider;
      SeekBar panSlider = ViewBindings.findChildViewById(rootView, id);
      if (panSlider == null) {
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

      id = R.id.randomButton;
      ToggleButton randomButton = ViewBindings.findChildViewById(rootView, id);
      if (randomButton == null) {
        break missingId;
      }

      id = R.id.sampleSelector;
      // findChildViewById infers its type from the variable, so a view with this id that is not a
      // Spinner throws a ClassCastException at this assignment rather than being skipped.
      Spinner sampleSelector = ViewBindings.findChildViewById(rootView, id);
      if (sampleSelector == null) {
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

      return new SamplegroupBinding((LinearLayout) rootView, breakButton, container, groupName,
          panSlider, pitchSlider, playButton, randomButton, sampleSelector, useOrientationPanning,
          useOrientationPitch, volumeSlider);
    }
    // For example, a layout lacking the random toggle passes the first five checks, leaves id
    // equal to R.id.randomButton, and the exception message ends in id/randomButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
