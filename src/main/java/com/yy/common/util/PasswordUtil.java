/*
 * Checks a password's length and its characters, allowing only printable ASCII without spaces.
 */
package com.yy.common.util;

/**
 * Checks a password the user types before it is sent.
 */
public final class PasswordUtil {

    public static final int MIN_LENGTH = 6;
    public static final int MAX_LENGTH = 20;

    private PasswordUtil() {
    }

    /**
     * True when the password is null, shorter than 6 or longer than 20 characters, or holds a
     * character that is not a visible ASCII character (such as a space or a Chinese character).
     */
    public static boolean isInvalid(String password) {
        // Length counts UTF-16 chars and the bounds are inclusive: "abc12" (5) fails and "abc123"
        // passes.
        if (password == null || password.length() < MIN_LENGTH || password.length() > MAX_LENGTH) {
            return true;
        }
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            // 0x21 to 0x7e runs from '!' to '~'. A space (0x20), a tab or any non-ASCII char such
            // as "é" makes the password invalid.
            if (c < 0x21 || c > 0x7e) {
                return true;
            }
        }
        return false;
    }
}
