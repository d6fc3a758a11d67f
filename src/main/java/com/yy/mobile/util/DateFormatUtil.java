/*
 * Adds to the TimeUtils formats the page name, heap figures and IMEI used in error reports.
 */
package com.yy.mobile.util;

import android.app.Activity;
import android.content.Context;

/**
 * The date formats of {@link TimeUtils}, and the facts an error report carries: the page, the
 * memory in use and the device.
 */
public class DateFormatUtil extends TimeUtils {

    /** The activity's class name without its package, or "" without one. */
    public static String getActivityName(Activity activity) {
        return activity == null ? "" : activity.getClass().getSimpleName();
    }

    /** Bytes of the heap in use. */
    public static long getMemory() {
        Runtime rt = Runtime.getRuntime();
        // The total heap minus its free part is the memory in use: 64 MB total with 16 MB free is
        // 48 MB.
        return rt.totalMemory() - rt.freeMemory();
    }

    /** Bytes the heap may still grow by. */
    public static long getAvailableMemory() {
        // The growth limit minus the memory in use: with a 256 MB maximum and 48 MB in use, this
        // is 208 MB.
        return Runtime.getRuntime().maxMemory() - getMemory();
    }

    public static String getImei(Context context) {
        // Same value as DeviceUtils.getImei, including "" on failure.
        return DeviceUtils.getImei(context);
    }
}
