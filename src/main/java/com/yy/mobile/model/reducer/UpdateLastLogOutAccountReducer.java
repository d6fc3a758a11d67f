/*
 * Sets the last-logout account of a new HostState to the account carried by an
 * UpdateLastLogOutAccountAction, copying all other fields from the previous state.
 */
package com.yy.mobile.model.reducer;

import android.support.annotation.NonNull;

import com.yy.mobile.model.Action;
import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.action.UpdateLastLogOutAccountAction;
import com.yy.mobile.model.store.HostState;

public class UpdateLastLogOutAccountReducer implements Reducer<HostState, UpdateLastLogOutAccountAction> {

    @Override
    @NonNull
    public Object reduce(Action action, Object state) {
        return applyLastLogOutAccount((UpdateLastLogOutAccountAction) action, (HostState) state);
    }

    @NonNull
    @Override
    public Class<UpdateLastLogOutAccountAction> getActionClass() {
        return UpdateLastLogOutAccountAction.class;
    }

    @NonNull
    public HostState applyLastLogOutAccount(UpdateLastLogOutAccountAction action, HostState state) {
        HostState.Builder builder = new HostState.Builder(state);
        // The action's account is stored as given, including null, with no comparison against the
        // current value, so a new state is built on every call.
        builder.setLastLogoutAccount(action.getAccount());
        return builder.buildHostState();
    }

}
