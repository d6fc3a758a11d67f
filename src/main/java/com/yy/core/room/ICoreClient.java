package com.yy.core.room;

/**
 * Marks the client interfaces of the second app's cores; observers get their notifications through NotificationCenter.
 */
public interface ICoreClient extends com.yy.common.notification.NotificationObserver {
}
