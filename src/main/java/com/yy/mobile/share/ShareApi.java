/*
 * Abstract sharing facade on top of BaseApi. Implementations are initialised with a Context and
 * with an EnvUriSetting. They authorise or unauthorise a SharePlatform, share straight to one
 * platform from ShareParams, or show a share UI from a ShareRequest. Results are reported through
 * BasePlatformActionListener, and some overloads also take a BaseShareContentCustomizeCallback.
 * Several deprecated methods take a Context; their replacements identify the platform by
 * SharePlatform or by a name string alone.
 */
package com.yy.mobile.share;

import android.content.Context;

import com.yy.mobile.ylink.bridge.coreapi.BaseApi;
import com.garvato.core.EnvUriSetting;

public abstract class ShareApi extends BaseApi {

    public abstract void init(Context context);

    @Deprecated
    public abstract void uninit(Context context);

    /**
     * Receives the environment URI settings, separately from init(Context).
     */
    public abstract void shareUriProviderInit(EnvUriSetting envUriSetting);

    public abstract void authorize(Context context, SharePlatform platform, BasePlatformActionListener listener);
    
    @Deprecated
    public abstract void unAuthorize(Context context, SharePlatform platform);

    /**
     * Shares to one given platform without a chooser; the overload below adds a content callback.
     */
    public abstract void shareDirect(Context context, SharePlatform platform, BasePlatform.ShareParams 
                                             shareParams, BasePlatformActionListener listener);
    
    public abstract void shareDirect(Context context, SharePlatform platform, BasePlatform.ShareParams 
                                             shareParams, BaseShareContentCustomizeCallback callback, BasePlatformActionListener listener);

    @Deprecated
    public abstract boolean isAuthorize(Context context, SharePlatform platform);

    @Deprecated
    public abstract boolean isAuthorize(Context context, String platformName);

    /**
     * Context-free form of the deprecated unAuthorize(Context, SharePlatform).
     */
    public abstract void unAuthorize(SharePlatform platform);

    /**
     * Context-free forms of the deprecated isAuthorize overloads, by enum or by name string.
     */
    public abstract boolean isAuthorize(SharePlatform platform);

    public abstract boolean isAuthorize(String platformName);

    /**
     * Three overloads, each adding one optional argument: first a content callback, then a result
     * listener.
     */
    public abstract void showShare(Context context, ShareRequest shareRequest);

    public abstract void showShare(Context context, ShareRequest shareRequest, BaseShareContentCustomizeCallback callback);

    public abstract void showShare(Context context, ShareRequest shareRequest, BaseShareContentCustomizeCallback callback, 
                                   BasePlatformActionListener listener);

    public abstract void clearPlatformActionListener(Context context, SharePlatform platform);

    public abstract void showUser(Context context, SharePlatform platform, BasePlatformActionListener listener);

    @Deprecated
    public abstract BasePlatform getPlatform(Context context, SharePlatform platform);

    /**
     * Context-free form of the deprecated getPlatform(Context, SharePlatform).
     */
    public abstract BasePlatform getPlatform(SharePlatform platform);

    /**
     * Name getters, one for each of the five SharePlatform values.
     */
    public abstract String getSinaWeiboName();

    public abstract String getWechatName();

    public abstract String getWechatMomentsName();

    public abstract String getQQName();

    public abstract String getQZoneName();

    /**
     * Takes the same arguments as the four-argument showShare, under its own entry point.
     */
    public abstract void showShareForGetCash(Context activity, ShareRequest request, BaseShareContentCustomizeCallback callback, BasePlatformActionListener listener);


}
