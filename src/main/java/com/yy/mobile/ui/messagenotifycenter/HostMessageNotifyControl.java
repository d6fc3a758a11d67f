/*
 * Null-object message source: every query returns an empty or zero result, and the actions do
 * nothing.
 */
package com.yy.mobile.ui.messagenotifycenter;

import com.yy.mobile.event.ui.IMessageNotifyControl;
import com.yy.mobile.ui.messagecenter.IMessagePresenter;
import com.yy.mobile.ui.messagecenter.MessageClassifyInfo;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/**
 * The message source used for a kind of message that no plug-in has registered: it has no kinds
 * and no messages of its own.
 */
public class HostMessageNotifyControl implements IMessageNotifyControl {

    @Override
    public List<MessageClassifyInfo> getClassifyList() {
        return Collections.emptyList();
    }

    @Override
    public Observable<List<MessageClassifyInfo>> loadClassifyInfo() {
        // Emits one empty list and completes, so subscribers still get a result.
        return Observable.just(Collections.<MessageClassifyInfo>emptyList());
    }

    @Override
    public Observable<Integer> queryUnReadMsgCount() {
        // Always emits zero, then completes.
        return Observable.just(0);
    }

    @Override
    public IMessagePresenter createPresenter(int classifyId) {
        // Returns null, so callers must check before using the presenter.
        return null;
    }

    @Override
    public void markAllRead() {
    }

    @Override
    public void refresh() {
    }
}
