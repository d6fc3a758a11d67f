/*
 * Turns account-changing actions into an UpdateLoggedInAccountListAction that keeps the stored
 * list of logged-in accounts in step with the newest copy of an account. accepts admits kick-off,
 * logout, current-account and last-login actions. For kick-off and logout, handle builds the new
 * account from the store's current account; otherwise it takes it from the action.
 * replaceAccountInList then rebuilds the list from HostStore's state. When nothing differs, handle
 * emits no action.
 */
package com.yy.peiwan.plugin.middleware;

import com.yy.common.mLog.MLog;
import com.yy.core.action.KickoffAction;
import com.yy.core.action.LogoutAction;
import com.yy.core.action.UpdateCurrentAccountAction;
import com.yy.core.action.UpdateLastLoginAccountAction;
import com.yy.core.action.UpdateLoggedInAccountListAction;
import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.model.Action;
import com.yy.mobile.model.Middleware;
import com.yy.mobile.model.store.HostState;
import com.yy.mobile.model.store.HostStore;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UpdateAccountMiddleware implements Middleware {

    private static final String LOG_TAG = "UpdateAccountMiddleware";

    @Override
    public boolean accepts(Action action) {
        // A null action is rejected, and UpdateLoggedInAccountListAction is not in this set, so
        // this middleware never handles the action it emits itself.
        return action != null
                && (action instanceof KickoffAction
                || action instanceof LogoutAction
                || action instanceof UpdateCurrentAccountAction
                || action instanceof UpdateLastLoginAccountAction);
    }

    // Returns null when the stored entry for this user already equals the new account.
    private UpdateLoggedInAccountListAction replaceAccountInList(Account newAccount) {

        HostState hostState = HostStore.INSTANCE.getState();
        List<Account> accountList = hostState.getAccounts();
        // A missing list is treated as empty, which gives a list of only the new account.
        if (accountList == null) {
            accountList = Collections.emptyList();
        }
        // Capacity leaves room for appending the new account when no entry shares its userId.
        List<Account> newList = new ArrayList<>(accountList.size() + 1);
        boolean found = false;
        for (Account account : accountList) {
            // Entries are matched by userId alone, and equals only decides whether a matched entry
            // needs replacing. Example: list [A(uid 1), B(uid 2)] with a changed B' of uid 2 gives
            // [A, B'], keeping B's position.
            if (account.userId != newAccount.userId) {
                newList.add(account);
            } else {
                if (account.equals(newAccount)) {
                    return null;
                } else {
                    newList.add(newAccount);
                    found = true;
                }
            }
        }
        // When no entry matched, the new account goes at the end, so [A] plus a new C with another
        // uid gives [A, C].
        if (!found && newAccount != null) {
            newList.add(newAccount);
        }
        if (!MLog.isLogLevelAboveInfo()) MLog.info(LOG_TAG, "updateCurrentAccountInAccounts");
        return new UpdateLoggedInAccountListAction(newList);
    }

    @Override
    public Observable<? extends Action> handle(Action action) {
        if (!MLog.isLogLevelAboveInfo()) MLog.info(LOG_TAG, "UpdateAccountMiddleware, action: %s", action.getActionTypeName());
        Account newAccount;
        if (action instanceof UpdateCurrentAccountAction) {
            newAccount = ((UpdateCurrentAccountAction) action).getAccount();
        } else if (action instanceof UpdateLastLoginAccountAction) {
            newAccount = ((UpdateLastLoginAccountAction) action).getAccount();
        } else {
            HostState hostState = HostStore.INSTANCE.getState();
            Account.Builder accountBuilder = new Account.Builder(hostState.getCurrentAccount());
            // On kick-off or logout the list entry is refreshed from the current account with
            // auto-login off and an empty password, so the stored copy no longer keeps the
            // password.
            accountBuilder.setAutoLogin(false).setPassword("");
            newAccount = accountBuilder.build();
        }
        UpdateLoggedInAccountListAction updateLoggedInAccountListAction = replaceAccountInList(newAccount);
        // Null means the stored entry already equals the new account, so an empty Observable is
        // returned and no follow-up action is dispatched.
        if (updateLoggedInAccountListAction == null) {
            return Observable.empty();
        }
        return Observable.just(updateLoggedInAccountListAction);
    }
}
