package com.yy.core.room.client;

/**
 * Client of the room core: observers mark their methods for it with CoreEvent.
 */
public interface IRoomV2Client extends com.yy.common.notification.NotificationObserver {
}
