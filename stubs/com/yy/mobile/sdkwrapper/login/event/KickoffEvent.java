// Stands in for the sign-in SDK's event that the account was signed in elsewhere.
package com.yy.mobile.sdkwrapper.login.event;

public class KickoffEvent {

    public int kickoffCode;
    public String kickoffData;
    public int reason;
    public String data;
}
