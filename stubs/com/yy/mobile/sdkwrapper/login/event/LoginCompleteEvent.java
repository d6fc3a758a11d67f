// Stands in for the sign-in SDK's event that an account login completed.
package com.yy.mobile.sdkwrapper.login.event;

public class LoginCompleteEvent {

    public long uid;
    public long yyid;
    public boolean firstLogin;
    public String mobile;
}
