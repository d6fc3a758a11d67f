// Stands in for the sign-in SDK's event of a login error.
package com.yy.mobile.sdkwrapper.login.event;

public class LoginErrorEvent {

    public int code;
    public String message;
}
