// Stands in for the sign-in SDK's account event with a third-party login's details.
package com.yy.mobile.sdkwrapper.login.event.account;

public class ThirdLoginInfoEvent {

    public long userId;
    public String nickName;
    public String iconUrl;
    public String credit;
    public boolean newUser;
}
