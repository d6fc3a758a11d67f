/*
 * View contract that FollowerPresenter drives: progress dismissal, showing the list, the empty
 * view, and a no-more-data notice.
 */
package com.yy.peiwan.follow.view;

import com.yy.peiwan.baseui.mvp.PresenterView;

public interface IFollowerFragment extends PresenterView {

    void showEmptyView(boolean show);

    void dismissProgress();

    void showNoMoreData();

    void showList();
}
