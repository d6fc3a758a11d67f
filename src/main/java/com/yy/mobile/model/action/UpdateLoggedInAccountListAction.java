/*
 * Action carrying a full list of accounts. UpdateAccountMiddleware builds one from the merged
 * list, and the getter returns that list reference as stored, logging when it is null.
 */
package com.yy.mobile.model.action;

import android.util.Log;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.model.Action;

import java.util.List;

public class UpdateLoggedInAccountListAction implements Action {

    private static final String TAG = "UpdateLoggedInAccountListAction";

    /**
     * Held by reference, so later changes to the list that was passed in show through getAccounts.
     */
    private final List<Account> accounts;

    public UpdateLoggedInAccountListAction(final List<Account> accounts) {
        this.accounts = accounts;
    }

    public List<Account> getAccounts() {
        if (null == accounts) {
            Log.d(TAG, "getAccounts will return null.");
        }

        return accounts;
    }

    @Override
    public String getActionTypeName() {
        // The type string is the fully qualified class name.
        return UpdateLoggedInAccountListAction.class.getName();
    }
}
