/*
 * Marker view contract declaring nothing beyond what PresenterView provides.
 */
package com.yy.peiwan.order.speedorder.view;

import com.yy.peiwan.baseui.mvp.PresenterView;

public interface ISpeedOrderActivity extends PresenterView {
}
