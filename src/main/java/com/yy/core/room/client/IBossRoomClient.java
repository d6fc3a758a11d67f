package com.yy.core.room.client;

public interface IBossRoomClient extends com.yy.common.notification.NotificationObserver {
}
