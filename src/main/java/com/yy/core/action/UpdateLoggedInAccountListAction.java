/*
 * Immutable action carrying the list of Accounts that have logged in, identified by its fixed type
 * name.
 */
package com.yy.core.action;

import android.util.Log;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.model.Action;

import java.util.List;

/**
 * Update last logged in account list Action
 */
public class UpdateLoggedInAccountListAction implements Action {

    private static final String TAG = "UpdateLoggedInAccountListAction";

    private final List<Account> accounts;

    public UpdateLoggedInAccountListAction(List<Account> accounts) {
        this.accounts = accounts;
    }

    /**
     * Returns the list it was given, not a copy. A null list is logged at debug level and still
     * returned.
     */
    public List<Account> getAccounts() {
        if (accounts == null) {
            Log.d(TAG, "getAccounts will return null.");
        }
        return accounts;
    }

    @Override
    public String getActionTypeName() {
        return "com.yy.peiwan.plugin.action.UpdateLoggedInAccountListAction";
    }
}
