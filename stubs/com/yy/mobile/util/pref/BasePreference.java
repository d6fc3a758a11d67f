// Stands in for the mobile util library's pref.BasePreference: the typed preference file of SharedPref under another name.
package com.yy.mobile.util.pref;

import android.content.SharedPreferences;

/**
 * The typed preference file of {@link SharedPref}, asked for under another name.
 */
public class BasePreference extends SharedPref {

    public BasePreference(SharedPreferences preferences) {
        super(preferences);
    }
}
