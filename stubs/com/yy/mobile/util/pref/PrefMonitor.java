// Stands in for the mobile util library's pref.PrefMonitor: told of the texts written to preferences.
package com.yy.mobile.util.pref;

/**
 * Told of every text written to the preferences it watches, with where the write came from.
 */
public interface PrefMonitor {

    void onPutString(String key, String value, String from);
}
