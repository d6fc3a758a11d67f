/*
 * Subclasses ScreenUtil so its static dp helpers can be called through this class. It adds
 * convertDpToPx as another name for dipToPx.
 */
package com.yy.peiwan.util;

import android.content.Context;

import com.yy.mobile.util.ScreenUtil;

/**
 * The second app's name for the dp to pixel helpers: dip2px, dipToPx, dpToPx and dp2px are
 * com.yy.mobile.util.ScreenUtil's, inherited.
 */
public class DensityUtil extends ScreenUtil {

    protected DensityUtil() {
    }

    /** Pixels for dp on the context's display, rounded like dip2px. */
    public static int convertDpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }
}
