// Stands in for the IM SDK's PacketHelper: splits a request's list when it is too long for one packet.
package com.im.base;

import java.util.ArrayList;
import java.util.Collection;

public final class PacketHelper {
    /** Most group ids in one request. */
    public static final int BATCH_SIZE = 100;
    /** Most read-state entries in one request. */
    public static final int SEGMENT_SIZE = 50;

    private PacketHelper() {
    }

    /** The ids in batches of BATCH_SIZE, or null when they fit in one request. */
    public static ArrayList<ArrayList<Integer>> splitBatches(Collection<Integer> ids) {
        return split(ids, BATCH_SIZE);
    }

    /** The entries in segments of SEGMENT_SIZE, or null when they fit in one request. */
    public static <T> ArrayList<ArrayList<T>> splitIntoSegments(Collection<T> entries) {
        return split(entries, SEGMENT_SIZE);
    }

    private static <T> ArrayList<ArrayList<T>> split(Collection<T> values, int size) {
        if (values == null || values.size() <= size) {
            return null;
        }
        ArrayList<ArrayList<T>> parts = new ArrayList<ArrayList<T>>();
        ArrayList<T> part = null;
        for (T value : values) {
            if (part == null || part.size() == size) {
                part = new ArrayList<T>(size);
                parts.add(part);
            }
            part.add(value);
        }
        return parts;
    }
}
