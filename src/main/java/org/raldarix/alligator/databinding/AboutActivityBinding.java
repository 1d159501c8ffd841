/*
 * Gives typed access to the views of the about_activity layout, whose root is a LinearLayout
 * holding a Toolbar, a content LinearLayout and a version TextView. Both inflate methods end in
 * bind, which either returns an instance with every field filled or throws, so a caller never sees
 * a partly bound object. The fields are final and set once by the private constructor.
 */
package org.raldarix.alligator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.raldarix.alligator.R;

public final class AboutActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final LinearLayout fullscreenContent;

  @NonNull
  public final TextView version;

  private AboutActivityBinding(@NonNull LinearLayout rootView, @NonNull Toolbar actionBar,
      @NonNull LinearLayout fullscreenContent, @NonNull TextView version) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.fullscreenContent = fullscreenContent;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root receives layout params suited to it;
    // attaching is done by hand so the returned view is always the layout's own root.
    View root = inflater.inflate(R.layout.about_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress, so a break leaves it naming the first required view that
    // was not found.
    missingId: {
      id = R.id.action_bar;
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.fullscreenContent;
      LinearLayout fullscreenContent = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContent == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      return new AboutActivityBinding((LinearLayout) rootView, actionBar, fullscreenContent,
          version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
