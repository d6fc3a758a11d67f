// Stands in for the sign-in SDK's answer to a picture code refresh.
package com.yy.mobile.sdkwrapper.login.event;

public class RefreshPicEvent {

    public String picUrl;
    public String picToken;
    public String picKey;
    public int picType;
}
