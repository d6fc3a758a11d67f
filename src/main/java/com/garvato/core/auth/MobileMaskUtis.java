/*
 * Stores a mask string and an int state for each user in two separate private prefs files. Both
 * are keyed by the uid's decimal string, so uid 42 uses key "42".
 */
package com.garvato.core.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class MobileMaskUtis {
    private static final String MASK_PREFS_NAME = "MobileMaskTAG";
    private static final String STATE_PREFS_NAME = "MobileStateTAG";

    public static String getMobileMask(Context context, long uid) {
        SharedPreferences prefs = context.getSharedPreferences(MASK_PREFS_NAME, Context.MODE_PRIVATE);
        // A user with nothing stored reads back as "".
        return prefs.getString(String.valueOf(uid), "");
    }

    public static void setMobileMask(Context context, long uid, String mask) {
        final SharedPreferences prefs = context.getSharedPreferences(MASK_PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(String.valueOf(uid), mask).apply();
    }

    public static void setMobileState(Context context, long uid, int state) {
        final SharedPreferences prefs = context.getSharedPreferences(STATE_PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(String.valueOf(uid), state).apply();
    }

    public static int getMobileState(Context context, long uid) {
        SharedPreferences prefs = context.getSharedPreferences(STATE_PREFS_NAME, Context.MODE_PRIVATE);
        // A user with nothing stored reads back as 0.
        return prefs.getInt(String.valueOf(uid), 0);
    }
}
