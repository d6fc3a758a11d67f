/*
 * Keeps a process-wide cache of string lists keyed by channel id, reached through a lazily created
 * singleton. getInstance uses double-checked locking on the class with a volatile field, so only
 * one instance is published to all threads. The accessors share channelMap, a plain HashMap, and
 * each one does nothing when that public field is null.
 */
package com.yy.core.discover;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverManager {

    private static volatile DiscoverManager instance;

    public Map<Long, List<String>> channelMap = new HashMap<>();

    private void init() {
    }

    public static DiscoverManager getInstance() {
        if (instance == null) {
            synchronized (DiscoverManager.class) {
                if (instance == null) {
                    instance = new DiscoverManager();
                }
            }
        }
        return instance;
    }

    public void putChannelList(long channelId, List<String> list) {
        if (channelMap != null) {
            // Replaces any list already stored for the same id. A null list is stored as a value,
            // and get then returns null for that id.
            channelMap.put(channelId, list);
        }
    }

    public List<String> getChannelList(long channelId) {
        if (channelMap != null) {
            // Returns null both when nothing was stored for the id and when the map field is null,
            // so callers cannot tell the two cases apart.
            return channelMap.get(channelId);
        }
        return null;
    }

    public void clearChannelList() {
        if (channelMap != null) {
            channelMap.clear();
        }
    }

}
