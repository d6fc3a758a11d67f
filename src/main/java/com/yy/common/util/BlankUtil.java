/*
 * Null-tolerant emptiness checks: text is blank when it is empty after trim, a JSONObject when it
 * has no keys, and an array when it has no elements.
 */
package com.yy.common.util;

import org.json.JSONObject;

/**
 * Checks for values that hold nothing.
 */
public final class BlankUtil {

    private BlankUtil() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String s) {
        // trim removes chars up to U+0020, so " \t" is blank, but a non-breaking space is not
        // removed.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(JSONObject o) {
        return o == null || o.length() == 0;
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }
}
