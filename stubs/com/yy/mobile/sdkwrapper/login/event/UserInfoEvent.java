// Stands in for the sign-in SDK's event with the signed-in account's details.
package com.yy.mobile.sdkwrapper.login.event;

public class UserInfoEvent {

    public boolean loggedIn;
    public long uid;
    public String passport;
    public String nick;
    public String sign;
    public String sessionKey;
    public String ticket;
    public String cookie;
    public String ip;
    public String port;
}
