/*
 * Keeps the most recent microphone state as a single string in the private SharedPreferences file
 * "recentOnceMicState", which saveMicState writes and loadMicState reads back.
 */
package com.yy.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.common.util.AppContextHolder;
import com.yy.mobile.util.log.LogUtil;

public class GameVoiceUtils {
    private static final String TAG = "GameVoiceUtils";

    private static final String PACKAGE_KEY = "package";
    private static final String APP_PKG_NAME_EXTRA = "com.android.settings.ApplicationPkgName";
    private static final String PKG_KEY = "pkg";
    private static final String SETTINGS_PACKAGE = "com.android.settings";
    private static final String INSTALLED_APP_DETAILS_CLASS = "com.android.settings.InstalledAppDetails";

    /**
     * Clears the whole preferences file before writing, so micState is the only key it holds.
     * commit writes synchronously on the calling thread. With no application context, an error is
     * logged and nothing is saved.
     */
    public static void saveMicState(final String state) {
        Context cxt = AppContextHolder.getInstance().getContext();
        if (cxt == null) {
            LogUtil.error(TAG, "RecentMicState info is error");
            return;
        }

        SharedPreferences sp = cxt.getSharedPreferences("recentOnceMicState", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putString("micState", state);
        editor.commit();
    }

    /**
     * Returns "Mic_Closed" when no state has been saved yet.
     */
    public static String loadMicState() {
        Context cxt = AppContextHolder.getInstance().getContext();
        SharedPreferences sp = cxt.getSharedPreferences("recentOnceMicState", Context.MODE_PRIVATE);
        return sp.getString("micState", "Mic_Closed");
    }

}
