// Stands in for the sign-in SDK's event that a stored credit was refused.
package com.yy.mobile.sdkwrapper.login.event;

public class CreditInvalidEvent {

    public int errorCode;
    public String errorDesc;
}
