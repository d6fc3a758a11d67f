/*
 * Copies the app id and the app id without platform from a SetAppIdAction into a new HostState,
 * keeping every other field of the previous state.
 */
package com.yy.mobile.model.reducer;

import android.support.annotation.NonNull;

import com.yy.mobile.model.Action;
import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.action.SetAppIdAction;
import com.yy.mobile.model.store.HostState;

public class SetAppIdReducer implements Reducer<HostState, SetAppIdAction> {

    @Override
    @NonNull
    public Object reduce(Action action, Object state) {
        return applySetAppId((SetAppIdAction) action, (HostState) state);
    }

    @NonNull
    @Override
    public Class<SetAppIdAction> getActionClass() {
        return SetAppIdAction.class;
    }

    @NonNull
    public HostState applySetAppId(SetAppIdAction action, HostState state) {
        HostState.Builder builder = new HostState.Builder(state);
        // Both ids are replaced together, so a null from the action overwrites the stored value
        // with null.
        builder.setAppId(action.getAppId());
        builder.setAppIdWithoutPlatform(action.getAppIdWithoutPlatform());
        return builder.buildHostState();
    }
}
