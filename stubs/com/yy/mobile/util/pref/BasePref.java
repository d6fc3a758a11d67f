// Stands in for the YY mobile util library's pref.BasePref (not served by any registry): a small working replacement.
package com.yy.mobile.util.pref;

import android.content.SharedPreferences;

/**
 * The typed preference file of {@link SharedPref}, asked for under another name.
 */
public class BasePref extends SharedPref {

    public BasePref(SharedPreferences preferences) {
        super(preferences);
    }
}
