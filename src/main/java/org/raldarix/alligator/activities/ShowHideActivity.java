package org.raldarix.alligator.activities;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

/**
 * Base activity that hides the status and navigation bars shortly after start and lets a tap on
 * mContentView toggle them. Subclasses must set mContentView before onStart, because onStart
 * installs the click listener on it without a null check.
 */
public abstract class ShowHideActivity extends AppCompatActivity {
    protected View mContentView;
    private final Runnable mHidePart2Runnable = new Runnable() {
        @Override
        public void run() {
            // Delayed removal of status and navigation bar
            if (Build.VERSION_CODES.R <= Build.VERSION.SDK_INT) {
                if (mContentView == null)
                    return;
                // Throws NullPointerException if the view has no insets controller, rather than
                // skipping the hide.
                Objects.requireNonNull(mContentView.getWindowInsetsController()).hide(
                        WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
            } else {
                // Older versions use the system UI visibility flags
                mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    };
    /**
     * Delay between hiding and the removal of the status and navigation bar.
     */
    private static final int UI_ANIMATION_DELAY = 300;
    private boolean mVisible;
    private final Runnable mHideRunnable = this::hide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set up the user interaction to manually show or hide the system UI.
        delayedHide();
        mContentView.setOnClickListener(view -> toggle());
    }

    /**
     * Removing the pending hide first means repeated onStart calls leave only one hide scheduled,
     * 100 ms later.
     */
    private void delayedHide() {
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, 100);
    }

    private void toggle() {
        if (mVisible) {
            hide();
        } else {
            show();
        }
    }
    /**
     * mVisible turns false at once, but the bars go only after UI_ANIMATION_DELAY (300 ms); show()
     * cancels that pending removal.
     */
    private void hide() {
        mVisible = false;
        // Schedule a runnable to remove the status and navigation bar after a delay
        mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
    }

    private void show() {
        // Show the system bar
        if (Build.VERSION_CODES.R <= Build.VERSION.SDK_INT) {
            if (mContentView == null)
                return;
            Objects.requireNonNull(mContentView.getWindowInsetsController()).show(
                    WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
        } else {
            // Older versions use the system UI visibility flags
            mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
        mVisible = true;
        // Cancel any pending removal of the status and navigation bar
        mHideHandler.removeCallbacks(mHidePart2Runnable);
    }
    /**
     * Bound to the looper of the constructing thread. Field initializers run in the constructor,
     * before onCreate, so the handler exists before any method uses it even though it is declared
     * last. Activities are constructed on the main thread, so myLooper() is non-null there.
     */
    private final Handler mHideHandler = new Handler(Objects.requireNonNull(Looper.myLooper()));
}
