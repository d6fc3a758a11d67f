/*
 * Adds null-tolerant string helpers on top of com.yy.common.util.StringUtils: trimming, extracting
 * the text between two markers, and parsing an age number.
 */
package com.yy.core.utils;

public class StringUtils extends com.yy.common.util.StringUtils {

    public static final int NOT_FOUND = -1;

    public static String trimOrNull(String value) {
        return value == null ? null : value.trim();

    }

    /**
     * 获取中间的字符串
     */
    public static String extractBetweenSame(String origin, String split) {
        return extractBetween(origin, split, split);
    }

    /**
     * 获取中间的字符串
     */
    public static String extractBetween(String origin, String beforeMark, String nextMark) {
        if (origin == null || beforeMark == null || nextMark == null) {
            return null;
        }

        // Finds the first beforeMark, then searches for nextMark only after its end, so "a[b]c[d]"
        // with "[" and "]" gives "b", and "x|y|z" with "|" twice gives "y"; a missing mark gives
        // null and adjacent marks give "".
        int beforePosi = origin.indexOf(beforeMark);
        if (beforePosi == NOT_FOUND) {
            return null;
        }
        int nextPosi = origin.indexOf(nextMark, beforePosi + beforeMark.length());
        if (nextPosi == NOT_FOUND) {
            return null;
        }

        return origin.substring(beforePosi + beforeMark.length(), nextPosi);
    }

    /** The age text as a number of years; -1 when it is no number. */
    public static int formatAge(String age) {
        if (age == null) {
            return -1;
        }
        try {
            // Surrounding whitespace is trimmed first, so " 25 " gives 25, while "25.5" or "" give
            // -1.
            return Integer.parseInt(age.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
