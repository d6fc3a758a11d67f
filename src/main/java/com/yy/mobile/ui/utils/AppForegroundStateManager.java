/*
 * Keeps the set of started activities in a process-wide singleton, and the app counts as
 * foreground while that set is non-empty. All methods synchronize on the instance, so lifecycle
 * callbacks and readers on other threads see one consistent set.
 */
package com.yy.mobile.ui.utils;

import android.app.Activity;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Whether the app is in front: it is while at least one of its activities is started.
 */
public final class AppForegroundStateManager {

    private static final AppForegroundStateManager INSTANCE = new AppForegroundStateManager();

    /**
     * Keyed by identity, so each activity object counts once however often it registers. For
     * example, if A and B start and then A stops, the app is still foreground.
     */
    private final Set<Activity> started = Collections.newSetFromMap(new IdentityHashMap<Activity, Boolean>());

    public static AppForegroundStateManager getInstance() {
        return INSTANCE;
    }

    private AppForegroundStateManager() {
    }

    /** An activity has started (is shown). */
    public synchronized void registerActivity(Activity activity) {
        if (activity != null) {
            started.add(activity);
        }
    }

    /** An activity has stopped (is no longer shown). */
    public synchronized void unregisterActivity(Activity activity) {
        started.remove(activity);
    }

    public synchronized boolean isForeground() {
        return !started.isEmpty();
    }

    public synchronized boolean isAppInBackground() {
        return started.isEmpty();
    }
}
