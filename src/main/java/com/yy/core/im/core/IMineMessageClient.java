/*
 * Observer callbacks that carry the results of message-setting and chat-push requests; the setting
 * callbacks echo the request's taskId and uid so a listener can match them to its own request.
 */
package com.yy.core.im.core;

import com.yy.common.notification.NotificationObserver;

import java.util.Map;

/**
 * What ImMineMessageCoreImpl reports about the user's message settings and chat push state;
 * result 0 is success.
 */
public interface IMineMessageClient extends NotificationObserver {

    void onRequestUserMsgSettingState(int taskId, long uid, int result, Map<String, Boolean> settings);

    void onUpdateUserMsgSettingState(int taskId, long uid, int result);

    void onGetChatPushStateRes(int result, int state);

    void onSetChatPushStateRes(int result);
}
