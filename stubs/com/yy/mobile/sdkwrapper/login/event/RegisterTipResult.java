// Stands in for the sign-in SDK's registration tip.
package com.yy.mobile.sdkwrapper.login.event;

public class RegisterTipResult {

    public int resultCode;
    public String message;
}
