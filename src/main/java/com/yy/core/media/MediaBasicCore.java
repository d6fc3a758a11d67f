/*
 * Base for media cores: subclasses implement initMedia, and the shared helpers register the
 * instance with NotificationCenter and push key-value configs into the media SDK, always for
 * channel 0.
 */
package com.yy.core.media;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.mobile.sdkwrapper.yylive.media.MediaSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 媒体核心基类，实际的初始化在子类中实现。
 */
public abstract class MediaBasicCore {
    private static final String TAG = "MediaBasicCore";

    public abstract void initMedia();

    /**
     * 注册通知观察者
     */
    public void registerObserver() {
        NotificationCenter.INSTANCE.addObserver(this);
    }

    /**
     * 设置SDK配置 channel id 为0<br>
     */
    public void setMediaConfig(int type ,int value) {
        MLog.info(TAG, "setMediaConfig " + type + ":" + value);
        // A fresh single-entry map per call, so one type/value pair is sent each time.
        Map<Integer,Integer> mediaConfig=new HashMap<Integer,Integer>();
        mediaConfig.put(type, value);
        MediaSdk.Holder.getInstance().setConfigs(0, mediaConfig);
    }

    /**
     * 设置SDK配置 channel id 为0<br>
     */
    public void setMediaConfigs(Map<Integer,Integer> mediaConfig) {
        MLog.info(TAG, "setMediaConfig " + mediaConfig);
        // The caller's map is passed straight through.
        MediaSdk.Holder.getInstance().setConfigs(0, mediaConfig);
    }

}
