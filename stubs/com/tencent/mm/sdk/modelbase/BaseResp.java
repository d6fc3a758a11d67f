// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp: the WeChat app's answer to a request (errCode 0 success, -1 error, -2 cancelled).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /** The values of errCode. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    /**
     * The SDK's BaseResp also carries errStr, transaction and openId, but only errCode is here.
     */
    public int errCode;

    public abstract int getType();
}
