package com.yy.mobile.util;

/**
 * Judges passwords a user sets.
 */
public class PasswordUtil {

    /**
     * Weak: one character repeated ("aaaaaaaa"), or a run where each character is one more, or
     * each one less, than the one before ("12345678", "hgfedcba").
     */
    public static boolean isWeakPassword(String password) {
        if (password == null || password.length() < 2) {
            return true;
        }
        boolean same = true;
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < password.length(); i++) {
            int d = password.charAt(i) - password.charAt(i - 1);
            same &= d == 0;
            up &= d == 1;
            down &= d == -1;
        }
        return same || up || down;
    }
}
