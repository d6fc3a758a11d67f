// Stands in for the sign-in SDK's event of a new login state.
package com.yy.mobile.sdkwrapper.login.event;

import com.yy.mobile.bizmodel.login.LoginStateType;

public class LoginStateEvent {

    public LoginStateType state;
}
