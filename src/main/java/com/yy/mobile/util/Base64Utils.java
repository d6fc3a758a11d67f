/*
 * Thin pass-throughs to the Android Base64 codec, with the flags handed on unchanged.
 */
package com.yy.mobile.util;

import android.util.Base64;

/**
 * Base64 text of bytes and back; flags are those of {@link Base64} (0 DEFAULT, 2 NO_WRAP, ...).
 */
public class Base64Utils {

    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    /**
     * Same result as encode.
     */
    public static String encodeToString(byte[] data, int flags) {
        return encode(data, flags);
    }

    public static byte[] decode(String text, int flags) {
        // The Android decoder throws IllegalArgumentException on malformed input; this method does
        // not catch it.
        return Base64.decode(text, flags);
    }
}
