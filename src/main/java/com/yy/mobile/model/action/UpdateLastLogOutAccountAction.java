/*
 * Action carrying one Account together with the class-name type string. Its getter returns the
 * stored account and logs at debug level when it is null. UpdateAccountMiddleware's accepts check
 * does not list this class.
 */
package com.yy.mobile.model.action;

import android.util.Log;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.model.Action;

public class UpdateLastLogOutAccountAction implements Action {

    private static final String TAG = "UpdateLastLogOutAccountAction";

    private final Account account;

    public UpdateLastLogOutAccountAction(final Account account) {
        this.account = account;
    }

    public Account getAccount() {
        if (null == account) {
            Log.d(TAG, "getAccount will return null.");
        }

        return account;
    }

    @Override
    public String getActionTypeName() {
        // Fully qualified class name, unique to this action type.
        return UpdateLastLogOutAccountAction.class.getName();
    }
}
