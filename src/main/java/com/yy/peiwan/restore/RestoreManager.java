/*
 * A single process-wide instance keeps screens in a LinkedHashMap keyed by activity class and urls
 * in a list. Every method locks the instance, so calls from different threads don't interleave.
 * Readers get copies, so a later record or clearCache does not change a list they already hold.
 */
package com.yy.peiwan.restore;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Records the screens and web pages opened in this process, so that the main screen can open them
 * again when it is started with "cmd_restore_native" or "cmd_restore_web". One entry per activity
 * class (its latest intent) and one per url, in the order first seen.
 */
public class RestoreManager {

    private static final RestoreManager INSTANCE = new RestoreManager();

    private final Map<Class<? extends Activity>, RestoreCache> nativeCache = new LinkedHashMap<>();
    private final List<String> webCache = new ArrayList<>();

    private RestoreManager() {
    }

    public static RestoreManager getInstance() {
        return INSTANCE;
    }

    public synchronized void recordIntent(Class<? extends Activity> activityClass, Intent intent) {
        if (activityClass == null) {
            return;
        }
        // Putting an existing class replaces its entry but keeps the class's first position. The
        // intent is copied so that later changes by the caller don't reach the record, and a null
        // intent becomes an empty one.
        nativeCache.put(activityClass, new RestoreCache(activityClass, intent != null ? new Intent(intent) : new Intent()));
    }

    public synchronized void recordUrl(String url) {
        // Null, empty and already recorded urls are skipped, so each url appears once, at the
        // place it was first seen.
        if (url != null && url.length() > 0 && !webCache.contains(url)) {
            webCache.add(url);
        }
    }

    public synchronized List<RestoreCache> getNativeCache() {
        return new ArrayList<>(nativeCache.values());
    }

    public synchronized List<String> getWebCache() {
        return new ArrayList<>(webCache);
    }

    public synchronized void clearCache() {
        nativeCache.clear();
        webCache.clear();
    }
}
