// Stands in for the sign-in SDK's answer to an SMS request.
package com.yy.mobile.sdkwrapper.login.event;

public class SendSmsEvent {

    public int resultCode;
    public String message;
}
