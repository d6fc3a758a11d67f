// Stands in for the live SDK's service channel helpers of the plug-in bridge: the signalling service is not rebuilt.
package com.yy.mobile.sdkwrapper.yylive.utils;

import com.yy.mobile.sdkwrapper.yylive.YYLiveSdk;

public class YYLiveUtils {

    public static void subscribe(int[] svcTypes) {
        YYLiveSdk.Holder.getSvc().svcSubscribe(svcTypes);
    }

    public static void cancelSubscribe(int[] svcTypes) {
        YYLiveSdk.Holder.getSvc().svcUnSubscribe(svcTypes);
    }

    public static int sendData(byte[] data, int svcType, long uid) {
        return YYLiveSdk.Holder.getSvc().svcSendData(data, svcType, uid);
    }

    public static int sendDataToChannel(byte[] data, int svcType, long sid, long subSid) {
        return YYLiveSdk.Holder.getSvc().svcSendData(data, svcType, sid, subSid);
    }
}
