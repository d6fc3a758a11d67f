package com.yy.core.im.core;

public interface IMessageClient extends com.yy.common.notification.NotificationObserver {
}
