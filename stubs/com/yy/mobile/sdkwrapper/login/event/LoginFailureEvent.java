// Stands in for the sign-in SDK's event that a login failed.
package com.yy.mobile.sdkwrapper.login.event;

public class LoginFailureEvent {

    public int code;
    public String message;
}
