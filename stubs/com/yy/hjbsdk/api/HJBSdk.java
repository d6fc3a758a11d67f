// Stands in for the commission (withdrawal) SDK's HJBSdk, a payment service: nothing is paid out; every request answers NOT_AVAILABLE.
package com.yy.hjbsdk.api;

import android.app.Activity;

import com.yy.hjbsdk.api.callback.IDailyCommCallback;
import com.yy.hjbsdk.api.req.BaseReq;

import java.util.HashMap;
import java.util.Map;

public class HJBSdk {
    /** The result code of every request: the payment service is not there. */
    public static final int NOT_AVAILABLE = -1;

    public static final HJBSdk instance = new HJBSdk();

    public void commission(Activity activity, BaseReq req, IDailyCommCallback callback) {
        refuse("commission", callback);
    }

    public void dailyCommission(Activity activity, BaseReq req, IDailyCommCallback callback) {
        refuse("dailyCommission", callback);
    }

    public void queryDailyCommission(Activity activity, BaseReq req, IDailyCommCallback callback) {
        refuse("queryDailyCommission", callback);
    }

    public void queryCommissionHistory(Activity activity, BaseReq req, IDailyCommCallback callback) {
        refuse("queryCommissionHistory", callback);
    }

    public void queryYbHistory(Activity activity, BaseReq req, IDailyCommCallback callback) {
        refuse("queryYbHistory", callback);
    }

    private static void refuse(String request, IDailyCommCallback callback) {
        if (callback != null) {
            Map<String, String> result = new HashMap<String, String>();
            result.put("request", request);
            result.put("message", "payment service not available");
            callback.onResult(NOT_AVAILABLE, result);
        }
    }
}
