/*
 * Binds the settings_activity layout, whose root is a ConstraintLayout rather than a LinearLayout.
 * It exposes a Toolbar, two content LinearLayouts, a color scheme LinearLayout with its Spinner,
 * import, export and reset Buttons, the ExpandableListView sampleList, and a loading screen
 * RelativeLayout with its TextView, plus a plain View field named anchor. bind resolves all twelve
 * children by id before casting the root, and only a tree where every one is present yields an
 * instance.
 */
package org.raldarix.alligator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.raldarix.alligator.R;

public final class SettingsActivityBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so getRoot returns that type and bind casts the root to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  /**
   * Declared as a plain View, so bind accepts any view class under this id.
   */
  @NonNull
  public final View anchor;

  @NonNull
  public final LinearLayout colorScheme;

  @NonNull
  public final Spinner colorSchemeSelector;

  @NonNull
  public final Button exportButton;

  @NonNull
  public final LinearLayout fullscreenContent;

  @NonNull
  public final LinearLayout fullscreenContent2;

  @NonNull
  public final Button importButton;

  @NonNull
  public final RelativeLayout loadingScreen;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final ExpandableListView sampleList;

  private SettingsActivityBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar actionBar,
      @NonNull View anchor, @NonNull LinearLayout colorScheme, @NonNull Spinner colorSchemeSelector,
      @NonNull Button exportButton, @NonNull LinearLayout fullscreenContent,
      @NonNull LinearLayout fullscreenContent2, @NonNull Button importButton,
      @NonNull RelativeLayout loadingScreen, @NonNull TextView loadingText,
      @NonNull Button resetButton, @NonNull ExpandableListView sampleList) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.anchor = anchor;
    this.colorScheme = colorScheme;
    this.colorSchemeSelector = colorSchemeSelector;
    this.exportButton = exportButton;
    this.fullscreenContent = fullscreenContent;
    this.fullscreenContent2 = fullscreenContent2;
    this.importButton = importButton;
    this.loadingScreen = loadingScreen;
    this.loadingText = loadingText;
    this.resetButton = resetButton;
    this.sampleList = sampleList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false for the inflater so the call returns this layout's root; the parent,
    // when given, only decides which layout params the root gets.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child; attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each of the twelve lookups, so the break leaves the id of the first
    // missing view for the message built after the block.
    missingId: {
      id = R.id.action_bar;
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.anchor;
      // Because the target type is View, this lookup can fail only when no descendant has the id,
      // never on class.
      View anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.color_scheme;
      LinearLayout colorScheme = ViewBindings.findChildViewById(rootView, id);
      if (colorScheme == null) {
        break missingId;
      }

      id = R.id.color_scheme_selector;
      Spinner colorSchemeSelector = ViewBindings.findChildViewById(rootView, id);
      if (colorSchemeSelector == null) {
        break missingId;
      }

      id = R.id.exportButton;
      Button exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.fullscreenContent;
      LinearLayout fullscreenContent = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContent == null) {
        break missingId;
      }

      id = R.id.fullscreenContent2;
      LinearLayout fullscreenContent2 = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContent2 == null) {
        break missingId;
      }

      id = R.id.importButton;
      Button importButton = ViewBindings.findChildViewById(rootView, id);
      if (importButton == null) {
        break missingId;
      }

      id = R.id.loading_screen;
      RelativeLayout loadingScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreen == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.reset_button;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.sample_list;
      ExpandableListView sampleList = ViewBindings.findChildViewById(rootView, id);
      if (sampleList == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a missing view is reported before a
      // root of the wrong class would throw a ClassCastException.
      return new SettingsActivityBinding((ConstraintLayout) rootView, actionBar, anchor,
          colorScheme, colorSchemeSelector, exportButton, fullscreenContent, fullscreenContent2,
          importButton, loadingScreen, loadingText, resetButton, sampleList);
    }
    // For example, if the reset button is absent, id equals R.id.reset_button here and the
    // exception message ends in id/reset_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
