package com.yy.core.im.core;

/**
 * Client told about the voice-message permission of a chat: observers mark their methods for it with CoreEvent.
 */
public interface ImVoicePermissionClient extends com.yy.common.notification.NotificationObserver {
}
