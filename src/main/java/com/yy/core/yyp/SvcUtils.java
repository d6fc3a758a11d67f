/*
 * Thin wrappers around YYLiveSdk.Holder.getSvc() for subscribing to, unsubscribing from and
 * sending data on service types. Exceptions from the SDK calls are logged, not thrown; the send
 * methods return the SDK's result, or -1 when the call threw.
 */
package com.yy.core.yyp;

import com.yy.mobile.sdkwrapper.yylive.YYLiveSdk;
import com.yy.mobile.util.ArrayHelper;
import com.yy.mobile.util.log.LogUtil;

/**
 * svc 订阅、取消订阅、发送数据
 */
public class SvcUtils {

    private static final String TAG = "SvcUtils";

    public static void subscribe(int... svcTypes) {
        try {
            YYLiveSdk.Holder.getSvc().svcSubscribe(svcTypes);
            // Built only after the SDK call returns, so a failed subscribe logs just the error.
            LogUtil.info(TAG, "subscribe " + String.valueOf(ArrayHelper.asList(svcTypes)));
        } catch (Exception e) {
            LogUtil.error(TAG, "Subscribe error", e);
        }
    }


    public static void unsubscribe(int... svcTypes) {
        try {
            YYLiveSdk.Holder.getSvc().svcUnSubscribe(svcTypes);
            LogUtil.info(TAG, "cancelSubscribe " + String.valueOf(ArrayHelper.asList(svcTypes)));
        } catch (Exception e) {
            LogUtil.error(TAG, "CancelSubscribe error", e);
        }
    }

    public static int sendData(byte[] data, int svcType, long userId) {
        int ret = -1;
        try {
            ret = YYLiveSdk.Holder.getSvc().svcSendData(data, svcType, userId);
        } catch (Exception e) {
            LogUtil.error(TAG, "SendData error", e);
        }
        return ret ;
    }

    /**
     * Passes extra as a fourth argument to svcSendData; otherwise identical to sendData, including
     * -1 on failure.
     */
    public static int sendDataWithExtra(byte[] data, int svcType, long userId, long extra) {
        int ret = -1;
        try {
            ret = YYLiveSdk.Holder.getSvc().svcSendData(data, svcType, userId, extra);
        } catch (Exception e) {
            LogUtil.error(TAG, "SendData error", e);
        }
        return ret ;
    }
}
