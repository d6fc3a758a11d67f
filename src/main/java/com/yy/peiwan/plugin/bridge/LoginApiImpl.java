/*
 * Answers the bridge's login questions and sends its login and kick-off requests to this app's
 * LoginUtil, KickOffUtils and login screen, dropping any arguments those helpers don't take.
 */
package com.yy.peiwan.plugin.bridge;

import android.content.Context;
import android.content.Intent;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.LoginApi;
import com.yy.peiwan.baseui.KickOffUtils;
import com.yy.peiwan.login.LoginActivity;
import com.yy.peiwan.util.NavigationUtils;
import com.garvato.core.moment.MomentInfo;

public class LoginApiImpl extends LoginApi {
    @Override
    public boolean isLogined() {
        return LoginUtil.isLoggedIn();
    }

    @Override
    public void goToLogin(Context ctx) {
        // The context held by CoreApiManager takes precedence; the ctx passed in is used only when
        // no current context is set.
        if(CoreApiManager.getInstance().getCurrentContext() != null) {
            ctx = CoreApiManager.getInstance().getCurrentContext();
        }
        NavigationUtils.toLogin(ctx);
    }

    @Override
    public void dokickoff(Context context, byte[] text, int kickType, long topSid, boolean enableForegroundDialog, boolean needForeground, String url) {
        // topSid and url are not passed on, and the final argument to handleKickoff is always
        // false.
        KickOffUtils.handleKickoff(context, text, kickType, enableForegroundDialog, needForeground, false);
    }

    @Override
    public void toLogin(Context context, MomentInfo momentInfo) {
        Intent intentLogin = new Intent(context, LoginActivity.class);
        // momentInfo is not passed on; the login screen opens the same way as through goToLogin,
        // but with the given context.
        NavigationUtils.toLogin(context);
    }
}
