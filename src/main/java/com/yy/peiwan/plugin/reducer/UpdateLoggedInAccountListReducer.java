/*
 * Installs the account list carried by an UpdateLoggedInAccountListAction, such as the one
 * UpdateAccountMiddleware builds, into the host state.
 */
package com.yy.peiwan.plugin.reducer;

import android.support.annotation.NonNull;
import android.util.Log;

import com.yy.core.action.UpdateLoggedInAccountListAction;
import com.yy.mobile.model.Action;
import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.store.HostState;

public final class UpdateLoggedInAccountListReducer implements Reducer<HostState, UpdateLoggedInAccountListAction>{

    private static final String LOG_TAG = "UpdateLoggedInAccountLi";

    @NonNull
    @Override
    public HostState reduce(Action action, Object item) {
        return reduceUpdateLoggedInAccountList((UpdateLoggedInAccountListAction) action, (HostState) item);
    }

    @NonNull
    @Override
    public Class<UpdateLoggedInAccountListAction> getActionClass() {
        return UpdateLoggedInAccountListAction.class;
    }

    public @NonNull HostState reduceUpdateLoggedInAccountList(UpdateLoggedInAccountListAction action, HostState state) {
        // The logged size is 0 when the action carries no list.
        Log.d(LOG_TAG, "UpdateLoggedInAccountListReducer, new accounts list size: "
                + (action.getAccounts() == null ? 0 : action.getAccounts().size()));
        // The comparison is by reference, so a new list object with the same contents still yields
        // a new state. Only the very same list instance returns the old state unchanged.
        return (state.getAccounts() != action.getAccounts()) ? new HostState.Builder(state)
                .setAccounts(action.getAccounts()).build() : state;
    }
}
