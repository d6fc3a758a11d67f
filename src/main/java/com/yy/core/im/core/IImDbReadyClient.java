/*
 * Observer callbacks, one for each kind of login, each handing over the name of the database that
 * was opened.
 */
package com.yy.core.im.core;

import com.yy.common.notification.NotificationObserver;

/**
 * Reports that the IM database of the logged-in user is open.
 */
public interface IImDbReadyClient extends NotificationObserver {

    void onAuthLoginDbReady(String dbName);

    void onImLoginDbReady(String dbName);

    void onLastAccountDbReady(String dbName);
}
