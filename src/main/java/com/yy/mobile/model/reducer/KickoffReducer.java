/*
 * Turns a kickoff action into a new HostState. The login model's state becomes NotLogin and the
 * current account is cleared. A copy of the old current account, with auto-login switched off, is
 * kept as both the last login and the last logout account. When the action reports a kickoff, that
 * copy also gets a blank alias.
 */
package com.yy.mobile.model.reducer;

import android.support.annotation.NonNull;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginModel;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.model.Action;
import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.action.KickoffAction;
import com.yy.mobile.model.store.HostState;

/**
 * Kickoff时的Reducer。
 * {@link KickoffAction}
 */
public class KickoffReducer implements Reducer<HostState, KickoffAction> {

    @Override
    @NonNull
    public Object reduce(@NonNull Action action, @NonNull Object state) {
        // The casts assume a KickoffAction and a HostState; any other type throws
        // ClassCastException.
        return applyKickoff((KickoffAction)action, (HostState)state);
    }

    @NonNull
    @Override
    public Class<KickoffAction> getActionClass() {
        return KickoffAction.class;
    }

    @NonNull
    public HostState applyKickoff(@NonNull KickoffAction action, @NonNull HostState state) {

        LoginModel.Builder loginModelBuilder = new LoginModel.Builder(state == null ? null : state.getLoginModel());
        loginModelBuilder.setLoginState(LoginStateType.NotLogin);
        Account.Builder accountBuilder = new Account.Builder(state == null ? null : state.getCurrentAccount());
        if (action.isKickoff()) {
            accountBuilder.setAlias("");
        }
        accountBuilder.setAutoLogin(false);//被踢下线后修改IsAutoLoginAccount状态为false。
        HostState.Builder builder = new HostState.Builder(state);
        Account account1 = accountBuilder.buildAccount();
        // One Account instance fills both the last-login and last-logout slots, while
        // lastKickoffAccount is carried over from the old state unchanged.
        return builder.setCurrentAccount(null).setLastLoginAccount(account1).setLastLogoutAccount(account1)
                .setLoginModel(loginModelBuilder.buildLoginModel()).buildHostState();
    }

}
