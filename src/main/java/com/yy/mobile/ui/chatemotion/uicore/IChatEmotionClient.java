/*
 * Core client callbacks: isOpen carries the plug-in's new state, and score carries the standing
 * score asked for through IBaseChatEmotionCore.
 */
package com.yy.mobile.ui.chatemotion.uicore;

import com.garvato.core.ICoreClient;

/**
 * Told of the chat plug-in's events: the plug-in turned on or off, and the user's standing score.
 */
public interface IChatEmotionClient extends ICoreClient {

    void onChatPluginSwitch(boolean isOpen);

    void onQueryUserMoralRsp(int score);
}
