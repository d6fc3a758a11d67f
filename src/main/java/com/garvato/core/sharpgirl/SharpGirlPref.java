/*
 * Single shared wrapper over a private preference file that stores the time of the last message
 * query and a tab-info string.
 */
package com.garvato.core.sharpgirl;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.pref.BasePref;

public class SharpGirlPref extends BasePref {

	private static SharpGirlPref instance;

	/**
	 * These are the key names inside the preference file, so renaming them leaves values saved
	 * under the old names unread.
	 */
	public static final String KEY_LAST_QUERY_MSG_TIME = "last_query_msg_time";
    public static final String KEY_SHARP_TABS_INFO = "sharp_tabs_info";

	private SharpGirlPref(SharedPreferences pref) {
		super(pref);
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; the first call needs
	 * the app config to already hold a context.
	 */
	public static synchronized SharpGirlPref getInstance() {
		if (instance == null) {
			SharedPreferences pref = AppConfig.getInstance().getContext().getSharedPreferences("SharpGirls", Context.MODE_PRIVATE);
			instance = new SharpGirlPref(pref);
		}
		return instance;
	}

	public long getLastQueryMsgTime() {
		return getLong(KEY_LAST_QUERY_MSG_TIME);
	}

	public void setLastQueryMsgTime(long time) {
		putLong(KEY_LAST_QUERY_MSG_TIME, time);
	}
	public String getSharpTabsInfo(){
        return getString(KEY_SHARP_TABS_INFO);
    }
    public void setSharpTabsInfo(String info){
        putString(KEY_SHARP_TABS_INFO, info);
    }
}
