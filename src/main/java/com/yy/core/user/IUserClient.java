package com.yy.core.user;

/**
 * Client of the user core: the core notifies its observers by method name.
 */
public interface IUserClient extends com.yy.common.notification.NotificationObserver {
}
