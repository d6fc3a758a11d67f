package com.yy.core.discover;

public interface IDiscoverNotify extends com.yy.common.notification.NotificationObserver {
}
