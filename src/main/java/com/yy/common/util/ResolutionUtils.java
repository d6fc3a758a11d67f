/*
 * Reads display metrics from a context's resources to convert dp to pixels and report the screen
 * size. The context must not be null, since metrics dereferences it.
 */
package com.yy.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp to pixel conversion.
 */
public final class ResolutionUtils {

    private ResolutionUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float convertDpToPixel(float dp, Context context) {
        // density is pixels per dp, so 16 dp at density 2.0 gives 32.0 px. The float is returned
        // unrounded.
        return dp * metrics(context).density;
    }

    public static float dip2px(float dp, Context context) {
        return convertDpToPixel(dp, context);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }
}
