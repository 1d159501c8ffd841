/*
 * Gives typed access to the views of the help_activity layout: a LinearLayout root containing a
 * Toolbar, a demo ImageView and a content LinearLayout. inflate turns the layout into views and
 * passes its root to bind, which resolves each required child by id and either builds a complete
 * instance or throws. Every field is final, so the binding reflects the view tree only as it was
 * at bind time.
 */
package org.raldarix.alligator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.raldarix.alligator.R;

public final class HelpActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final ImageView demoImage;

  @NonNull
  public final LinearLayout fullscreenContent;

  private HelpActivityBinding(@NonNull LinearLayout rootView, @NonNull Toolbar actionBar,
      @NonNull ImageView demoImage, @NonNull LinearLayout fullscreenContent) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.demoImage = demoImage;
    this.fullscreenContent = fullscreenContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.help_activity, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null; with the one-argument inflate it
      // is always false, so the root stays detached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Views are resolved in a fixed order and the first null result breaks out with id still
    // holding that view's id; a view found under the right id but of another class fails with a
    // ClassCastException at the assignment instead.
    missingId: {
      id = R.id.action_bar;
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.demo_image;
      ImageView demoImage = ViewBindings.findChildViewById(rootView, id);
      if (demoImage == null) {
        break missingId;
      }

      id = R.id.fullscreenContent;
      LinearLayout fullscreenContent = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContent == null) {
        break missingId;
      }

      return new HelpActivityBinding((LinearLayout) rootView, actionBar, demoImage,
          fullscreenContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
