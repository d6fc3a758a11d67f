/*
 * Wraps the raw key-value map the payment SDK returns, copying three entries once at construction;
 * verify checks that they form a complete answer.
 */
package com.yy.core.pay;

import java.util.Map;

/**
 * The outcome the Alipay app hands back after a payment: its status code ("9000" paid), the
 * signed result text and a memo.
 */
public class PayResult {

    private final String resultStatus;
    private final String result;
    private final String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, so verify then returns false.
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
        memo = rawResult == null ? null : rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /** True when the answer is whole: a status, and for a paid order the signed result text. */
    public boolean verify() {
        if (resultStatus == null || resultStatus.length() == 0) {
            return false;
        }
        // Any non-empty status other than "9000" passes even without result text, while "9000"
        // with a null or empty result fails.
        return !"9000".equals(resultStatus) || (result != null && result.length() > 0);
    }

    @Override
    public String toString() {
        return "PayResult{resultStatus=" + resultStatus + ", memo=" + memo + "}";
    }
}
