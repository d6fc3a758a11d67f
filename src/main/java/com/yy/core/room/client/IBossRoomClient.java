package com.yy.core.room.client;

/**
 * Client of the boss-room core: observers mark their methods for it with CoreEvent.
 */
public interface IBossRoomClient extends com.yy.common.notification.NotificationObserver {
}
