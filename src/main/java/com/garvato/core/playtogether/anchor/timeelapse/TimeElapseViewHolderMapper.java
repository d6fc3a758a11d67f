/*
 * Keeps a process-wide registry of item views by name as an enum singleton. A concurrent map backs
 * it, so registration and lookup may run on different threads.
 */
package com.garvato.core.playtogether.anchor.timeelapse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The item views of the timed messages by name; a plug-in that shows such messages registers its
 * item view under its name.
 */
public enum TimeElapseViewHolderMapper {
    INSTANCE;

    /**
     * A ConcurrentHashMap rejects null keys and values, which is why register and get check for
     * null before touching it.
     */
    private final Map<String, ItemView> itemViews = new ConcurrentHashMap<>();

    public void register(String name, ItemView itemView) {
        if (name != null && itemView != null) {
            // Registering the same name twice replaces the earlier item view.
            itemViews.put(name, itemView);
        }
    }

    /** The item view registered under the name; null when there is none. */
    public ItemView get(String name) {
        return name == null ? null : itemViews.get(name);
    }
}
