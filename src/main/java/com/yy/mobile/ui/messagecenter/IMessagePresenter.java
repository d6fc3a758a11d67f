/*
 * Presenter contract for one message kind's list: it supplies the adapter, streams loaded messages
 * by classify id, refreshes for a uid, deletes messages and pauses work.
 */
package com.yy.mobile.ui.messagecenter;

import android.widget.BaseAdapter;

import java.util.List;

import io.reactivex.Observable;

/**
 * Loads and shows the messages of one kind for the message history page.
 */
public interface IMessagePresenter {

    /** The list's adapter; null until there is one. */
    BaseAdapter getAdapter();

    /** The messages of the kind, as they are loaded. */
    Observable<List<Object>> loadData(int classifyId);

    /** Loads the user's newest messages again. */
    void refreshMessages(long uid);

    void deleteMessages();

    void onPause();
}
