/*
 * Stores and reads per-module badge counts in preferences, under the type prefix joined with the
 * module id. For example, discovery_new_times with id 7 gives the key discovery_new_times7. A key
 * that was never saved reads as 0.
 */
package com.yy.mobile.ui.community;

import com.yy.mobile.util.pref.PreferenceManager2;

public class DiscoveryNewDotUtil {

    public static final String KEY_NEW_TIMES = "discovery_new_times";
    public static final String KEY_DOT_TIMES = "discovery_dot_times";


    public static void saveDotTimes(String type, int id, int times) {
        PreferenceManager2.getInstance().putInt(type + String.valueOf(id), times);
    }

    public static int loadDotTimes(String type, int id) {
        return PreferenceManager2.getInstance().getInt(type + String.valueOf(id), 0);
    }
}
