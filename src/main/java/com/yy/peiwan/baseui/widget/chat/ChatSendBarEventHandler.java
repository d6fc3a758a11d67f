package com.yy.peiwan.baseui.widget.chat;

import android.view.View;

/**
 * 编辑栏事件处理器
 */
public interface ChatSendBarEventHandler {

    /**
     * 点击语音按钮之后的事件
     */
    void onVoiceShown();

    /**
     * 点击表情按钮之后的事件
     */
    void onEmotionsShown();

    /**
     * 点击键盘之后的事件
     */
    void onKeyboardShown(View view);

    /**
     * 点击更多按钮之后的事件
     */
    void onMoreShown();

    /**
     * 点亮输入框的事件
     */
    void onInputTouched(View view);

    /**
     * 表情队开黑的事件
     */
    void onTeamClicked();

    /**
     * 发送消息
     */
    boolean onSendClicked(String msg);
}
