// Stands in for the mobile util library's pref.AppPref: the default preferences of PreferenceManager2 under another name.
package com.yy.mobile.util.pref;

import android.content.SharedPreferences;

/**
 * The app's default preferences of {@link PreferenceManager2}, asked for under another name.
 */
public class AppPref extends PreferenceManager2 {

    private AppPref(SharedPreferences preferences) {
        super(preferences);
    }
}
