// Stands in for the YY mobile util library's pref.PreferenceStore (not served by any registry): a small working replacement.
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
