/*
 * Static, null-tolerant checks: empty returns true for null or zero-length input, and size returns
 * 0 for null. There are overloads for text, collections, maps, object arrays and primitive arrays.
 * The isEmpty-style methods all call empty, so every alias gives the same answer.
 */
package com.yy.common.util;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe emptiness and size checks for strings, collections, maps and arrays.
 */
public final class FP {

    private FP() {
    }

    public static boolean empty(CharSequence s) {
        // Only the length counts, so text made of spaces is not empty here, unlike with
        // BlankUtil.isBlank.
        return s == null || s.length() == 0;
    }

    public static boolean empty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean empty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    /**
     * An array that holds only nulls still has a length above 0, so it is not empty.
     */
    public static <T> boolean empty(T[] a) {
        return a == null || a.length == 0;
    }

    /**
     * Primitive arrays need their own overloads, because int[] cannot bind to T[].
     */
    public static boolean empty(int[] a) {
        return a == null || a.length == 0;
    }

    public static boolean empty(long[] a) {
        return a == null || a.length == 0;
    }

    public static boolean empty(byte[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isEmpty(CharSequence s) {
        return empty(s);
    }

    public static boolean isEmpty(Collection<?> c) {
        return empty(c);
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return empty(m);
    }

    public static <T> boolean isEmpty(T[] a) {
        return empty(a);
    }

    public static boolean isEmpty(int[] a) {
        return empty(a);
    }

    public static boolean isEmpty(long[] a) {
        return empty(a);
    }

    public static boolean isEmpty(byte[] a) {
        return empty(a);
    }

    public static boolean isEmptyString(CharSequence s) {
        return empty(s);
    }

    public static boolean isEmptyList(Collection<?> c) {
        return empty(c);
    }

    public static boolean isEmptyCollection(Collection<?> c) {
        return empty(c);
    }

    public static boolean isEmptyMap(Map<?, ?> m) {
        return empty(m);
    }

    public static <T> boolean isEmptyArray(T[] a) {
        return empty(a);
    }

    /**
     * Returns 0 for null, the same as for an empty value, so callers cannot tell the two apart.
     */
    public static int size(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int size(Map<?, ?> m) {
        return m == null ? 0 : m.size();
    }

    public static <T> int size(T[] a) {
        return a == null ? 0 : a.length;
    }

    public static String toStringSafe(Object o) {
        // Returns the text "null" for null, the same as String.valueOf.
        return o == null ? "null" : o.toString();
    }
}
