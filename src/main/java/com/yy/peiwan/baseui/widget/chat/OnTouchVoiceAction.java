package com.yy.peiwan.baseui.widget.chat;

/**
 * 录音过程中，可以监听到的事件
 */
public interface OnTouchVoiceAction {

    void onTouchDown();

    /**
     * 手指离开
     *
     * @param inCancelArea true 在监听矩阵区域外，false在里面
     */
    void onTouchUp(boolean inCancelArea);

    /**
     * Enter and exit alternate, each firing once per crossing of the area's edge rather than on
     * every move.
     */
    void onEnterCancelArea();

    void onExitCancelArea();

}
