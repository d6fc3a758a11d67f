/*
 * Sets the last logout account to the one carried by an UpdateLastLogOutAccountAction, instead of
 * taking it from the current account as LogoutReducer does.
 */
package com.yy.peiwan.plugin.reducer;

import android.support.annotation.NonNull;

import com.yy.core.action.UpdateLastLogOutAccountAction;
import com.yy.mobile.model.Action;
import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.store.HostState;

public class UpdateLastLogOutAccountReducer implements Reducer<HostState, UpdateLastLogOutAccountAction>{

    @NonNull
    @Override
    public HostState reduce(Action action, Object item) {
        return reduceUpdateLastLogOutAccount((UpdateLastLogOutAccountAction) action, (HostState) item);
    }

    @NonNull
    @Override
    public Class<UpdateLastLogOutAccountAction> getActionClass() {
        return UpdateLastLogOutAccountAction.class;
    }

    public @NonNull HostState reduceUpdateLastLogOutAccount(UpdateLastLogOutAccountAction action, HostState state) {
        HostState.Builder hostStateBuilder = new HostState.Builder(state);
        // The action's account is stored as given, and the current account and login state are
        // left untouched.
        hostStateBuilder.setLastLogoutAccount(action.getAccount());
        return hostStateBuilder.build();
    }
}
