// Stands in for the sign-in SDK's event that a registration failed.
package com.yy.mobile.sdkwrapper.login.event;

public class RegisterErrorEvent {

    public int resultCode;
    public String message;
}
