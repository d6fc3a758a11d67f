// Stands in for the sign-in SDK's answer to a picture code refresh.
package com.yy.mobile.sdkwrapper.login.event;

public class PicCodeRefreshEvent {

    public boolean picId;
    public String picType;
    public int picUrl;
    public String picExtra;
}
