/*
 * Stores and reads notification on/off switches as strings in a disk cache under the app's
 * "peiwan/notice_settings" cache directory. Each method opens that same cache afresh, so values
 * written by setMsgNoticeSetting reach the getters through the shared directory, not through any
 * in-memory state. Every reader treats a missing value as enabled: the two boolean getters return
 * true on null, and getMsgNoticeSetting returns "true" for null or empty.
 */
package com.yy.core.utils;

import android.content.Context;

import com.yy.common.cache.DiskCache;
import com.yy.common.cache.StringDiskCache;
import com.yy.common.mLog.MLog;
import com.yy.common.util.FP;

import java.io.File;
import java.io.IOException;

/**
 * Function：这里就保存了默认的通知设置，只是为了获取一个状态，和广播等皮毛什么关系都没有，不要去注册监听。*
 */

public class NoticeHelper {

    /**
     * Reads the "voice_switch" key; a null value (absent, or the read threw) gives true, anything
     * else goes through Boolean.parseBoolean, so "TRUE" is true but "1" or "yes" is false.
     */
    public static boolean isVoiceNoticeEnabled(Context context) {
        StringDiskCache stringDiskCache = StringDiskCache.open(
                DiskCache.getDiskCacheDir(context.getApplicationContext(), "peiwan" + File.separator + "notice_settings"),
                1000);
        String enable = null;
        try {
            // 默认推送是开启的
            enable = stringDiskCache.get("voice_switch");
            MLog.info("NoticeHelper", "notice voice raw = " + enable);
        } catch (IOException e) {
            MLog.info("NoticeHelper", "notice error = " + e);
        }

        if (enable == null) {
            return true;
        } else {
            return Boolean.parseBoolean(enable);
        }
    }

    /**
     * Same rules as isVoiceNoticeEnabled, for the "vibrate_switch" key.
     */
    public static boolean isVibrateNoticeEnabled(Context context) {
        StringDiskCache stringDiskCache = StringDiskCache.open(
                DiskCache.getDiskCacheDir(context.getApplicationContext(), "peiwan" + File.separator + "notice_settings"),
                1000);
        String enable = null;
        try {
            // 默认推送是开启的
            enable = stringDiskCache.get("vibrate_switch");
            MLog.info("NoticeHelper", "notice vibrate raw = " + enable);
        } catch (IOException e) {
            MLog.info("NoticeHelper", "notice error = " + e);
        }
        if (enable == null) {
            return true;
        } else {
            return Boolean.parseBoolean(enable);
        }
    }


    /**
     * A null context makes this a silent no-op; key and value are stored as given, so the boolean
     * getters only see it under "voice_switch" or "vibrate_switch", and only a case-insensitive
     * "true" reads back as true.
     */
    public static void setMsgNoticeSetting(Context context, String key, String value) {
        if (context != null) {
            StringDiskCache stringDiskCache = StringDiskCache.open(
                    DiskCache.getDiskCacheDir(context.getApplicationContext(), "peiwan" + File.separator + "notice_settings"),
                    1000);
            stringDiskCache.put(key, value);
            MLog.info("NoticeHelper", "[updateMsgNoticeSetting] " + key + " is enable " + value);
        }
    }

    public static String getMsgNoticeSetting(Context context, String key) {
        StringDiskCache stringDiskCache = StringDiskCache.open(
                DiskCache.getDiskCacheDir(context.getApplicationContext(), "peiwan" + File.separator + "notice_settings"),
                1000);
        String enable = null;

        try {
            // 默认推送是开启的
            enable = stringDiskCache.get(key);
            MLog.info("NoticeHelper", "[getMsgNoticeSetting] " + key + " is enable " + enable);
        } catch (IOException e) {
            MLog.info("NoticeHelper", "notice error = " + e);
        }
        // Unlike the boolean getters, an empty string also maps to "true" here, and the raw string
        // is returned unparsed.
        enable = FP.isEmpty(enable) ? "true" : enable;
        return enable;
    }
}
