/*
 * Clears the app's cached data on request. cleanCache first empties Glide's image cache, then
 * deletes the plain files directly inside the app cache directory, and finally calls
 * onCleanCacheSuccess on the ISettingClient observer from NotificationCenter.
 */
package com.yy.core.setting;

import com.yy.common.Image.glide.GlideCacheUtil;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.util.AppContextHolder;
import com.yy.core.base.BaseApiImpl;

import java.io.File;

/**
 * 设置
 */
public class SettingCore extends BaseApiImpl implements ISettingCore {
    private static final String TAG = "SettingCore";

    private static ISettingCore instance;

    /**
     * Synchronized so that two racing first calls still create only one instance.
     */
    public static synchronized ISettingCore getInstance() {
        if (instance == null) {
            instance = new SettingCore();
        }
        return instance;
    }

    @Override
    public void cleanCache() {
        MLog.info(TAG, "cleanCache");
        clearGlideCache();
        deleteFiles(AppContextHolder.getInstance().getCacheDir().getPath());
        // Success is reported without checking any result, because deleteFiles ignores the return
        // value of each delete.
        NotificationCenter.INSTANCE.getObserver(ISettingClient.class).onCleanCacheSuccess();
    }

    /** 清除Glide下载缓存 */
    private void clearGlideCache() {
        GlideCacheUtil.getInstance().clearAllImageCache(AppContextHolder.getInstance().getAppContext());
    }

    /**
     * 删除默认路径下的文件
     */
    private void deleteFiles(String path) {
        File dir = new File(path);
        // listFiles returns null when the path is not a readable directory, and in that case
        // nothing is deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Subdirectories are skipped rather than recursed into, so files nested below the
                // top level stay.
                if (file != null && !file.isDirectory()) {
                    file.delete();
                }
            }
        }
    }
}
