/*
 * Stores the WeChat app id from a SetWechatAppIdAction in a new host state built from the previous
 * one.
 */
package com.yy.peiwan.plugin.reducer;

import android.support.annotation.NonNull;

import com.yy.core.action.SetWechatAppIdAction;
import com.yy.mobile.model.Action;
import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.store.HostState;

public class SetWechatIdReducer implements Reducer<HostState, SetWechatAppIdAction>{

    @NonNull
    @Override
    public HostState reduce(Action action, Object item) {
        return reduceSetWechatId((SetWechatAppIdAction) action, (HostState) item);
    }

    @NonNull
    @Override
    public Class<SetWechatAppIdAction> getActionClass() {
        return SetWechatAppIdAction.class;
    }

    public @NonNull HostState reduceSetWechatId(SetWechatAppIdAction action, HostState state) {
        HostState.Builder hostStateBuilder = new HostState.Builder(state);
        // The id is not compared with the stored one, so each dispatch yields a fresh state object
        // even when the id is unchanged.
        hostStateBuilder.setWechatAppId(action.getWechatAppId());
        return hostStateBuilder.build();
    }
}
