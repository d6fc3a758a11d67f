/*
 * Empty presenter; all behaviour is inherited from BaseSoRadarPresenter.
 */
package com.yy.peiwan.order.speedorder.presenter;

import com.yy.peiwan.order.speedorder.view.base.BaseSoRadarPresenter;

public class SpeedRadarPresenter extends BaseSoRadarPresenter{
}
