/*
 * Final action carrying one Account. UpdateAccountMiddleware merges it into the logged-in list the
 * same way it merges an updated current account.
 */
package com.yy.mobile.model.action;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.model.Action;

public final class UpdateLastLoginAccountAction implements Action {

    private final Account account;

    public UpdateLastLoginAccountAction(final Account account) {
        this.account = account;
    }

    @Override
    public String getActionTypeName() {
        return UpdateLastLoginAccountAction.class.getName();
    }

    /**
     * Unlike the sibling getters, this one writes no log when the account is null.
     */
    public Account getAccount() {
        return account;
    }
}
