package com.yy.peiwan.order.speedorder.presenter;

import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.order.speedorder.view.ISpeedOrderActivity;

/**
 * The speed order screen's presenter. The screen's work is done by its SpeedOrderFragment and
 * that fragment's presenter, so this one only keeps the view attached.
 */
public class SpeedOrderActivityPresenter extends BasePresenter<ISpeedOrderActivity> {
}
