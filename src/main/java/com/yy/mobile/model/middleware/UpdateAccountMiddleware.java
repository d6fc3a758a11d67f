package com.yy.mobile.model.middleware;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.model.Action;
import com.yy.mobile.model.Middleware;
import com.yy.mobile.model.action.KickoffAction;
import com.yy.mobile.model.action.LogoutAction;
import com.yy.mobile.model.action.UpdateCurrentAccountAction;
import com.yy.mobile.model.action.UpdateLastLoginAccountAction;
import com.yy.mobile.model.action.UpdateLoggedInAccountListAction;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.util.log.Logger2;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UpdateAccountMiddleware implements Middleware {

    private static final String TAG = "UpdateAccountMiddleware";

    @Override
    public boolean accepts(Action action) {
        // Only these four types are accepted. LoginAction and UpdateLastLogOutAccountAction are
        // not.
        return action != null &&
                (action instanceof KickoffAction ||
                        action instanceof LogoutAction ||
                        action instanceof UpdateCurrentAccountAction ||
                        action instanceof UpdateLastLoginAccountAction);
    }

    // Returns null when the stored entry for this user already equals the given account.
    private UpdateLoggedInAccountListAction buildUpdatedAccountList(final Account account) {
        // A null stored list is treated as empty, which yields a non-null action carrying only
        // this account.
        List<Account> origins = HostStore.INSTANCE.getState().getAccounts();
        if (null == origins) {
            origins = Collections.emptyList();
        }

        final ArrayList<Account> result = new ArrayList<>(origins.size() + 1);
        boolean found = false;
        for (final Account origin : origins) {
            // Entries with other userIds are copied in order, and a matching entry is replaced in
            // place. If nothing matches, the account is appended. Example: [A(1), B(2)] with a
            // changed B'(2) gives [A(1), B'(2)].
            if (origin.userId != account.userId) {
                result.add(origin);
            } else {
                if (origin.equals(account)) {
                    result.add(origin);
                    // Stops at the first equal entry, so later entries are never examined and the
                    // partial list is discarded.
                    return null;
                } else {
                    result.add(account);
                    found = true;
                }
            }
        }
        if (!found && account != null) {
            result.add(account);
        }

        // The guard skips the debug call unless debug logging is enabled.
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(TAG, "updateCurrentAccountInAccounts");
        }

        return new UpdateLoggedInAccountListAction(result);
    }

    @Override
    public Observable<? extends Action> handle(final Action action) {
        if(!Logger2.isLogLevelAboveDebug()){
            Logger2.debug(TAG,"UpdateAccountMiddleware, action: %s", action.getActionTypeName());
        }

        final UpdateLoggedInAccountListAction updatedAction;
        if (action instanceof UpdateCurrentAccountAction) {
            updatedAction = buildUpdatedAccountList(((UpdateCurrentAccountAction)action).getAccount());
        } else if (action instanceof UpdateLastLoginAccountAction) {
            updatedAction = buildUpdatedAccountList(((UpdateLastLoginAccountAction)action).getAccount());
        } else {
            // Kickoff and logout both land here. The current account is rebuilt with auto-login
            // off and an empty alias, then merged by userId.
            final Account account = HostStore.INSTANCE.getState().getCurrentAccount();
            final Account.Builder builder = new Account.Builder(account);
            builder.setAutoLogin(false).setAlias("");
            updatedAction = buildUpdatedAccountList(builder.buildAccount());
        }
        // A null result, meaning nothing changed, maps to empty instead of emitting a list.
        return null == updatedAction ? Observable.empty() : Observable.just(updatedAction);
    }
}
