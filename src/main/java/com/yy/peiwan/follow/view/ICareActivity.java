/*
 * View contract with two callbacks, one toggling an empty state and one signalling an error.
 */
package com.yy.peiwan.follow.view;

import com.yy.peiwan.baseui.mvp.PresenterView;

public interface ICareActivity extends PresenterView {

    void showEmptyState(boolean show);

    void showError();

}
