/*
 * Implements the bridge's AuthCoreApi by handing each call to the AuthCore singleton, which is
 * looked up again on every call; the class keeps no state of its own. Several bridge methods call
 * AuthCore members with other names, so each method does exactly what its AuthCore call does: for
 * example, getAccount returns the refresh token and getSessionId returns the token. kickOff is the
 * only method with two steps: it clears the cache and then notifies the IAuthNotify observers.
 */
package com.yy.peiwan.plugin.bridge;

import android.text.TextUtils;

import com.yy.common.notification.NotificationCenter;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.mobile.ylink.bridge.coreapi.AuthCoreApi;

public class AuthCoreImpl extends AuthCoreApi{

    @Override
    public void verifyDynamicToken(int i, String v) {
        AuthCore.getInstance().sendSmsCode(i, v);
    }

    @Override
    public void verifyPicCode(String v) {
        AuthCore.getInstance().isPasswordSet(v);
    }

    @Override
    public boolean refreshPicCode() {
        return AuthCore.getInstance().isDynamicTokenValid();
    }

    public boolean isKickedOff() {
        return AuthCore.getInstance().isKickedOff();
    }

    @Override
    public void logout() {
        AuthCore.getInstance().clearCache();
    }

    @Override
    public void reLogin() {
        AuthCore.getInstance().requestDynamicToken();
    }

    public boolean isAutoLoginEnabled() {
        return AuthCore.getInstance().isAutoLoginEnabled();
    }

    @Override
    public long getUid() {
        return AuthCore.getInstance().getUid();
    }

    @Override
    public String getAccount() {
        return AuthCore.getInstance().getRefreshToken();
    }

    @Override
    public String getSessionId() {
        return AuthCore.getInstance().getToken();
    }

    @Override
    public IAuthCore.LoginState getLoginState() {
        return AuthCore.getInstance().getLoginState();
    }

    /** Logs out and tells the observers of the kick-off, as a kick-off by the server does. */
    @Override
    public void kickOff(int reasonCode, String message) {
        AuthCore.getInstance().clearCache();
        // Observers run after clearCache has returned, so any of them that reads AuthCore inside
        // onKickOff sees the cleared state. The message is encoded with String.getBytes() in the
        // platform default charset, and a null message is passed on as a null array rather than an
        // empty one.
        NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onKickOff(message == null ? null : message.getBytes(), reasonCode);
    }

    @Override
    public boolean isAccountValid(String account) {
        return AuthCore.getInstance().isPhoneRegistered(account);
    }

    @Override
    public boolean isLoggedIn() {
        return AuthCore.getInstance().isLoggedIn();
    }

    @Override
    public boolean isLogining() {
        // LoginState is an enum, so the identity comparison is exact: only Logining gives true,
        // and every other state gives false.
        return AuthCore.getInstance().getLoginState() == IAuthCore.LoginState.Logining;
    }

    @Override
    public void clearLoginInfo() {
        AuthCore.getInstance().removeLastLoginAccount();
    }

    @Override
    public boolean isTokenValid() {
        // TextUtils.isEmpty treats null and "" the same way, so either gives false. Any non-empty
        // passport counts as valid, whatever its content.
        return !TextUtils.isEmpty(AuthCore.getInstance().getPassport());
    }

    @Override
    public void cancelVerify() {
        // isAnonymous sends the login SDK's cancel of the request in progress.
        AuthCore.getInstance().isAnonymous();
    }
}
