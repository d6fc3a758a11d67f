/*
 * Applies an UpdateLoginStateAction. When the action's login state differs from the one in the
 * HostState's login model, or there is no login model yet, it posts a UidChangedAction. It then
 * returns a new state whose login model carries the new login state. Otherwise the same state
 * object is returned and nothing is posted.
 */
package com.yy.mobile.model.reducer;

import android.support.annotation.NonNull;

import com.yy.mobile.baseapi.model.store.EventBus;
import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginModel;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.model.Action;
import com.yy.mobile.model.Reducer;
import com.yy.mobile.model.action.UidChangedAction;
import com.yy.mobile.model.action.UpdateLoginStateAction;
import com.yy.mobile.model.store.HostState;
import com.yy.mobile.model.store.HostStore;

public final class UpdateLoginStateReducer implements Reducer<HostState, UpdateLoginStateAction> {

    @Override
    @NonNull
    public Object reduce(Action action, Object state) {
        return applyLoginState((UpdateLoginStateAction)action, (HostState)state);
    }

    @NonNull
    @Override
    public Class<UpdateLoginStateAction> getActionClass() {
        return UpdateLoginStateAction.class;
    }

    @NonNull
    public HostState applyLoginState(UpdateLoginStateAction action, HostState state) {
        HostState newState = state;
        LoginModel loginModel = state.getLoginModel();
        if(loginModel == null || loginModel.getLoginState() != action.getLoginState()) {

            // The uid is posted before the new state is built. postLoginUid reads the current
            // account from HostStore.INSTANCE, not from the state passed in.
            postLoginUid(action.getLoginState());

            LoginModel.Builder loginModelBuilder = new LoginModel.Builder(loginModel);
            loginModelBuilder.setLoginState(action.getLoginState());
            HostState.Builder builder = new HostState.Builder(state);
            newState = builder.setLoginModel(loginModelBuilder.buildLoginModel())
                    .buildHostState();
        }
        return newState;
    }

    private void postLoginUid(LoginStateType state) {
        long uid = 0L;
        HostState hostState = HostStore.INSTANCE.getState();
        Account account = hostState.getCurrentAccount();
        // Only the Logined state yields the account's userId; any other state, or no current
        // account, posts 0.
        if (account != null && state != null && state == LoginStateType.Logined) {
            uid = account.userId;
        }
        EventBus.instance.post(new UidChangedAction(uid));
    }

}
