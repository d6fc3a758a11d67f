/*
 * Callbacks an observer receives when app initialization finishes and when app visibility changes.
 */
package com.yy.core.app;

import com.yy.common.notification.NotificationObserver;

public interface IAppClient extends NotificationObserver {
    void onAppInitFinish();

    void onAppVisibleChange(boolean visiblity);
}
