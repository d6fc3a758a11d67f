package com.yy.core.room;

public interface ICoreClient extends com.yy.common.notification.NotificationObserver {
}
