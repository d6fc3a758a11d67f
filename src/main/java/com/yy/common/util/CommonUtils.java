/*
 * Process-wide statics shared by screens: one timestamp for a global double-click guard, a
 * GuidImpl created on first use, and a factory for date formats in the default locale.
 */
package com.yy.common.util;

import android.content.Context;
import android.os.SystemClock;

import com.yy.common.guid.GuidImpl;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Small helpers the screens share: a guard against double clicks, the device's guid and date
 * formats.
 */
public final class CommonUtils {

    /**
     * Shared by all callers, so a click on one button blocks clicks on any other button within the
     * interval.
     */
    private static long lastClickTime;
    private static GuidImpl guid;

    private CommonUtils() {
    }

    /**
     * True when the previous click passed this check less than intervalMs ago: the click is to be
     * ignored. A click that is let through starts a new interval.
     */
    public static synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, and 0 means
        // no click has been seen yet. With interval 500 and clicks at 1000 and 1300 ms, the second
        // click is blocked and does not reset the time, so a third click at 1600 passes.
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** The guid that identifies this device, kept across starts. */
    public static synchronized String getGuid(Context context) {
        // The GuidImpl is created and initialised once, on the first call; synchronized keeps two
        // concurrent first calls from creating two.
        if (guid == null) {
            guid = new GuidImpl();
            guid.init();
        }
        return guid.getGuid();
    }

    public static SimpleDateFormat getSimpleDateFormat(String pattern) {
        // Returns a new instance on every call, because one SimpleDateFormat keeps internal state
        // and must not be shared between threads while it formats.
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }
}
