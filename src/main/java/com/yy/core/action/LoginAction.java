/*
 * Immutable action carrying a login request: whether it is an automatic login, whether it is
 * silent, and the Account involved.
 */
package com.yy.core.action;

import android.util.Log;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.model.Action;

/**
 * Login Action
 */
public class LoginAction implements Action {

    private static final String TAG = "LoginAction";

    private final boolean autoLogin;

    private final boolean silent;

    private final Account account;

    public LoginAction(boolean autoLogin, boolean silent, Account account) {
        this.autoLogin = autoLogin;
        this.silent = silent;
        this.account = account;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isSilent() {
        return silent;
    }

    /**
     * A null account is logged at debug level and still returned, so callers must handle null
     * themselves.
     */
    public Account getAccount() {
        if (account == null) {
            Log.d(TAG, "getAccount will return null.");
        }
        return account;
    }

    @Override
    public String getActionTypeName() {
        return "com.yy.peiwan.plugin.action.LoginAction";
    }
}
