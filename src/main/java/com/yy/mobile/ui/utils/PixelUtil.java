/*
 * Converts dp to whole pixels, by the system display density or by a given context's.
 */
package com.yy.mobile.ui.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Converts dp to pixels, by the system's display or by a context's.
 */
public final class PixelUtil {

    private PixelUtil() {
    }

    public static int dpToPxFromSystem(float dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 3 dp at density
        // 1.5 is 4.5, plus 0.5 is 5.0, cast to 5.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPxWithContext(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
