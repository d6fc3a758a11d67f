// Stand-in for the share module's com.yy.android.ShareSDKModel: hands third-party sign-in and user-info requests to the ShareSDK platforms (whose clients are not installed here).
package com.yy.android;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public final class ShareSDKModel {

    /** The platforms a sign-in can go through, by their ShareSDK names. */
    public enum SharePlatform {
        QQ(cn.sharesdk.tencent.qq.QQ.NAME),
        Wechat(cn.sharesdk.wechat.friends.Wechat.NAME);

        private final String platformName;

        SharePlatform(String platformName) {
            this.platformName = platformName;
        }

        public String getPlatformName() {
            return platformName;
        }
    }

    private static final ShareSDKModel INSTANCE = new ShareSDKModel();

    private Context context;

    private ShareSDKModel() {
    }

    public static ShareSDKModel getInstance() {
        return INSTANCE;
    }

    /** Keeps the application's context; the stand-in platforms need no other set-up. */
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Asks the platform to sign the user in; the listener hears how it ended. */
    public void authorize(Context context, SharePlatform platform, PlatformActionListener listener) {
        Platform p = ShareSDK.getPlatform(platform.getPlatformName());
        p.setPlatformActionListener(listener);
        p.authorize();
    }

    /** Asks the platform for the signed-in user's profile; the listener hears the answer. */
    public void requestUserInfo(Context context, SharePlatform platform, PlatformActionListener listener) {
        Platform p = ShareSDK.getPlatform(platform.getPlatformName());
        p.setPlatformActionListener(listener);
        p.showUser(null);
    }
}
