package com.yy.core.im.core;

public interface IMineMessageClient extends com.yy.common.notification.NotificationObserver {
}
