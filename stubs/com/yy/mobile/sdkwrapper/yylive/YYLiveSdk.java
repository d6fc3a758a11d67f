// Stands in for the live SDK's service channel (subscribe, send): the signalling service is not rebuilt.
package com.yy.mobile.sdkwrapper.yylive;

import com.yy.mobile.EventBus;
import com.yy.mobile.sdkwrapper.svc.event.SvcSubscribeResEvent;

import java.util.ArrayList;

/**
 * Sends nothing anywhere: a send returns NOT_CONNECTED, and a subscription is answered with an
 * SvcSubscribeResEvent that lists every type as failed.
 */
public class YYLiveSdk {

    public static final int NOT_CONNECTED = -1;

    public static final class Holder {
        private static final YYLiveSdk INSTANCE = new YYLiveSdk();

        public static YYLiveSdk getSvc() {
            return INSTANCE;
        }
    }

    public void svcSubscribe(int[] svcTypes) {
        SvcSubscribeResEvent event = new SvcSubscribeResEvent();
        event.successTypes = new ArrayList<>();
        event.failTypes = new ArrayList<>();
        for (int type : svcTypes) {
            event.failTypes.add(type);
        }
        EventBus.getDefault().post(event);
    }

    public void svcUnSubscribe(int[] svcTypes) {
    }

    public int svcSendData(byte[] data, int svcType, long userId) {
        return NOT_CONNECTED;
    }

    public int svcSendData(byte[] data, int svcType, long userId, long extra) {
        return NOT_CONNECTED;
    }
}
