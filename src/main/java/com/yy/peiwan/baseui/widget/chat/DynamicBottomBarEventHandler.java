/*
 * Callbacks DynamicBottomBar raises on button clicks, plus the picture count it checks against its
 * limit.
 */
package com.yy.peiwan.baseui.widget.chat;

public interface DynamicBottomBarEventHandler {
    void onVoiceShown();
    void onEmotionsShown();
    void onKeyboardShown();
    void onPicShown();
    void onVideoShown();
    int getPicCount();
}
