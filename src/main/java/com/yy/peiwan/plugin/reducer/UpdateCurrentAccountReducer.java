/*
 * Replaces the current account when the action brings a different one, and on each such change
 * dispatches an UpdateUidAction to the store registry. The uid sent is the new account's userId
 * only while LoginUtil reports a login. For a null account or when not logged in, it is 0.
 */
package com.yy.peiwan.plugin.reducer;

import android.support.annotation.NonNull;
import android.util.Log;

import com.yy.core.action.UpdateCurrentAccountAction;
import com.yy.mobile.baseapi.model.store.StoreRegistry;
import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.model.Action;
import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.action.UpdateUidAction;
import com.yy.mobile.model.store.HostState;

public final class UpdateCurrentAccountReducer implements Reducer<HostState, UpdateCurrentAccountAction>{

    private static final String LOG_TAG = "UpdateCurrentAccountRed";

    @NonNull
    @Override
    public HostState reduce(Action action, Object item) {
        return reduceUpdateCurrentAccount((UpdateCurrentAccountAction) action, (HostState) item);
    }

    @NonNull
    @Override
    public Class<UpdateCurrentAccountAction> getActionClass() {
        return UpdateCurrentAccountAction.class;
    }

    public @NonNull HostState reduceUpdateCurrentAccount(UpdateCurrentAccountAction action, HostState state) {
        Account account = state.getCurrentAccount();
        // An account equal to the stored one returns the same state object and sends no uid
        // update.
        if (account == null || !account.equals(action.getAccount())) {
            Log.d(LOG_TAG, "UpdateCurrentAccountReducer, new account: " + action.getAccount());
            HostState.Builder hostStateBuilder = new HostState.Builder(state);
            hostStateBuilder.setCurrentAccount(action.getAccount());
            // The uid dispatch runs before the new state is built and returned, so it happens
            // while this reduce call is still in progress.
            publishAccountUid(action.getAccount());
            return hostStateBuilder.build();
        }
        return state;
    }

    private void publishAccountUid(Account account) {
        long uid = 0;
        if (account != null && LoginUtil.isLogined()) {
            uid = account.userId;
        }
        StoreRegistry.INSTANCE.dispatch(new UpdateUidAction(uid));
    }
}
