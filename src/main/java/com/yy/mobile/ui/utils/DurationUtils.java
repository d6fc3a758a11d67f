/*
 * Formats a count of seconds as clock text for player UIs.
 */
package com.yy.mobile.ui.utils;

import java.util.Locale;

/**
 * Play times as the players show them.
 */
public final class DurationUtils {

    private DurationUtils() {
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from an hour on; a negative time shows as 00:00. */
    public static String formatDuration(int seconds) {
        int total = Math.max(0, seconds);
        int hours = total / 3600;
        int minutes = total % 3600 / 60;
        // For example, 3725 splits into 1 hour, 2 minutes and 5 seconds and prints "1:02:05",
        // while 65 prints "01:05"; Locale.US keeps the digits ASCII.
        int secs = total % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
