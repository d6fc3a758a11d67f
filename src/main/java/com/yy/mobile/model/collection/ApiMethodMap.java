/*
 * Provides a read-only map of api methods.
 */
package com.yy.mobile.model.collection;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A map of api methods by name that cannot be changed once made: a state holds it, and a new state
 * gets a new map.
 */
public final class ApiMethodMap<K, V> extends AbstractMap<K, V> {

    private final Map<K, V> items;

    public ApiMethodMap(Map<K, V> items) {
        // The constructor copies the map into a HashMap and wraps it as unmodifiable. The caller's
        // later changes do not reach it, and the insertion order is not kept.
        this.items = Collections.unmodifiableMap(new HashMap<>(items));
    }

    @Override
    public V get(Object key) {
        return items.get(key);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        // The entry set comes from the unmodifiable wrapper, so it cannot be changed through the
        // set either.
        return items.entrySet();
    }
}
