/*
 * Observer callbacks that report IM authentication results and state changes, carrying the uid on
 * success or a CoreError on failure.
 */
package com.yy.core.im.nofity;

import com.yy.common.notification.NotificationObserver;
import com.garvato.core.CoreError;
import com.yy.core.im.ImAuthState;

public interface IImAuthNotify extends NotificationObserver {
    void onImLoginSucceed(long uid);
    void onImLoginFail(CoreError error);
    void onImLogout();
    void onImAlreadyLogin(long uid);
    void onImKickOff();
    void onImStateChange(ImAuthState state);
}
