// Stands in for the commission (withdrawal) SDK's IDailyCommCallback: the result of a commission request, and the SDK's request for the WeChat account.
package com.yy.hjbsdk.api.callback;

import java.util.Map;

public interface IDailyCommCallback {

    /** Hands the SDK the account that pays out through WeChat. */
    interface IWxAuthCallback {
    }

    /** The logged-in account the app gives the SDK. */
    class WxAuthInfo {
        public String ticket;
        public String yyPassport;
        public String yyUid;
    }

    void onResult(int code, Map map);

    void wxAuth(IWxAuthCallback callback, Map map);
}
