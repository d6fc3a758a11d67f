package com.yy.core.grade;

public interface IGradeNotify extends com.yy.common.notification.NotificationObserver {
}
