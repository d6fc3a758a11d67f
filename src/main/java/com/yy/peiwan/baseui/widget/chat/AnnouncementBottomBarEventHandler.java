/*
 * Callbacks from AnnouncementBottomBar telling the host which input to show.
 */
package com.yy.peiwan.baseui.widget.chat;

public interface AnnouncementBottomBarEventHandler {

    public void onKeyboardShow();

    public void onEmotionsShow();

}
