/*
 * Supplies the video library with the current user id, the top and sub channel ids from
 * IChannelLinkCore, and the app package name from a held Context.
 */
package com.garvato.core.sdkwrapper;

import android.content.Context;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.sdkwrapper.yylive.sdkadapt.VideoLibInfo;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.basechannel.IChannelLinkCore;

/**
 * 支持yyvideolib各种业务参数的接口类
 */
public class YYVideoLibInfoImp implements VideoLibInfo {
    /**
     * Replaceable through setContext; getPackageName reads it, so a null context there throws.
     */
    private Context context = null;

    public YYVideoLibInfoImp(Context context) {
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public long getUid() {
        return LoginUtil.getCurrentUserId();
    }

    public long getTopSid() {
        // Looks up the channel core on every call, so the ids follow the channel currently linked.
        return ICoreManagerBase.getCore(IChannelLinkCore.class).getChannelInfo().topSid;
    }

    public long getSubSid() {
        return ICoreManagerBase.getCore(IChannelLinkCore.class).getChannelInfo().subSid;
    }

    public String getPackageName() {
        return context.getPackageName();
    }
}
