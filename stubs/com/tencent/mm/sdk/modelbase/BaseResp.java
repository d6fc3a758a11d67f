// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp: the WeChat app's answer to a request (errCode 0 success, -1 error, -2 cancelled).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
