/*
 * One fire-and-forget request; any answer arrives later through a client callback.
 */
package com.yy.mobile.ui.chatemotion.uicore;

import com.garvato.core.IBaseCore;

/**
 * Asks for the user's standing score (answered to IChatEmotionClient).
 */
public interface IBaseChatEmotionCore extends IBaseCore {

    void queryUserMoral();
}
