/*
 * Keeps the download center informed of the current user id and of whether the app runs against a
 * dev or test environment. The constructor registers for auth events and seeds uid from the login
 * state; login, logout and kick-off update uid and resend only when it actually changes.
 */
package com.garvato.core.dynamicload.datacollecter;

import android.os.Bundle;

import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadCenterConstants;
import com.yy.mobile.backgroundprocess.services.downloadcenter.wrapper.DownloadCenterClient;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.EnvUriSetting;
import com.garvato.core.auth.IAuthClient;

public class ParameterTrasmiter {
    /**
     * The uid most recently sent, or about to be sent; 0 after logout or kick-off.
     */
    private long uid;

    public ParameterTrasmiter() {
        CoreManager.addClient(this);
        uid = LoginUtil.getCurrentUserId();
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        // A repeated login by the same user sends nothing.
        if (this.uid != uid) {
            this.uid = uid;
            sendParameters();
        }
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLogout() {
        // Already logged out: nothing changes, so no command is sent.
        if (uid != 0) {
            uid = 0;
            sendParameters();
        }
    }

    @CoreEvent(value = IAuthClient.class)
    public void onKickOff(byte[] reason, int reasonCode) {
        if (uid != 0) {
            uid = 0;
            sendParameters();
        }
    }

    public void sendParameters() {
        // devver is true for the Dev and Test URI settings and false for any other.
        boolean devver = EnvUriSetting.Dev == Env.getInstance().getUriSetting()
                || EnvUriSetting.Test == Env.getInstance().getUriSetting();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putBoolean("devver", devver);
        DownloadCenterClient.getInstance().sendCommand(0, DownloadCenterConstants.Command.SET_PARAMETERS, bundle);
    }
}
