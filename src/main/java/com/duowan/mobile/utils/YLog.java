/*
 * Logs at debug and info level only, and passes each call through IMLog's helpers, so tags and bad
 * formats are treated the same way in both logs.
 */
package com.duowan.mobile.utils;

import android.util.Log;

/** The media module's log, with the same tag and format rules as IMLog. */
public final class YLog {
    private YLog() {
    }

    public static void debug(Object tag, String format, Object... args) {
        Log.d(IMLog.tag(tag), IMLog.format(format, args));
    }

    public static void info(Object tag, String format, Object... args) {
        Log.i(IMLog.tag(tag), IMLog.format(format, args));
    }
}
