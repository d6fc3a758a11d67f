// Plain stand-in for the carrier's Xiaowo data-plan ordering SDK (an ordering service that is not rebuilt), under the names its callers use, short ones included: it keeps the debug mode and the submitted values, and every submission answers 1011, not ordered.
package com.unicom.xiaowo;

import android.content.Context;

import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;

public class IpFlow {
    /** The status of a submission that ordered nothing. */
    public static final int STATUS_NOT_ORDERED = 1011;
    private static final String PREFS = "xiaowo_ipflow";
    private static final IpFlow INSTANCE = new IpFlow();

    public static IpFlow getInstance() {
        return INSTANCE;
    }

    public static IpFlow _24_aanw() {
        return INSTANCE;
    }

    /** The debug mode set for this app, 0 when none was. */
    public int _24_aaoa(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("debugMode", 0);
    }

    public void _24_aanz(Context context, int debugMode) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("debugMode", debugMode).apply();
    }

    /** Keeps the Xiaowo account values of a received call. */
    public void _24_aany(Context context, int woType, int woStatus, String phoneNumber, String idKey) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt("woType", woType).putInt("woStatus", woStatus)
                .putString("phoneNumber", phoneNumber).putString("idKey", idKey).apply();
    }

    public void submit(Context context, int accountId, int requestCode, String authCode, String token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt("accountId", accountId).putInt("requestCode", requestCode).apply();
    }

    public void submitWithResult(Context context, String physicalNumber, String orderId, String channelId, SdkResult result) {
        if (result != null) {
            result.onResult(STATUS_NOT_ORDERED, "");
        }
    }
}
