/*
 * Reacts to button callbacks from LoginPopupDialog. Only the QQ, WeChat and extra-action callbacks
 * do work. QQ and WeChat both go through loginWithThird, which stops with a toast when there is no
 * network. For WeChat it starts a ShareSDK authorization with the inner listener, and for any
 * other type it shows a 60-second progress dialog. The inner listener logs each result and reads
 * the account fields on success. On error it dismisses the shared dialog and toasts the platform
 * name and action code, and on cancel it only dismisses the dialog.
 */
package com.yy.peiwan.login;

import android.app.Activity;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.yy.android.ShareSDKModel;
import com.yy.common.mLog.MLog;
import com.yy.common.util.NetworkUtils;
import com.yy.core.auth.IAuthCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.widget.dialog.TimeOutProgressDialog;
import com.yy.peiwan.widget.dialog.LoginPopupDialog;

import java.util.HashMap;

public class LoginPopupDialogListenerImpl implements LoginPopupDialog.OnLoginPopupDialogListener {
    private Activity activity;
    private TimeOutProgressDialog progressDialog;
    /**
     * -1 marks the value as unset. Only the three-argument constructor assigns these fields.
     */
    private long startTime = -1;
    private long endTime = -1;
    private PlatformActionListenerImpl platformListener = new PlatformActionListenerImpl();


    public LoginPopupDialogListenerImpl(Activity activity) {
        this.activity = activity;
        // 60 * 1000 = 60000 ms is passed to the dialog as its timeout.
        progressDialog = new TimeOutProgressDialog(activity, activity.getString(R.string.str_login_gentle), 60 * 1000);
    }

    public LoginPopupDialogListenerImpl(Activity activity, long startTime, long endTime) {
        this.activity = activity;
        progressDialog = new TimeOutProgressDialog(activity, activity.getString(R.string.str_login_gentle), 60 * 1000);
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void onRegisterClick() {
    }

    @Override
    public void onLoginClick() {
        // The check holds only when both times were supplied and are non-negative.
        if (startTime >= 0 && endTime >= 0) {
        }
    }

    @Override
    public void onSinaLoginClick() {
    }

    @Override
    public void onQqLoginClick() {
        loginWithThird(IAuthCore.ThirdType.QQ);
    }

    @Override
    public void onWechatLoginClick() {
        loginWithThird(IAuthCore.ThirdType.WECHAT);
    }

    @Override
    public void onExtraAction() {
        // Closes the same progress dialog that loginWithThird shows.
        progressDialog.dismiss();
    }


    private void loginWithThird(IAuthCore.ThirdType type) {
        // Without a network, nothing else happens: no authorization is started and no dialog is
        // shown.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, com.yy.core.R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
            return;
        }
        // Of the three types, only WECHAT starts a ShareSDK authorization here.
        if (type.equals(IAuthCore.ThirdType.QQ)) {
        } else if (type.equals(IAuthCore.ThirdType.SINA)) {
        } else if (type.equals(IAuthCore.ThirdType.WECHAT)) {
            ShareSDKModel.getInstance().authorize(activity, ShareSDKModel.SharePlatform.Wechat, platformListener);
        }
        // WeChat never shows the progress dialog, while QQ and SINA always show it.
        if (!type.equals(IAuthCore.ThirdType.WECHAT)) progressDialog.show2();
    }

    /**
     * Declared as an inner class so the callbacks can reach the outer instance's progressDialog
     * and activity.
     */
    private class PlatformActionListenerImpl implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            MLog.debug(this, "LoginPopupDialogListenerImpl onComplete %s %d %s", platform, i, hashMap);
            // Reads the user id, token and nickname from the platform's stored account data.
            String uid = platform.getDb().getUserId();
            String token = platform.getDb().getToken();
            String nickname = platform.getDb().getUserName();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            MLog.error(this, "onError %s %d %s", platform, i, throwable);
            progressDialog.dismiss();
            // With an action code of 1, the text is the platform name followed by " caught error
            // at  1".
            String errorMsg = platform.getName() + " caught error at  " + i;
            Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            MLog.debug(this, "onCancel %s %d", platform, i);
            // A cancel dismisses the dialog without showing any message.
            progressDialog.dismiss();
        }
    }


}
