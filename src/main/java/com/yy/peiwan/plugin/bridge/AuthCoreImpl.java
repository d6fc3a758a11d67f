package com.yy.peiwan.plugin.bridge;

import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthCore;
import com.yy.mobile.ylink.bridge.coreapi.AuthCoreApi;

/**
 * Thin bridge that hands every auth call from the plugin side to the AuthCore singleton, so both
 * sides share one login state and one token set.
 */
public class AuthCoreImpl extends AuthCoreApi{

    @Override
    public void sendSmsCode(int i, String v) {
        AuthCore.getInstance().sendSmsCode(i, v);
    }

    @Override
    public boolean isPasswordSet(String v) {
        return AuthCore.getInstance().isPasswordSet(v);
    }

    @Override
    public boolean isDynamicTokenValid() {
        return AuthCore.getInstance().isDynamicTokenValid();
    }

    @Override
    public boolean isKickedOff() {
        return AuthCore.getInstance().isKickedOff();
    }

    @Override
    public void clearCache() {
        AuthCore.getInstance().clearCache();
    }

    @Override
    public void requestDynamicToken() {
        AuthCore.getInstance().requestDynamicToken();
    }

    @Override
    public boolean isAutoLoginEnabled() {
        return AuthCore.getInstance().isAutoLoginEnabled();
    }

    /**
     * The bridge method is named getUid, but the value comes from getUserId on the core.
     */
    @Override
    public long getUid() {
        return AuthCore.getInstance().getUid();
    }

    @Override
    public String getRefreshToken() {
        return AuthCore.getInstance().getRefreshToken();
    }

    @Override
    public String getToken() {
        return AuthCore.getInstance().getToken();
    }

    @Override
    public IAuthCore.LoginState getLoginState() {
        return AuthCore.getInstance().getLoginState();
    }
}
