/*
 * Action carrying one LoginStateType value. The getter returns it unchanged and logs at debug
 * level if it is null, and the type string is this class's fully qualified name.
 */
package com.yy.mobile.model.action;

import android.util.Log;

import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.model.Action;

public class UpdateLoginStateAction implements Action {

    private static final String TAG = "UpdateLoginStateAction";

    private final LoginStateType loginState;

    public UpdateLoginStateAction(final LoginStateType loginState) {
        this.loginState = loginState;
    }

    public LoginStateType getLoginState() {
        // A null state is not rejected; it is logged and returned.
        if (null == loginState) {
            Log.d(TAG, "getLoginState will return null.");
        }

        return loginState;
    }

    @Override
    public String getActionTypeName() {
        return UpdateLoginStateAction.class.getName();
    }
}
