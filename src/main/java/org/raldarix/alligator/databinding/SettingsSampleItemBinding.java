/*
 * Binds the settings_sample_item layout, a LinearLayout holding a bpm TextView and a sampleName
 * TextView, with the root itself also exposed as container. inflate produces the views and bind
 * resolves the two children, returning an instance only when both exist; otherwise it throws with
 * the missing view's resource name.
 */
package org.raldarix.alligator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.raldarix.alligator.R;

public final class SettingsSampleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bpm;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView sampleName;

  private SettingsSampleItemBinding(@NonNull LinearLayout rootView, @NonNull TextView bpm,
      @NonNull LinearLayout container, @NonNull TextView sampleName) {
    this.rootView = rootView;
    this.bpm = bpm;
    this.container = container;
    this.sampleName = sampleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSampleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSampleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only sets the kind of layout params; adding is done below so bind always gets
    // this item's root.
    View root = inflater.inflate(R.layout.settings_sample_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSampleItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bpm;
      TextView bpm = ViewBindings.findChildViewById(rootView, id);
      if (bpm == null) {
        break missingId;
      }

      // The root doubles as container, so it must be a LinearLayout or this cast throws a
      // ClassCastException before sampleName is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.sampleName;
      TextView sampleName = ViewBindings.findChildViewById(rootView, id);
      if (sampleName == null) {
        break missingId;
      }

      return new SettingsSampleItemBinding((LinearLayout) rootView, bpm, container, sampleName);
    }
    // If only sampleName is missing, the bpm check passes and id here equals R.id.sampleName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
