/*
 * Empty presenter bound to ISpeedPayFragment; all behaviour comes from BasePresenter.
 */
package com.yy.peiwan.order.speedorder.presenter;

import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.order.speedorder.view.ISpeedPayFragment;

public class SpeedPayPresenter extends BasePresenter<ISpeedPayFragment>{
}
