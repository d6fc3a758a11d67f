// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq: a request sent to the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + getType() + "}";
    }
}
