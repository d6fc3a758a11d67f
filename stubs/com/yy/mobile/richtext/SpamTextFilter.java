// Stand-in for the mobile framework's rich text SpamTextFilter (com.yy.mobile.richtext): spots flooding text.
package com.yy.mobile.richtext;

/** Flooding: one character repeated more than 10 times in a row, or more than 500 characters. */
public final class SpamTextFilter {

    private static final int MAX_REPEAT = 10;
    private static final int MAX_LENGTH = 500;

    private SpamTextFilter() {
    }

    public static boolean isFiltered(String text) {
        if (text == null) {
            return false;
        }
        if (text.length() > MAX_LENGTH) {
            return true;
        }
        int run = 1;
        for (int i = 1; i < text.length(); i++) {
            run = text.charAt(i) == text.charAt(i - 1) ? run + 1 : 1;
            if (run > MAX_REPEAT) {
                return true;
            }
        }
        return false;
    }
}
