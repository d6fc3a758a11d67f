package com.yy.core.update;

public interface IUpdateNotify extends com.yy.common.notification.NotificationObserver {
}
