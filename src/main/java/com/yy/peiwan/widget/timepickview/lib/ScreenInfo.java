/*
 * Reads the activity's display width, height in pixels and density once, in the constructor. The
 * getters return those stored values, so after a rotation or resize a new instance is needed to
 * get current ones.
 */
package com.yy.peiwan.widget.timepickview.lib;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The size of the activity's screen, which the pickers scale their text by.
 */
public class ScreenInfo {

    private final int width;
    private final int height;
    private final float density;

    public ScreenInfo(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        density = metrics.density;
    }

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }

    public float getDensity() {
        return density;
    }
}
