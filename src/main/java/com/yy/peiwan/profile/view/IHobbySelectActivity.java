/*
 * View contract for the hobby picker, adding nothing to PresenterView.
 */
package com.yy.peiwan.profile.view;

import com.yy.peiwan.baseui.mvp.PresenterView;

public interface IHobbySelectActivity extends PresenterView {
}
