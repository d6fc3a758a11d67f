/*
 * Presenter contract for the history page, driven by its screen's lifecycle: arguments from the
 * saved state or intent, list binding, refresh, pause and resume, state saving and teardown.
 */
package com.yy.mobile.ui.messagenotifycenter;

import android.content.Intent;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.ui.widget.EndlessListScrollListener;

/**
 * Loads one kind of message for the message history page.
 */
public interface IMessageHistoryPresenter {

    void initArguments(Bundle savedInstanceState, Intent intent);

    String getTitle();

    void bindListView(PullToRefreshListView listView, EndlessListScrollListener scrollListener);

    void refresh();

    void onResume();

    void onPause();

    void saveState(Bundle outState);

    void onDestroy();
}
