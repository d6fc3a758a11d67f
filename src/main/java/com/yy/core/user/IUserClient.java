package com.yy.core.user;

public interface IUserClient extends com.yy.common.notification.NotificationObserver {
}
