/*
 * Implements the login bridge on top of the app's login helpers: checking login state, opening the
 * login screen, opening login with a moment attached, and handling kick-off. goToLogin prefers the
 * activity held by CoreApiManager over the passed context when one is available.
 */
package com.yy.mobile.ui.ylink.bridge;

import android.content.Context;
import android.content.Intent;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.login.LoginActivity;
import com.yy.mobile.ui.utils.KickOffUtils;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.LoginApi;
import com.garvato.core.moment.MomentInfo;

public class LoginApiImpl extends LoginApi {
    @Override
    public boolean isLogined() {
        return LoginUtil.isLoggedIn();
    }

    @Override
    public void goToLogin(Context context) {
        // When CoreApiManager tracks an activity, login is started from it; otherwise the passed
        // context is used as is.
        if(CoreApiManager.getInstance().getActivity()!= null){
            context = CoreApiManager.getInstance().getActivity();
        }
        NavigationUtils.toLoginWithFlags(context,true,false);
    }

    @Override
    public void toLogin(Context context, MomentInfo momentInfo) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("moment_info",momentInfo);
        // Navigation to login is done by NavigationUtils, which receives the moment directly.
        NavigationUtils.toLoginWithMoment(context, momentInfo);
    }

    @Override
    public void dokickoff(Context context, byte[] kickData, int reason, long whichChannel, boolean withinProcess, boolean showKickReason, String content) {
        // Kick-off handling is delegated to KickOffUtils, with a fixed false as its last argument.
        KickOffUtils.handleKickOff(context,kickData,reason,whichChannel,withinProcess,showKickReason,false);
    }
}
