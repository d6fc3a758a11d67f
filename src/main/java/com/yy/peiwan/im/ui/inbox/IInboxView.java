/*
 * Contract an inbox presenter uses to render its view: the message list, message-center info,
 * error toast text and an empty state, plus a Handler it can get.
 */
package com.yy.peiwan.im.ui.inbox;

import android.os.Handler;

import com.yy.core.beardb.bean.MessageListInfo;
import com.yy.core.msgcenter.bean.MsgCenterInfo;
import com.yy.peiwan.baseui.mvp.PresenterView;

import java.util.List;

public interface IInboxView extends PresenterView {

    Handler getHandler();

    void showMessageList(List<MessageListInfo> list);

    void showMsgCenterInfo(MsgCenterInfo info);

    void showError(String toastText);

    void showEmpty();
}
