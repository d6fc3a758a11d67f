/*
 * Reduces a kick-off into a logged-out host state. The login state becomes NotLogin and the
 * current account is cleared. A copy of that account with auto-login off is stored as both the
 * last kick-off account and the last logout account.
 */
package com.yy.peiwan.plugin.reducer;

import android.support.annotation.NonNull;

import com.yy.core.action.KickoffAction;
import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginModel;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.model.Action;
import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.store.HostState;

public class KickoffReducer implements Reducer<HostState, KickoffAction>{
    @NonNull
    @Override
    public HostState reduce(@NonNull Action action,@NonNull  Object item) {
        return reduceKickoff((KickoffAction) action, (HostState) item);
    }

    @NonNull
    @Override
    public Class<KickoffAction> getActionClass() {
        return KickoffAction.class;
    }

    public @NonNull HostState reduceKickoff(@NonNull KickoffAction action,@NonNull HostState state) {
        // Both builders are seeded from the state when it is present, and the null checks cover a
        // missing state.
        LoginModel.Builder loginModelBuilder = new LoginModel.Builder(state == null ? null : state.getLoginModel());
        loginModelBuilder.setLoginState(LoginStateType.NotLogin);
        Account.Builder accountBuilder = new Account.Builder(state == null ? null : state.getCurrentAccount());
        // The password is blanked only for a forced kick-off. Auto-login is always turned
        // off.
        if (action.isForced()) {
            accountBuilder.setPassword("");
        }
        accountBuilder.setAutoLogin(false);
        Account account = accountBuilder.build();
        // The current account is cleared only after the copy above was taken from it, so the
        // kick-off and logout records still hold that account.
        return new HostState.Builder(state).setCurrentAccount(null).setLastKickoffAccount(account).setLastLogoutAccount(account).setLoginModel(loginModelBuilder.build()).build();
    }
}
