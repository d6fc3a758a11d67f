// Stands in for the sign-in SDK's registration event.
package com.yy.mobile.sdkwrapper.login.event;

public class RegisterEventArgs {

    public int uiAction;
    public String uid;
}
