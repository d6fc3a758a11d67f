/*
 * Stores the WeChat app id carried by a SetWechatAppIdAction in a new HostState, keeping every
 * other field of the previous state.
 */
package com.yy.mobile.model.reducer;

import android.support.annotation.NonNull;

import com.yy.mobile.model.Action;
import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.action.SetWechatAppIdAction;
import com.yy.mobile.model.store.HostState;

public class SetWechatIdReducer implements Reducer<HostState, SetWechatAppIdAction> {
    @Override
    @NonNull
    public Object reduce(Action action, Object state) {
        return applySetWechatAppId((SetWechatAppIdAction) action, (HostState) state);
    }

    @NonNull
    @Override
    public Class<SetWechatAppIdAction> getActionClass() {
        return SetWechatAppIdAction.class;
    }

    @NonNull
    public HostState applySetWechatAppId(SetWechatAppIdAction action, HostState state) {
        HostState.Builder builder = new HostState.Builder(state);
        // A null id from the action replaces the stored one, after which HostState.getWechatAppId
        // logs that it will return null.
        builder.setWechatAppId(action.getWechatAppId());
        return builder.buildHostState();
    }
}
