/*
 * Persists key/value test-server settings for statistics in a SettingsStore under the app cache
 * directory at yymelon/hiido_statistic_settings. Each method opens the store anew with the same
 * path and size argument, so set, get and clear all act on the same data.
 */
package com.garvato.core.utils;

import android.content.Context;

import com.yy.mobile.cache.SettingsStore;
import com.yy.mobile.http.StoragePaths;
import com.yy.mobile.util.log.Logger2;

import java.io.File;
import java.io.IOException;

public class DiskCacheHelper {
    public static final String HIIDO_SETTINGS_DIR = "hiido_statistic_settings";

    /**
     * 设置hiido统计测试环境配置
     */
    public static void setHiidoStatisticInputTestServer(Context context, String key, String value) {
        SettingsStore settingsPersistedStore = null;

        settingsPersistedStore =
                SettingsStore.open(StoragePaths.getCacheDir(context.getApplicationContext(), "yymelon" + File.separator + HIIDO_SETTINGS_DIR), 1000);
        // Unlike get and clear, set catches nothing, so anything thrown by open or put reaches the
        // caller.
        settingsPersistedStore.put(key, value);
        // The log string is built only when verbose logging is on.
        if (!Logger2.isLogLevelAboveVerbose()) {
            Logger2.verbose("DiskCacheHelper", "[setHiidoStatisticInputTestServer] key=" + key + " ,value=" + value);
        }
    }

    /**
     * 获取hiido统计测试环境配置
     */
    public static String getHiidoStatisticInputTestServer(Context context, String key) {
        SettingsStore settingsPersistedStore =
                SettingsStore.open(StoragePaths.getCacheDir(context.getApplicationContext(), "yymelon" + File.separator + HIIDO_SETTINGS_DIR), 1000);
        // This stays null when the lookup throws IOException, and the error is only logged.
        String isTest = null;
        try {
            isTest = settingsPersistedStore.get(key);
            if (!Logger2.isLogLevelAboveVerbose()) {
                Logger2.verbose("DiskCacheHelper", "[getHiidoStatisticInputTestServer] key=" + key + " ,value=" + isTest);
            }
        } catch (IOException e) {
            if (!Logger2.isLogLevelAboveVerbose()) {
                Logger2.verbose("DiskCacheHelper", "getHiidoStatisticInputTestServer error = " + e);
            }
        }
        return isTest;
    }

    public static void clearHiidoStatisticInputTestServerCache(Context context) {
        try {
            SettingsStore settingsPersistedStore =
                    SettingsStore.open(StoragePaths.getCacheDir(context.getApplicationContext(), "yymelon" + File.separator + HIIDO_SETTINGS_DIR), 1000);
            // Clears every key in the store; any Throwable, including one from opening it, is
            // swallowed and logged at verbose level.
            settingsPersistedStore.clear();
        } catch (Throwable e) {
            if (!Logger2.isLogLevelAboveVerbose()) {
                Logger2.verbose("DiskCacheHelper", "clearHiidoStatisticInputTestServerCache throwable = " + e);
            }
        }
    }
}
