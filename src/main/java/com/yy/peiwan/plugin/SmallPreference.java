/*
 * Stores a debug-only switch for whether Small uses its test server. It caches the last value in
 * useTestServer and keeps it in PreferenceStore.
 */
package com.yy.peiwan.plugin;

import com.yy.common.mLog.MLog;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.util.pref.PreferenceStore;

public class SmallPreference {

    private static final String TAG = "SmallPreference";
    private static final String KEY_USE_TEST_SERVER = "IS_USE_TEST_SERVER";
    private static Boolean useTestServer;

    public static void setUseTestServer(boolean isUseTestServer) {
        // Writes only in debuggable builds, and only when there is no cached value yet or the new
        // value differs from it. Repeated calls with the same value do no I/O.
        if (AppContextHolder.getInstance().isDebuggable() && (useTestServer == null || useTestServer.booleanValue() != isUseTestServer)) {
            MLog.info(TAG, "save small use test server to preference: %b", isUseTestServer);
            PreferenceStore.getInstance().putBoolean(KEY_USE_TEST_SERVER, isUseTestServer);
            useTestServer = isUseTestServer;
        }
    }

    public static boolean isUseTestServer() {
        boolean isUseTestServer = false;
        if (AppContextHolder.getInstance().isDebuggable()) {
            // Defaults to true when nothing was stored, and refreshes the cache on every read. In
            // non-debuggable builds the result is always false and the cache is untouched.
            isUseTestServer = PreferenceStore.getInstance().getBoolean(KEY_USE_TEST_SERVER, true);
            useTestServer = isUseTestServer;
            MLog.info(TAG, "read small use test server from preference: %b", isUseTestServer);
        }
        MLog.info(TAG, "is use small test server: %b", isUseTestServer);
        return isUseTestServer;
    }

}
