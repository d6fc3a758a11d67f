/*
 * Action bundling the autoLogin and keepLoggedIn flags with an Account, all fixed at construction.
 * The getters return these values unchanged, and getAccount writes a debug log before it returns a
 * null account.
 */
package com.yy.mobile.model.action;

import android.util.Log;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.model.Action;

public class LoginAction implements Action {

    private static final String TAG = "LoginAction";

    private final boolean autoLogin;

    private final boolean keepLoggedIn;

    private final Account account;


    /**
     * Arguments are stored without checks, so a null account is accepted here and only shows up
     * later through getAccount.
     */
    public LoginAction(final boolean autoLogin, final boolean keepLoggedIn, final Account account) {
        this.autoLogin = autoLogin;
        this.keepLoggedIn = keepLoggedIn;
        this.account = account;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isKeepLoggedIn() {
        return keepLoggedIn;
    }

    public Account getAccount() {
        if (null == account) {
            Log.d(TAG, "getAccount will return null.");
        }

        return account;
    }

    @Override
    public String getActionTypeName() {
        // Fully qualified class name used as the type string.
        return LoginAction.class.getName();
    }
}
