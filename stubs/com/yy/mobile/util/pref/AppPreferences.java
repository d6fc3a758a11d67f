// Stands in for the YY mobile util library's pref.AppPreferences (not served by any registry): a small working replacement.
package com.yy.mobile.util.pref;

import android.content.SharedPreferences;

/**
 * The app's default preferences of {@link PreferenceManager2}, asked for under another name.
 */
public class AppPreferences extends PreferenceManager2 {

    private AppPreferences(SharedPreferences preferences) {
        super(preferences);
    }
}
