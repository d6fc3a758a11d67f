// Stands in for the live SDK's service channel helpers of the main plug-in: the signalling service is not rebuilt.
package com.yy.mobile.sdkwrapper.yylive.utils;

import com.yy.mobile.sdkwrapper.yylive.YYLiveSdk;

public class YyLiveUtils {

    public static void subscribe(int[] svcTypes) {
        YYLiveSdk.Holder.getSvc().svcSubscribe(svcTypes);
    }

    public static void unsubscribe(int[] svcTypes) {
        YYLiveSdk.Holder.getSvc().svcUnSubscribe(svcTypes);
    }

    public static int sendEntRequest(byte[] data, int svcType, long topSid) {
        return YYLiveSdk.Holder.getSvc().svcSendData(data, svcType, topSid);
    }
}
