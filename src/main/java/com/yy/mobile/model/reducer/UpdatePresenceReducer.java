/*
 * Provides the reducer for UpdatePresenceAction. reduce casts its arguments and delegates to
 * applyPresence, which returns a HostState whose current account carries the action's online
 * state.
 */
package com.yy.mobile.model.reducer;

import android.support.annotation.NonNull;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.model.Action;
import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.action.UpdatePresenceAction;
import com.yy.mobile.model.store.HostState;

/**
 * Sets the online state of the current account. {@link UpdatePresenceAction}
 */
public final class UpdatePresenceReducer implements Reducer<HostState, UpdatePresenceAction> {

    @Override
    @NonNull
    public Object reduce(Action action, Object state) {
        // Passing an action or state of another type throws ClassCastException.
        return applyPresence((UpdatePresenceAction) action, (HostState) state);
    }

    @NonNull
    @Override
    public Class<UpdatePresenceAction> getActionClass() {
        return UpdatePresenceAction.class;
    }

    public HostState applyPresence(UpdatePresenceAction action, HostState state) {
        // With nobody logged in there is no account to carry the state.
        if (state == null || state.getCurrentAccount() == null) {
            return state;
        }
        // The builders start from the current account and the current state, and only the online
        // state and the current account are set on them.
        Account.Builder accountBuilder = new Account.Builder(state.getCurrentAccount());
        accountBuilder.setOnlineState(action.getPresence());
        return new HostState.Builder(state).setCurrentAccount(accountBuilder.buildAccount()).buildHostState();
    }
}
