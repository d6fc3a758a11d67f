/*
 * Immutable action carrying the Account that becomes the current one, identified by its fixed type
 * name.
 */
package com.yy.core.action;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.model.Action;
import com.yy.mobile.util.log.Logger;

/**
 * Update current account Action
 */
public class UpdateCurrentAccountAction implements Action {

    private static final String TAG = "UpdateCurrentAccountAction";

    private final Account account;

    public UpdateCurrentAccountAction(Account account) {
        this.account = account;
    }

    /**
     * Logs through Logger rather than android Log when the account is null, and returns null
     * anyway.
     */
    public Account getAccount() {
        if (account == null) {
            Logger.log(TAG, "getAccount will return null.");
        }
        return account;
    }

    @Override
    public String getActionTypeName() {
        return "com.yy.peiwan.plugin.action.UpdateCurrentAccountAction";
    }
}
