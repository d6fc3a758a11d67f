package com.yy.mobile.ui.chatemotion.uicore;

import com.garvato.core.IBaseCore;

/**
 * The chat plug-in's core: asks for the user's standing score (answered to IChatEmotionClient).
 */
public interface IBaseChatEmotionCore extends IBaseCore {

    void queryUserMoral();
}
