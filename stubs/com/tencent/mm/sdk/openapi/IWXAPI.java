// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI: the link to the WeChat app (members under the names its callers use).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** Whether the WeChat app is installed. */
    boolean prc();

    /** Whether the WeChat app is installed. */
    boolean osc();
}
