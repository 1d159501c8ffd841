/*
 * Looks up the startup screen's views once and holds them in final fields, so the activity can
 * reach them without searching the tree again. inflate builds the tree from
 * R.layout.startup_activity and hands it to bind; bind can also wrap a tree inflated elsewhere.
 * bind resolves each id below the root and throws on the first required view it cannot find. It
 * builds the holder only when every required view is present.
 */
package org.raldarix.alligator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.raldarix.alligator.R;

/**
 * Holds the views of the startup_activity layout. startStopButton2 is the larger floating
 * start/stop toggle, which a layout may leave out, so it alone may be null.
 */
public final class StartupActivityBinding implements ViewBinding {
  /**
   * The tree's outermost view, returned by getRoot; bind fills both this and mainLayout with the
   * same object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final SeekBar bpmSlider;

  @NonNull
  public final LinearLayout fullscreenContent;

  @NonNull
  public final LinearLayout groupFragments;

  @NonNull
  public final RelativeLayout loadingScreen;

  @NonNull
  public final TextView loadingText;

  /**
   * Same object as rootView: bind casts the root itself rather than searching for a child.
   */
  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final LinearLayout recordingFragments;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ToggleButton sessionRecordButton;

  @NonNull
  public final EditText speedEntry;

  @NonNull
  public final Button speedTapButton;

  @NonNull
  public final ToggleButton startStopButton;

  @Nullable
  public final ToggleButton startStopButton2;

  @NonNull
  public final LinearLayout top;

  private StartupActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Toolbar actionBar,
      @NonNull SeekBar bpmSlider,
      @NonNull LinearLayout fullscreenContent,
      @NonNull LinearLayout groupFragments,
      @NonNull RelativeLayout loadingScreen,
      @NonNull TextView loadingText,
      @NonNull CoordinatorLayout mainLayout,
      @NonNull LinearLayout recordingFragments,
      @NonNull ScrollView scrollView,
      @NonNull ToggleButton sessionRecordButton,
      @NonNull EditText speedEntry,
      @NonNull Button speedTapButton,
      @NonNull ToggleButton startStopButton,
      @Nullable ToggleButton startStopButton2,
      @NonNull LinearLayout top) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.bpmSlider = bpmSlider;
    this.fullscreenContent = fullscreenContent;
    this.groupFragments = groupFragments;
    this.loadingScreen = loadingScreen;
    this.loadingText = loadingText;
    this.mainLayout = mainLayout;
    this.recordingFragments = recordingFragments;
    this.scrollView = scrollView;
    this.sessionRecordButton = sessionRecordButton;
    this.speedEntry = speedEntry;
    this.speedTapButton = speedTapButton;
    this.startStopButton = startStopButton;
    this.startStopButton2 = startStopButton2;
    this.top = top;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Narrows ViewBinding's View return type to CoordinatorLayout, so callers get the root's own
    // type without a cast.
    return rootView;
  }

  @NonNull
  public static StartupActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching means the root's layout params are not resolved against any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so inflate returns the layout's own root rather
    // than the parent, and attaching is then done by hand. With attachToParent true, parent must
    // be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.startup_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartupActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before its check, so a break leaves id naming the view that was missing.
    // The label lets every failure share the single throw after the block.
    missingId: {
      id = R.id.action_bar;
      // findChildViewById searches below the root, not the root itself, which is why mainLayout
      // comes from a cast instead.
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.bpmSlider;
      SeekBar bpmSlider = ViewBindings.findChildViewById(rootView, id);
      if (bpmSlider == null) {
        break missingId;
      }

      id = R.id.fullscreenContent;
      LinearLayout fullscreenContent = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContent == null) {
        break missingId;
      }

      id = R.id.group_fragments;
      LinearLayout groupFragments = ViewBindings.findChildViewById(rootView, id);
      if (groupFragments == null) {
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

      // Throws ClassCastException if the inflated root is not a CoordinatorLayout; no id check is
      // made for it.
      CoordinatorLayout mainLayout = (CoordinatorLayout) rootView;

      id = R.id.recording_fragments;
      LinearLayout recordingFragments = ViewBindings.findChildViewById(rootView, id);
      if (recordingFragments == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sessionRecordButton;
      ToggleButton sessionRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (sessionRecordButton == null) {
        break missingId;
      }

      id = R.id.speedEntry;
      EditText speedEntry = ViewBindings.findChildViewById(rootView, id);
      if (speedEntry == null) {
        break missingId;
      }

      id = R.id.speedTapButton;
      Button speedTapButton = ViewBindings.findChildViewById(rootView, id);
      if (speedTapButton == null) {
        break missingId;
      }

      id = R.id.startStopButton;
      ToggleButton startStopButton = ViewBindings.findChildViewById(rootView, id);
      if (startStopButton == null) {
        break missingId;
      }

      // Optional view: there is no null check, so a layout without this button still binds and the
      // field stays null. Callers must test it before use.
      id = R.id.startStopButton2;
      ToggleButton startStopButton2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      return new StartupActivityBinding((CoordinatorLayout) rootView, actionBar, bpmSlider,
          fullscreenContent, groupFragments, loadingScreen, loadingText, mainLayout,
          recordingFragments, scrollView, sessionRecordButton, speedEntry, speedTapButton,
          startStopButton, startStopButton2, top);
    }
    // getResourceName gives the full name in package:type/entry form, e.g. a missing speedEntry
    // yields a name ending in :id/speedEntry.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported; later views are not checked once
    // one fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
