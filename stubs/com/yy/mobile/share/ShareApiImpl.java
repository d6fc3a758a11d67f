// Stand-in for the host's share component ShareApi, which the host registers through CoreApiManager once it has loaded that component: no share platform is here, so a share is written to the log (platform, title, url) and its listener hears that it finished; a sign-in through a platform hears that the platform's app is not on this device.
package com.yy.mobile.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garvato.core.EnvUriSetting;
import com.yy.mobile.util.log.Logger2;

import java.util.HashMap;

/** Shares as this host has them: logged, and reported finished on the main thread after the call. */
public class ShareApiImpl extends ShareApi {

    static final String TAG = "ShareApi";
    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private static BasePlatform platformOf(SharePlatform platform) {
        return platform == null ? null : new BasePlatform(platform.name());
    }

    private static void share(SharePlatform platform, String title, String url, final BasePlatformActionListener listener) {
        Logger2.info(TAG, "share to " + platform + ": title " + title + ", url " + url);
        final BasePlatform shared = platformOf(platform);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(shared, ACTION_SHARE, new HashMap<String, Object>());
                }
            });
        }
    }

    private static void noClient(final SharePlatform platform, final int action, final BasePlatformActionListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Throwable missing = platform == SharePlatform.Wechat || platform == SharePlatform.WechatMoments
                            ? new BasePlatform.WechatClientNotExistException()
                            : new IllegalStateException(platform + " client is not installed");
                    listener.onError(platformOf(platform), action, missing);
                }
            });
        }
    }

    @Override
    public void init(Context context) {
        // no platform to set up
    }

    @Override
    public void uninit(Context context) {
    }

    @Override
    public void shareUriProviderInit(EnvUriSetting envUriSetting) {
    }

    @Override
    public void authorize(Context context, SharePlatform platform, BasePlatformActionListener listener) {
        noClient(platform, ACTION_AUTHORIZING, listener);
    }

    @Override
    public void unAuthorize(Context context, SharePlatform platform) {
    }

    @Override
    public void shareDirect(Context context, SharePlatform platform, BasePlatform.ShareParams shareParams,
                            BasePlatformActionListener listener) {
    }

    @Override
    public void shareDirect(Context context, SharePlatform platform, BasePlatform.ShareParams shareParams,
                            BaseShareContentCustomizeCallback callback, BasePlatformActionListener listener) {
        share(platform, shareParams.getTitle(), shareParams.getUrl(), listener);
    }

    @Override
    public boolean isAuthorize(Context context, SharePlatform platform) {
        return false;
    }

    @Override
    public boolean isAuthorize(Context context, String platformName) {
        return false;
    }

    @Override
    public void unAuthorize(SharePlatform platform) {
    }

    @Override
    public boolean isAuthorize(SharePlatform platform) {
        return false;
    }

    @Override
    public boolean isAuthorize(String platformName) {
        return false;
    }

    @Override
    public void showShare(Context context, ShareRequest shareRequest) {
    }

    @Override
    public void showShare(Context context, ShareRequest shareRequest, BaseShareContentCustomizeCallback callback) {
        share(shareRequest.plateform, shareRequest.title, shareRequest.url, null);
    }

    @Override
    public void showShare(Context context, ShareRequest shareRequest, BaseShareContentCustomizeCallback callback,
                          BasePlatformActionListener listener) {
        share(shareRequest.plateform, shareRequest.title, shareRequest.url, listener);
    }

    @Override
    public void clearPlatformActionListener(Context context, SharePlatform platform) {
        // the listeners are not kept
    }

    @Override
    public void showUser(Context context, SharePlatform platform, BasePlatformActionListener listener) {
        noClient(platform, ACTION_USER_INFOR, listener);
    }

    @Override
    public BasePlatform getPlatform(Context context, SharePlatform platform) {
        return platformOf(platform);
    }

    @Override
    public BasePlatform getPlatform(SharePlatform platform) {
        return null;
    }

    @Override
    public String getSinaWeiboName() {
        return SharePlatform.Sina_Weibo.name();
    }

    @Override
    public String getWechatName() {
        return SharePlatform.Wechat.name();
    }

    @Override
    public String getWechatMomentsName() {
        return SharePlatform.WechatMoments.name();
    }

    @Override
    public String getQQName() {
        return null;
    }

    @Override
    public String getQZoneName() {
        return null;
    }

    @Override
    public void showShareForGetCash(Context activity, ShareRequest request, BaseShareContentCustomizeCallback callback,
                                    BasePlatformActionListener listener) {
    }
}
