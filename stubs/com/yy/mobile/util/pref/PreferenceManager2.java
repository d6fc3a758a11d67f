// Stands in for the mobile util library's pref.PreferenceManager2: the app's default SharedPreferences, typed.
package com.yy.mobile.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.AppConfig;

/**
 * The app's default preferences (those of android.preference.PreferenceManager), opened once.
 */
public class PreferenceManager2 extends SharedPref {

    private static PreferenceManager2 sInstance;

    protected PreferenceManager2(SharedPreferences preferences) {
        super(preferences);
    }

    public static synchronized PreferenceManager2 getInstance() {
        if (sInstance == null) {
            sInstance = new PreferenceManager2(getDefaultSharedPreferences(AppConfig.getInstance().getAppContext()));
        }
        return sInstance;
    }

    public static PreferenceManager2 instance() {
        return getInstance();
    }

    public static PreferenceManager2 getDefault() {
        return getInstance();
    }

    @SuppressWarnings("deprecation")
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Lets go of the opened preferences, so that the next getInstance() opens them anew; the
     * stored values stay.
     */
    public void clearPrefs(String unused) {
        synchronized (PreferenceManager2.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}
