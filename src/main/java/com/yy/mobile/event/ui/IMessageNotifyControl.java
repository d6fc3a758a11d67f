/*
 * Declares one source of notification messages for the message center. The source loads its
 * classify list, counts unread messages, builds the presenter for a single classify, and supports
 * mark-all-read and refresh.
 */
package com.yy.mobile.event.ui;

import com.yy.mobile.ui.messagecenter.IMessagePresenter;
import com.yy.mobile.ui.messagecenter.MessageClassifyInfo;

import java.util.List;

import io.reactivex.Observable;

/**
 * One source of notification messages in the message center. Each control owns some message
 * classifies, counts their unread messages and makes the presenter that lists one classify.
 */
public interface IMessageNotifyControl {

    List<MessageClassifyInfo> getClassifyList();

    Observable<List<MessageClassifyInfo>> loadClassifyInfo();

    Observable<Integer> queryUnReadMsgCount();

    IMessagePresenter createPresenter(int classifyId);

    void markAllRead();

    void refresh();
}
