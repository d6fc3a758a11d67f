/*
 * Replaces the current account in HostState when an UpdateCurrentAccountAction carries a different
 * one, then posts a UidChangedAction on the event bus. When the accounts are equal by equals, the
 * same state object is returned and nothing is posted. The state passed in must not be null.
 */
package com.yy.mobile.model.reducer;

import android.support.annotation.NonNull;
import android.util.Log;

import com.yy.mobile.baseapi.model.store.EventBus;
import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.model.Action;
import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.action.UidChangedAction;
import com.yy.mobile.model.action.UpdateCurrentAccountAction;
import com.yy.mobile.model.store.HostState;

public final class UpdateCurrentAccountReducer implements Reducer<HostState, UpdateCurrentAccountAction> {

    private static final String TAG = "UpdateCurrentAccountRed";

    @Override
    @NonNull
    public Object reduce(Action action, Object state) {
        return applyCurrentAccount((UpdateCurrentAccountAction) action, (HostState) state);
    }

    @NonNull
    @Override
    public Class<UpdateCurrentAccountAction> getActionClass() {
        return UpdateCurrentAccountAction.class;
    }

    @NonNull
    public HostState applyCurrentAccount(UpdateCurrentAccountAction action, HostState state) {
        HostState newState = state;
        Account account = state.getCurrentAccount();
        // A null stored account always counts as a change, even when the action's account is also
        // null.
        if (account == null || !account.equals(action.getAccount())) {
            Log.d(TAG, "UpdateCurrentAccountReducer, new account: " + action.getAccount());
            HostState.Builder builder = new HostState.Builder(state);
            builder.setCurrentAccount(action.getAccount());
            newState = builder.buildHostState();
            postCurrentUid(action.getAccount());
        }
        return newState;
    }

    private void postCurrentUid(Account account) {
        long uid = 0L;
        // Posts 0 when the new account is null or LoginUtil reports not logged in; for example, an
        // account with userId 42 while logged in posts 42.
        if (account != null && LoginUtil.isLoggedIn()) {
            uid = account.userId;
        }
        EventBus.instance.post(new UidChangedAction(uid));
    }

}
