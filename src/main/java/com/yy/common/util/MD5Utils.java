/*
 * Hashes text (as UTF-8 bytes) or raw bytes with MD5 and returns 32 lower-case hex characters.
 * Null text gives "" without hashing.
 */
package com.yy.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex text.
 */
public final class MD5Utils {

    private MD5Utils() {
    }

    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        return md5(text.getBytes(Charset.forName("UTF-8")));
    }

    public static String getMD5String(String text) {
        return md5(text);
    }

    public static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two hex digits, high nibble first. The 0xf mask undoes sign
                // extension: byte 0xA5 (-91) shifts to -6, masks to 0xa and yields "a5".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this unchecked wrap stands in for a checked
            // exception that should not occur.
            throw new IllegalStateException(e);
        }
    }
}
