/*
 * Action carrying one Account. UpdateAccountMiddleware accepts it and merges the account into the
 * stored logged-in list by userId, and it emits nothing when the stored entry already equals the
 * account.
 */
package com.yy.mobile.model.action;

import android.util.Log;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.model.Action;

public class UpdateCurrentAccountAction implements Action {

    private final static String TAG = "UpdateCurrentAccountAction";

    private final Account account;

    public UpdateCurrentAccountAction(final Account account) {
        this.account = account;
    }

    /**
     * Returns null after a debug log when no account was given.
     */
    public Account getAccount() {
        if (null == account) {
            Log.d(TAG, "getAccount will return null.");
        }

        return account;
    }

    @Override
    public String getActionTypeName() {
        return UpdateCurrentAccountAction.class.getName();
    }

}
