/*
 * Offers HashUtil under this name, with digest as a shortcut to its MD5.
 */
package com.yy.mobile.util;

/**
 * The digests of {@link HashUtil}, asked for under another name.
 */
public class DigestUtil extends HashUtil {

    /** The MD5 of the text. */
    public static String digest(String text) {
        // Same value as calling md5 directly.
        return md5(text);
    }
}
