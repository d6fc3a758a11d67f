/*
 * Reads values from the app manifest's meta-data through PackageManager, returning a default when
 * the context, package, bundle or key is missing. The channel getters and getMobileActName all go
 * through one private lookup.
 */
package com.yy.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Values the app's manifest gives as meta-data: the distribution channel it was built for.
 */
public final class AppMetaDataUtil {

    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_MOBILE_ACT_NAME = "mobileActName";
    public static final String DEFAULT_CHANNEL = "official";

    private AppMetaDataUtil() {
    }

    /**
     * Any value type is turned into text with String.valueOf, so a numeric channel such as 360 is
     * returned as "360".
     */
    private static String metaData(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? defaultValue : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }

    /** The channel the app was built for; "official" when the manifest names none. */
    public static String getChannel(Context context) {
        return metaData(context, KEY_CHANNEL, DEFAULT_CHANNEL);
    }

    /**
     * getChannelName and getChannelId both return the same channel string.
     */
    public static String getChannelName(Context context) {
        return getChannel(context);
    }

    public static String getChannelId(Context context) {
        return getChannel(context);
    }

    public static String getMobileActName() {
        // Uses the shared application context, so it returns "" before any context is available as
        // well as when the key is missing.
        return metaData(AppContextHolder.getInstance().getAppContext(), KEY_MOBILE_ACT_NAME, "");
    }
}
