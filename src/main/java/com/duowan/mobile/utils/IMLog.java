/*
 * All of the logging methods go through the same tag and format helpers and differ only in Android
 * log level. YLog reuses these package-level helpers too, so both logs behave alike.
 */
package com.duowan.mobile.utils;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * The IM module's log. The tag is a string or, for any other object, its class's simple name; the
 * message is formatted with the arguments when there are any.
 */
public final class IMLog {
    private IMLog() {
    }

    public static void debug(Object tag, String format, Object... args) {
        Log.d(tag(tag), format(format, args));
    }

    public static void info(Object tag, String format, Object... args) {
        Log.i(tag(tag), format(format, args));
    }

    public static void warn(Object tag, String format, Object... args) {
        Log.w(tag(tag), format(format, args));
    }

    public static void error(Object tag, String format, Object... args) {
        Log.e(tag(tag), format(format, args));
    }

    /**
     * Unlike the other methods, the message is never formatted, so a % sign prints as written and
     * a null message prints as null.
     */
    public static void log(Object tag, String message) {
        Log.i(tag(tag), String.valueOf(message));
    }

    public static void logFormat(Object tag, String format, Object... args) {
        Log.i(tag(tag), format(format, args));
    }

    static String tag(Object tag) {
        if (tag == null) {
            return "IMLog";
        }
        // For example, passing this from an instance of class Foo logs under the tag Foo.
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        // With no arguments the text is logged literally, so a lone % sign cannot make
        // String.format throw.
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}
