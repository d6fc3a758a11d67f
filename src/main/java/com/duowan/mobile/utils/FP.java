/*
 * Treats a null map the same as an empty one, so callers need no separate null check.
 */
package com.duowan.mobile.utils;

import java.util.Map;

/** Null-safe size checks of maps. */
public final class FP {
    private FP() {
    }

    public static boolean empty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }
}
