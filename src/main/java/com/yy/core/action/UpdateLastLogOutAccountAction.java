/*
 * Immutable action carrying the Account recorded as the last one logged out, identified by its
 * fixed type name.
 */
package com.yy.core.action;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.model.Action;
import com.yy.mobile.util.log.Logger;

/**
 * Update last logout account Action
 */
public class UpdateLastLogOutAccountAction implements Action {

    private static final String TAG = "UpdateLastLogOutAccountAction";

    private final Account account;

    public UpdateLastLogOutAccountAction(Account account) {
        this.account = account;
    }

    /**
     * A null account is logged through Logger but still returned, so callers must handle null.
     */
    public Account getAccount() {
        if (account == null) {
            Logger.log(TAG, "getAccount will return null.");
        }
        return account;
    }

    @Override
    public String getActionTypeName() {
        return "com.yy.peiwan.plugin.action.UpdateLastLogOutAccountAction";
    }
}
