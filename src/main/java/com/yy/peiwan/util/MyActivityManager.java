/*
 * Reads the live activity list and the top activity from BearMainApp.lifeCycleCallBack. Until that
 * callback is set, every query sees no activities.
 */
package com.yy.peiwan.util;

import android.app.Activity;

import com.yy.peiwan.app.BearMainApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Questions about the second app's live activities, as BearMainApp's lifecycle callback tracks
 * them (from initApp on).
 */
public class MyActivityManager {

    private static List<Activity> aliveActivities() {
        BearMainApp.AppLifeCycleCallBack callBack = BearMainApp.lifeCycleCallBack;
        // Returns a copy, so finishing activities in a loop cannot change the list being walked,
        // even if the callback updates its own list.
        return callBack != null ? new ArrayList<>(callBack.getAliveActivities()) : new ArrayList<Activity>();
    }

    /** Finishes every live activity whose class has this canonical name. */
    public static void removeActivity(String className) {
        for (Activity activity : aliveActivities()) {
            // Matches the exact class only; a subclass has its own canonical name and is left
            // alone.
            if (activity.getClass().getCanonicalName().equals(className)) {
                activity.finish();
            }
        }
    }

    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Whether this activity is the newest one still alive. */
    public static boolean isTopActivity(Activity activity) {
        BearMainApp.AppLifeCycleCallBack callBack = BearMainApp.lifeCycleCallBack;
        // Compares identity, so another instance of the same class does not count as the top.
        return activity != null && callBack != null && callBack.getTopActivity() == activity;
    }
}
