/*
 * Reads the distribution channel through AppMetaDataUtil, with two aliases that give the same
 * text.
 */
package com.yy.mobile.util;

import android.content.Context;

import com.yy.common.util.AppMetaDataUtil;

/**
 * The distribution channel the app was built for, as its manifest names it (see
 * {@link AppMetaDataUtil}).
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        // Whatever AppMetaDataUtil returns, including null, is passed on unchanged.
        return AppMetaDataUtil.getChannel(context);
    }

    /**
     * Both aliases return exactly what getChannel returns.
     */
    public static String getChannelId(Context context) { return getChannel(context); }
    public static String getChannelSource(Context context) { return getChannel(context); }
}
