/*
 * Presenter contract for the message center list: bind the list, reload its kinds, and stop
 * loading on pause.
 */
package com.yy.mobile.ui.messagenotifycenter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Loads the kinds of messages for the message center page and shows them in its list.
 */
public interface IMessageCenterPresenter {

    void loadMore();

    void bindListView(PullToRefreshListView listView);

    void onPause();
}
