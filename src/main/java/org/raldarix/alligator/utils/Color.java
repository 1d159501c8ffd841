package org.raldarix.alligator.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads colours from the current theme.
 */
public final class Color {
    private Color() {
    }

    /**
     * Returns the colour that the theme's attribute holds, e.g. R.attr.topBackground.
     */
    public static int getColorFromAttr(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }
}
