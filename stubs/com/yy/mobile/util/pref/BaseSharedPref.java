// Stands in for the mobile util library's pref.BaseSharedPref: the typed preference file of SharedPref under another name.
package com.yy.mobile.util.pref;

import android.content.SharedPreferences;

/**
 * The typed preference file of {@link SharedPref}, asked for under another name.
 */
public class BaseSharedPref extends SharedPref {

    public BaseSharedPref(SharedPreferences preferences) {
        super(preferences);
    }
}
