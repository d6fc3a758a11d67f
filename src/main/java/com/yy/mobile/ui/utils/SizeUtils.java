/*
 * Converts dp to pixels by a context's display density, rounding positive values to the nearest
 * pixel through the added 0.5.
 */
package com.yy.mobile.ui.utils;

import android.content.Context;

/**
 * Converts dp to pixels on a context's screen.
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
