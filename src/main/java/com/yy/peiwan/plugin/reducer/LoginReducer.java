/*
 * Reduces a LoginAction by making its account the current account and copying that account's login
 * type into the login model; the login state itself is left as it was.
 */
package com.yy.peiwan.plugin.reducer;

import android.support.annotation.NonNull;

import com.yy.core.action.LoginAction;
import com.yy.mobile.bizmodel.login.LoginModel;
import com.yy.mobile.model.Action;
import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.store.HostState;

public class LoginReducer implements Reducer<HostState, LoginAction>{

    @NonNull
    @Override
    public HostState reduce(Action action, Object item) {
        return reduceLogin((LoginAction) action, (HostState) item);
    }

    @NonNull
    @Override
    public Class<LoginAction> getActionClass() {
        return LoginAction.class;
    }

    public @NonNull HostState reduceLogin(LoginAction action, HostState state) {
        HostState.Builder hostStateBuilder = new HostState.Builder(state);
        // Unlike the logout and kick-off reducers, this one reads state with no null check, so a
        // state must be present.
        LoginModel.Builder loginModelBuilder = new LoginModel.Builder(state.getLoginModel());
        loginModelBuilder.setLoginType(action.getAccount().loginType);
        hostStateBuilder.setLoginModel((loginModelBuilder.build())).setCurrentAccount(action.getAccount());
        return hostStateBuilder.build();
    }
}
