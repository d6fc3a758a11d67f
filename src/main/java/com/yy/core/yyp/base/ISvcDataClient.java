/*
 * Observer for raw service data pushes and service channel state changes.
 */
package com.yy.core.yyp.base;

import com.yy.common.notification.NotificationObserver;

public interface ISvcDataClient extends NotificationObserver {
    void onSvcDataNotify(int uiType, byte[] bytes);

    void onSvcChannelState(int state);
}
