// Stands in for the sign-in SDK's answer to a registration.
package com.yy.mobile.sdkwrapper.login.event;

public class RegisterResultEvent {

    public int resultCode;
    public String account;
    public String message;
    public long uid;
}
