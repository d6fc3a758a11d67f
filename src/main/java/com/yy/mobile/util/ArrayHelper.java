/*
 * Copies an int array into a list of boxed Integer values.
 */
package com.yy.mobile.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of the values of primitive arrays.
 */
public class ArrayHelper {

    /** The values in order; an empty list for null. */
    public static List<Integer> asList(int... values) {
        // Always a new ArrayList, even for null input, so callers may add to the result without a
        // null check.
        List<Integer> list = new ArrayList<>();
        if (values != null) {
            for (int v : values) {
                list.add(v);
            }
        }
        return list;
    }
}
