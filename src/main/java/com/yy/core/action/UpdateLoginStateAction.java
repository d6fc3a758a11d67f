/*
 * Immutable action carrying the new LoginStateType value, identified by its fixed type name.
 */
package com.yy.core.action;

import android.util.Log;

import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.model.Action;

public class UpdateLoginStateAction implements Action {

    private static final String TAG = "UpdateLoginStateAction";

    private final LoginStateType loginState;

    public UpdateLoginStateAction(LoginStateType loginState) {
        this.loginState = loginState;
    }

    /**
     * A null state is logged at debug level but returned anyway, so callers must handle null.
     */
    public LoginStateType getLoginState() {
        if (loginState == null) {
            Log.d(TAG, "getLoginState will return null.");
        }
        return loginState;
    }

    @Override
    public String getActionTypeName() {
        return "com.yy.peiwan.plugin.action.UpdateLoginStateAction";
    }
}
