/*
 * Keeps one shared preferences object for the process, backed by the private Android preferences
 * file named by PREF_NAME and built lazily from the application context on the first getInstance
 * call.
 */
package com.garvato.core.dynamicload.datacollecter.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.pref.BaseSharedPref;

public class DynamicLoadPref extends BaseSharedPref {
    private static final String PREF_NAME = "DynamicLoadPref";

    private DynamicLoadPref(SharedPreferences preferences) {
        super(preferences);
    }

    /**
     * Volatile so that a thread reading the field outside the lock sees a fully built instance.
     */
    private static volatile DynamicLoadPref instance = null;

    /**
     * AppConfig must already hold an application context on the first call; every later call
     * returns the same object.
     */
    public static synchronized DynamicLoadPref getInstance() {
        if (instance == null) {
            synchronized (DynamicLoadPref.class) {
                if (instance == null) {
                    instance = new DynamicLoadPref(AppConfig.getInstance().getAppContext()
                        .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE));
                }
            }
        }
        return instance;
    }

}
