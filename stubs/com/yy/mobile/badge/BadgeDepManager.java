// Stand-in for the mobile framework's BadgeDepManager (com.yy.mobile.badge): unread counts of badge nodes that add up through dependencies.
package com.yy.mobile.badge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unread counts by badge key. A key can depend on other keys; its count is its own count plus
 * those of the keys it depends on, transitively. Listeners of a key hear each change of that
 * total, on the thread that made the change.
 */
public final class BadgeDepManager {

    /** Told the new total of a key whenever it changes. */
    public interface OnUnreadChangeListener {
        void onUnreadChange(String node, int count);
    }

    private static final BadgeDepManager INSTANCE = new BadgeDepManager();

    private final Map<String, Integer> own = new HashMap<>();
    private final Map<String, Set<String>> children = new HashMap<>();
    private final Map<String, List<OnUnreadChangeListener>> listeners = new HashMap<>();

    private BadgeDepManager() {
    }

    public static BadgeDepManager getInstance() {
        return INSTANCE;
    }

    /** Makes parent's total include child's. */
    public void addDependency(String parent, String child) {
        Map<String, Integer> before = totals();
        synchronized (this) {
            Set<String> set = children.get(parent);
            if (set == null) {
                set = new LinkedHashSet<>();
                children.put(parent, set);
            }
            set.add(child);
        }
        notifyChanges(before);
    }

    public synchronized void addListener(String node, OnUnreadChangeListener listener) {
        List<OnUnreadChangeListener> list = listeners.get(node);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(node, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(String node, OnUnreadChangeListener listener) {
        List<OnUnreadChangeListener> list = listeners.get(node);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void setCount(String node, int count) {
        Map<String, Integer> before = totals();
        synchronized (this) {
            own.put(node, Math.max(0, count));
        }
        notifyChanges(before);
    }

    public void incrementUnread(String node) {
        setCount(node, ownCount(node) + 1);
    }

    public void decrementUnread(String node) {
        setCount(node, ownCount(node) - 1);
    }

    private synchronized int ownCount(String node) {
        Integer c = own.get(node);
        return c == null ? 0 : c;
    }

    /** The key's own count plus those of every key it depends on. */
    public synchronized int getCount(String node) {
        return total(node, new LinkedHashSet<String>());
    }

    private int total(String node, Set<String> seen) {
        if (!seen.add(node)) {
            return 0;
        }
        int sum = ownCount(node);
        Set<String> set = children.get(node);
        if (set != null) {
            for (String child : set) {
                sum += total(child, seen);
            }
        }
        return sum;
    }

    private synchronized Map<String, Integer> totals() {
        Map<String, Integer> result = new HashMap<>();
        for (String node : listeners.keySet()) {
            result.put(node, getCount(node));
        }
        return result;
    }

    private void notifyChanges(Map<String, Integer> before) {
        List<Object[]> calls = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, List<OnUnreadChangeListener>> e : listeners.entrySet()) {
                int now = getCount(e.getKey());
                Integer was = before.get(e.getKey());
                if (was == null || was != now) {
                    for (OnUnreadChangeListener l : e.getValue()) {
                        calls.add(new Object[]{l, e.getKey(), now});
                    }
                }
            }
        }
        for (Object[] c : calls) {
            ((OnUnreadChangeListener) c[0]).onUnreadChange((String) c[1], (Integer) c[2]);
        }
    }
}
