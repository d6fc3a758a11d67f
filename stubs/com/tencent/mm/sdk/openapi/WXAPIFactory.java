// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory: the WeChat app is not on this device, so the link it makes sends nothing and no payment is made.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // Context, appId and checkSignature are ignored here. Every call on this link returns
        // false, and handleIntent never calls the handler, while the SDK's link reaches the
        // installed WeChat app.
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            /** No answer from the WeChat app ever comes. */
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }

            @Override
            public boolean prc() {
                return false;
            }

            @Override
            public boolean osc() {
                return false;
            }
        };
    }
}
