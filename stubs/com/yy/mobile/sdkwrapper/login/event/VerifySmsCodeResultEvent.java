// Stands in for the sign-in SDK's answer to an SMS code check.
package com.yy.mobile.sdkwrapper.login.event;

public class VerifySmsCodeResultEvent {

    public boolean success;
    public int errCode;
    public String description;
}
