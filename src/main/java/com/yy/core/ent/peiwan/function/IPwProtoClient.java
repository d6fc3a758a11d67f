/*
 * Observer for protocol traffic, with one callback for a status and result string and another for
 * raw service bytes.
 */
package com.yy.core.ent.peiwan.function;

import com.yy.common.notification.NotificationObserver;

public interface IPwProtoClient extends NotificationObserver {

    void onReceive(String protobuffUrl, long yyId, long subSid, int resultStatus, String result);

    void onSvcData(byte[] data);
}
