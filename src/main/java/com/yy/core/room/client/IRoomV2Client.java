package com.yy.core.room.client;

public interface IRoomV2Client extends com.yy.common.notification.NotificationObserver {
}
