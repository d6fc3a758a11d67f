package com.yy.core.im.core;

/**
 * Client of the message core: observers mark their methods for it with CoreEvent.
 */
public interface IMessageClient extends com.yy.common.notification.NotificationObserver {
}
