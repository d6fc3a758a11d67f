/*
 * Stores per-user long values in the private SharedPreferences file MsgCenterPref through one
 * lazily created singleton. Each key gets the current uid appended, so a value saved under one
 * login is not found under another, where reads fall back to 0L.
 */
package com.yy.core.msgcenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.common.util.YSharedPref;
import com.yy.common.util.AppContextHolder;
import com.yy.core.auth.AuthCore;

public class MsgCenterPref extends YSharedPref {

    public static final String PREF_NAME = "MsgCenterPref";
    private static MsgCenterPref instance;

    private MsgCenterPref(SharedPreferences prefence) {
        super(prefence);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized MsgCenterPref getInstance() {
        if (instance == null) {
            SharedPreferences preferences = AppContextHolder.getInstance().getContext().getSharedPreferences(PREF_NAME,
                    Context.MODE_PRIVATE);

            instance = new MsgCenterPref(preferences);
        }

        return instance;
    }

    public void putPrefLong(String key, long value) {
        getInstance().setLong(key+ AuthCore.getInstance().getUid(), value);
    }

    public long getPrefLong(String key) {
        return getInstance().getLong(key+ AuthCore.getInstance().getUid(), 0L);
    }
}
