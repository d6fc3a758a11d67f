/*
 * View callbacks a presenter calls to switch between loading, empty, network error, retry and
 * content states.
 */
package com.yy.peiwan.home.view.listitem;

import com.yy.peiwan.baseui.mvp.PresenterView;

public interface ICategoryView extends PresenterView {

    void setLoadingVisible(boolean visible);
    void setEmptyVisible(boolean visible);
    void showNetworkError();
    void showContent();

    void showRetry();

    void hideAll();
}
