// Stands in for the sign-in SDK's answer to a mobile registration check.
package com.yy.mobile.sdkwrapper.login.event;

public class MobileCheckResult {

    public int resultCode;
}
