/*
 * Static wrappers over android.util.Base64. encode and encodeToString make the same call, and
 * decode throws IllegalArgumentException on text that is not valid Base64.
 */
package com.yy.common.util;

import android.util.Base64;

/**
 * Base64 with the flags of android.util.Base64 (2 is NO_WRAP).
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    /** The data as Base64 text. */
    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    public static String encodeToString(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
