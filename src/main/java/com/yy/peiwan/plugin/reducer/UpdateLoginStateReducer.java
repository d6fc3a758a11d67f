/*
 * Changes the login state in the host's login model and, on each real change, dispatches an
 * UpdateUidAction. The uid is the current account's userId when the new state is Logined. It is 0
 * for any other state or when there is no current account.
 */
package com.yy.peiwan.plugin.reducer;

import android.support.annotation.NonNull;

import com.yy.core.action.UpdateLoginStateAction;
import com.yy.mobile.baseapi.model.store.StoreRegistry;
import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginModel;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.model.Action;
import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.action.UpdateUidAction;
import com.yy.mobile.model.store.HostState;
import com.yy.mobile.model.store.HostStore;

public final class UpdateLoginStateReducer implements Reducer<HostState, UpdateLoginStateAction>{

    @NonNull
    @Override
    public HostState reduce(Action action, Object item) {
        return reduceUpdateLoginState((UpdateLoginStateAction) action, (HostState) item);
    }

    @NonNull
    @Override
    public Class<UpdateLoginStateAction> getActionClass() {
        return UpdateLoginStateAction.class;
    }

    public @NonNull HostState reduceUpdateLoginState(UpdateLoginStateAction action, HostState state) {
        LoginModel loginModel = state.getLoginModel();
        // A missing login model always counts as a change, while an equal login state returns the
        // old state object with no dispatch.
        if (loginModel == null || loginModel.getLoginState() != action.getLoginState()) {
            publishLoginAccountUid(action.getLoginState());
            LoginModel.Builder loginModelBuilder = new LoginModel.Builder(loginModel);
            loginModelBuilder.setLoginState(action.getLoginState());
            return new HostState.Builder(state).setLoginModel(loginModelBuilder.build()).build();
        }
        return state;
    }

    private void publishLoginAccountUid(LoginStateType newState) {
        // The current account is read from HostStore, not from the state passed to reduce.
        Account account = HostStore.INSTANCE.getState().getCurrentAccount();
        long uid = 0;
        if (account != null && newState != null && newState == LoginStateType.Logined) {
            uid = account.userId;
        }
        StoreRegistry.INSTANCE.dispatch(new UpdateUidAction(uid));
    }
}
