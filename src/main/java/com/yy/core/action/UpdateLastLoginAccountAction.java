/*
 * Immutable action carrying the last logged-in Account. Its getter returns the field without any
 * null logging, unlike the other account actions here.
 */
package com.yy.core.action;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.model.Action;

public final class UpdateLastLoginAccountAction implements Action {

    private final Account account;

    public UpdateLastLoginAccountAction(Account issuer) {
        this.account = issuer;
    }

    @Override
    public String getActionTypeName() {
        return "com.yy.mobile.model.action.UpdateLastLoginAccountAction";
    }

    public Account getAccount() {
        return account;
    }
}
