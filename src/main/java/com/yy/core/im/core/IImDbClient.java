package com.yy.core.im.core;

public interface IImDbClient extends com.yy.common.notification.NotificationObserver {
}
