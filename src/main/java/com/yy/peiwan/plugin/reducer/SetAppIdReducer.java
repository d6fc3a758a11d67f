/*
 * Copies both app id values carried by a SetAppIdAction into a new host state built from the
 * previous one.
 */
package com.yy.peiwan.plugin.reducer;

import android.support.annotation.NonNull;

import com.yy.core.action.SetAppIdAction;
import com.yy.mobile.model.Action;
import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.store.HostState;

public class SetAppIdReducer implements Reducer<HostState, SetAppIdAction>{

    @NonNull
    @Override
    public HostState reduce(Action action, Object item) {
        return reduceSetAppId((SetAppIdAction) action, (HostState) item);
    }

    @NonNull
    @Override
    public Class<SetAppIdAction> getActionClass() {
        return SetAppIdAction.class;
    }

    public @NonNull HostState reduceSetAppId(SetAppIdAction action, HostState state) {
        HostState.Builder hostStateBuilder = new HostState.Builder(state);
        hostStateBuilder.setAppId(action.getAppId());
        // Both ids are written on every dispatch, whether or not they changed, so a new state
        // object is returned each time.
        hostStateBuilder.setAppIdWithoutPlatform(action.getAppIdWithoutPlatform());
        return hostStateBuilder.build();
    }
}
