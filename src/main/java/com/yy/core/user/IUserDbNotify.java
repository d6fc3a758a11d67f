package com.yy.core.user;

public interface IUserDbNotify extends com.yy.common.notification.NotificationObserver {
}
