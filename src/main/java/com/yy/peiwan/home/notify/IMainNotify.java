/*
 * Observer contract with one callback that takes a classify string and a version string.
 */
package com.yy.peiwan.home.notify;

import com.yy.common.notification.NotificationObserver;

public interface IMainNotify extends NotificationObserver {
    void reportJSBunbleVersion(String classify, String version);
}
