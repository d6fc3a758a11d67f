package com.yy.peiwan.order.speedorder.presenter;

import com.yy.peiwan.order.speedorder.view.base.BaseSoRadarPresenter;

/**
 * The radar of the one who takes speed orders. Like SpeedRadarPresenter it adds nothing; all
 * behaviour comes from BaseSoRadarPresenter.
 */
public class BSpeedRadarPresenter extends BaseSoRadarPresenter {
}
