// Stands in for the mobile util library's pref.UserPrefs: a SharedPreferences file of each user.
package com.yy.mobile.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Preferences of one user: each uid has its own file, "UserPrefs_" + uid.
 */
public class UserPrefs extends SharedPref {

    private static final Map<Long, UserPrefs> INSTANCES = new HashMap<>();

    private UserPrefs(SharedPreferences preferences) {
        super(preferences);
    }

    public static synchronized UserPrefs forUser(long uid) {
        UserPrefs prefs = INSTANCES.get(uid);
        if (prefs == null) {
            prefs = new UserPrefs(AppConfig.getInstance().getAppContext()
                    .getSharedPreferences("UserPrefs_" + uid, Context.MODE_PRIVATE));
            INSTANCES.put(uid, prefs);
        }
        return prefs;
    }

    public static UserPrefs forUid(long uid) { return forUser(uid); }
    public static UserPrefs instance(long uid) { return forUser(uid); }
    public static UserPrefs getInstance(long uid) { return forUser(uid); }
}
