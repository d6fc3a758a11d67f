// Stands in for the sign-in SDK's registration event.
package com.yy.mobile.sdkwrapper.login.event;

public class RegisterEvent {

    public int uiAction;
    public String data;
}
