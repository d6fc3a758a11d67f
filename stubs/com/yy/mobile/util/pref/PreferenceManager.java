// Stands in for the YY mobile util library's pref.PreferenceManager (not served by any registry): a small working replacement.
package com.yy.mobile.util.pref;

import android.content.SharedPreferences;

/**
 * The app's default preferences of {@link PreferenceManager2}, asked for under another name.
 */
public class PreferenceManager extends PreferenceManager2 {

    private PreferenceManager(SharedPreferences preferences) {
        super(preferences);
    }
}
