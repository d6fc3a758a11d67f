package com.yy.core.im.core;

public interface ImVoicePermissionClient extends com.yy.common.notification.NotificationObserver {
}
