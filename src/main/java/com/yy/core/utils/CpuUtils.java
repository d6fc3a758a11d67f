/*
 * Wraps Build.MODEL so callers never see null: getModel returns an empty string instead, and
 * isModelAvailable is false for null or empty.
 */
package com.yy.core.utils;

import android.os.Build;

/**
 * The device model, for work-arounds of single models.
 */
public final class CpuUtils {

    private CpuUtils() {
    }

    public static boolean isModelAvailable() {
        return Build.MODEL != null && Build.MODEL.length() > 0;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
