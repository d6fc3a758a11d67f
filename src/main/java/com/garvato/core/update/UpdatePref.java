/*
 * A stateless singleton whose two values live in PreferenceManager2; every save overwrites its key
 * with the current time.
 */
package com.garvato.core.update;

import com.yy.mobile.util.pref.PreferenceManager2;

/**
 * What the update keeps between runs: when the app first started, and when the user last chose
 * to be reminded later.
 */
public class UpdatePref {
    static final String KEY_FIRST_START_TIME = "update_first_start_time";
    static final String KEY_REMIND_TIME = "update_remind_time";
    private static final UpdatePref INSTANCE = new UpdatePref();

    public static UpdatePref getInstance() {
        return INSTANCE;
    }

    public long getFirstStartTime() {
        // Returns 0 until saveFirstStartTime has been called once.
        return PreferenceManager2.getInstance().getLong(KEY_FIRST_START_TIME, 0L);
    }

    /**
     * Each call replaces the stored time, so calling it again moves the first start forward.
     */
    public void saveFirstStartTime() {
        PreferenceManager2.getInstance().putLong(KEY_FIRST_START_TIME, System.currentTimeMillis());
    }

    /**
     * Package-private; it is reached through UpdateCoreImpl's RemindLater request.
     */
    void saveRemindTime() {
        PreferenceManager2.getInstance().putLong(KEY_REMIND_TIME, System.currentTimeMillis());
    }
}
