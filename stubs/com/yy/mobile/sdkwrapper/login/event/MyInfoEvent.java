// Stands in for the sign-in SDK's event with the signed-in account's details.
package com.yy.mobile.sdkwrapper.login.event;

public class MyInfoEvent {

    public long userId;
    public String passport;
    public String nickName;
    public String sign;
    public String cookie;
    public String ticket;
    public String ip;
    public String port;
    public String encryptedPassword;
}
