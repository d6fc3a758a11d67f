/*
 * A process-wide key-value store for the one-piece pages, shared through a public static map.
 */
package com.yy.mobile.ui.onepiece;

import java.util.Map;

/**
 * The values the one-piece web pages keep for the life of the process, by key.
 */
public final class OnePieceCache {

    /** Made on the first store; null until then. */
    public static Map<String, String> cache;

    private OnePieceCache() {
    }
}
