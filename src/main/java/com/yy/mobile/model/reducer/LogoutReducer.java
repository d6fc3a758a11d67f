/*
 * Handles a logout by building a new HostState from the previous one. The current account is
 * cleared and moved into the last-logout slot, and the login model's state is set to NotLogin;
 * every other field is carried over.
 */
package com.yy.mobile.model.reducer;

import android.support.annotation.NonNull;

import com.yy.mobile.bizmodel.login.LoginModel;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.model.Action;
import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.action.LogoutAction;
import com.yy.mobile.model.store.HostState;

/**
 * Logout时的Reducer。
 * {@link com.yy.mobile.model.action.LogoutAction}
 */
public final class LogoutReducer implements Reducer<HostState, LogoutAction> {

    @Override
    @NonNull
    public Object reduce(Action action, Object state) {
        return applyLogout((LogoutAction)action, (HostState)state);
    }

    @NonNull
    @Override
    public Class<LogoutAction> getActionClass() {
        return LogoutAction.class;
    }

    @NonNull
    public HostState applyLogout(LogoutAction action, HostState state) {

        HostState.Builder builder = new HostState.Builder(state);
        LoginModel.Builder loginModelBuilder = new LoginModel.Builder(state == null ? null : state.getLoginModel());
        loginModelBuilder.setLoginState(LoginStateType.NotLogin);
        // The old current account is read from the state passed in, not from the builder, so
        // setCurrentAccount(null) does not affect it; a null state gives a null last-logout
        // account.
        return builder.setCurrentAccount(null).setLastLogoutAccount(state != null ? state.getCurrentAccount() : null).
                setLoginModel(loginModelBuilder.buildLoginModel()).buildHostState();
    }

}
