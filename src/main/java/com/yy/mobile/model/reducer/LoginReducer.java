package com.yy.mobile.model.reducer;

import android.support.annotation.NonNull;

import com.yy.mobile.bizmodel.login.LoginModel;
import com.yy.mobile.model.Action;
import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.action.LoginAction;
import com.yy.mobile.model.store.HostState;

/**
 * Login时的Reducer。
 * {@link LoginAction}
 */
public class LoginReducer implements Reducer<HostState, LoginAction> {

    @Override
    @NonNull
    public Object reduce(Action action, Object state) {
        return applyLogin((LoginAction)action, (HostState)state);
    }

    @NonNull
    @Override
    public Class<LoginAction> getActionClass() {
        return LoginAction.class;
    }

    @NonNull
    public HostState applyLogin(LoginAction action, HostState state) {
        HostState.Builder builder = new HostState.Builder(state);
        // Unlike the kickoff and logout reducers, this dereferences state with no null check, so
        // state must be non-null.
        LoginModel.Builder loginModelBuilder = new LoginModel.Builder(state.getLoginModel());

        // The logged-in flag is set, whether the login was automatic or manual. The login state type is
        // left as it was.
        loginModelBuilder.setLoggedIn(true);

        builder.setLoginModel(loginModelBuilder.buildLoginModel()).setCurrentAccount(action.getAccount());
        return builder.buildHostState();
    }

}
