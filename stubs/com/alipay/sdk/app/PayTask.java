// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: no payment can be made here, so every order answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Alipay's status for an order that was not paid. */
    private static final String STATUS_FAILED = "4000";

    public PayTask(Activity activity) {
    }

    /** Answers at once with resultStatus 4000: the order is not paid. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Alipay's own payV2 opens its payment page and blocks until the user is done; orderInfo
        // and showLoading are ignored here.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_FAILED);
        result.put("result", "");
        result.put("memo", "Alipay is not available in this build");
        return result;
    }
}
