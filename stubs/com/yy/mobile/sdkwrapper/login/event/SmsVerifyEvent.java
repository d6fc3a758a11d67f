// Stands in for the sign-in SDK's answer to an SMS code check.
package com.yy.mobile.sdkwrapper.login.event;

public class SmsVerifyEvent {

    public boolean verifyCode;
    public int verifyType;
    public String verifyToken;
}
