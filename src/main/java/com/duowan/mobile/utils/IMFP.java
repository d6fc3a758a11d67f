/*
 * Turns a collection of numbers into a list of ints for the IM protocol; a null collection gives
 * an empty list.
 */
package com.duowan.mobile.utils;

import java.util.ArrayList;
import java.util.Collection;

/** List conversions for the IM protocol, whose ids are 32-bit. */
public final class IMFP {
    private IMFP() {
    }

    /** Each id cut to its low 32 bits (an unsigned id above Integer.MAX_VALUE turns negative); nulls are left out. */
    public static ArrayList<Integer> toIntList(Collection<? extends Number> ids) {
        ArrayList<Integer> result = new ArrayList<Integer>();
        if (ids != null) {
            for (Number id : ids) {
                if (id != null) {
                    // Keeps the low 32 bits, so for example 4294967295L becomes -1 and 4294967296L
                    // becomes 0.
                    result.add((int) id.longValue());
                }
            }
        }
        return result;
    }
}
