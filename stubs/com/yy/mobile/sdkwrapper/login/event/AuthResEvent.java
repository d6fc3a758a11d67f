// Stands in for the sign-in SDK's event that the login link failed.
package com.yy.mobile.sdkwrapper.login.event;

import com.yy.mobile.bizmodel.login.LoginResType;

public class AuthResEvent {

    public LoginResType errorType;
    public int errorCode;
}
