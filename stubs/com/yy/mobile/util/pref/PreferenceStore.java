// Stands in for the mobile util library's pref.PreferenceStore: the default preferences of PreferenceManager2 under another name.
package com.yy.mobile.util.pref;

import android.content.SharedPreferences;

/**
 * The app's default preferences of {@link PreferenceManager2}, asked for under another name.
 */
public class PreferenceStore extends PreferenceManager2 {

    private PreferenceStore(SharedPreferences preferences) {
        super(preferences);
    }
}
