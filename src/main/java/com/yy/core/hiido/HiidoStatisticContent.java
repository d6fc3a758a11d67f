/*
 * Wraps a map of string pairs sorted by key. The getter returns the live map, not a copy, so
 * callers add entries through it and iteration follows key order.
 */
package com.yy.core.hiido;

import java.util.TreeMap;

/**
 * A statistics record as key-value pairs, handed to HiidoStatisticCore.reportContent.
 */
public class HiidoStatisticContent {

    private final TreeMap<String, String> content = new TreeMap<>();

    public TreeMap<String, String> getTreeMapContent() {
        return content;
    }
}
