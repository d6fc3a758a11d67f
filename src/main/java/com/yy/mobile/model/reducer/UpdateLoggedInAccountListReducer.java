/*
 * Swaps the list of logged-in accounts held in HostState for the one carried by an
 * UpdateLoggedInAccountListAction, logging the new list's size first.
 */
package com.yy.mobile.model.reducer;

import android.support.annotation.NonNull;
import android.util.Log;

import com.yy.mobile.model.Action;
import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.action.UpdateLoggedInAccountListAction;
import com.yy.mobile.model.store.HostState;

public final class UpdateLoggedInAccountListReducer implements Reducer<HostState, UpdateLoggedInAccountListAction> {

    private static final String TAG = "UpdateLoggedInAccountLi";

    @Override
    @NonNull
    public Object reduce(Action action, Object state) {
        return applyLoggedInAccountList((UpdateLoggedInAccountListAction) action, (HostState) state);
    }

    @NonNull
    @Override
    public Class<UpdateLoggedInAccountListAction> getActionClass() {
        return UpdateLoggedInAccountListAction.class;
    }

    @NonNull
    public HostState applyLoggedInAccountList(UpdateLoggedInAccountListAction action, HostState state) {
        HostState newState = state;
        // A null list is logged as size 0.
        Log.d(TAG, "UpdateLoggedInAccountListReducer, new accounts list size: " +
            (action.getAccounts() == null ? 0 : action.getAccounts().size()));
        // The comparison is by reference, not content: an equal but distinct list still yields a
        // new state. When both lists are null, the old state is returned as is.
        if (state.getAccounts() != action.getAccounts()) {
            HostState.Builder builder = new HostState.Builder(state);
            builder.setAccounts(action.getAccounts());
            newState = builder.buildHostState();
        }
        return newState;
    }

}
