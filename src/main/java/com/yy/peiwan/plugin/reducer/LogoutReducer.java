/*
 * Reduces a LogoutAction into a state with no current account and login state NotLogin, and keeps
 * the account that was current as the last logout account.
 */
package com.yy.peiwan.plugin.reducer;

import android.support.annotation.NonNull;

import com.yy.core.action.LogoutAction;
import com.yy.mobile.bizmodel.login.LoginModel;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.model.Action;
import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.store.HostState;

public final class LogoutReducer implements Reducer<HostState, LogoutAction>{

    @NonNull
    @Override
    public HostState reduce(Action action, Object item) {
        return reduceLogout((LogoutAction) action, (HostState) item);
    }

    @NonNull
    @Override
    public Class<LogoutAction> getActionClass() {
        return LogoutAction.class;
    }

    public @NonNull HostState reduceLogout(LogoutAction action, HostState state) {
        HostState.Builder hostStateBuilder = new HostState.Builder(state);
        LoginModel.Builder loginModelBuilder = new LoginModel.Builder(state == null ? null : state.getLoginModel());
        loginModelBuilder.setLoginState(LoginStateType.NotLogin);
        // The last logout account is read from the old state, so it is the account just cleared
        // here; with no state, both the current and the last logout account end up null.
        return hostStateBuilder.setCurrentAccount(null)
                .setLastLogoutAccount(state != null ? state.getCurrentAccount() : null)
                .setLoginModel((loginModelBuilder.build())).build();
    }
}
