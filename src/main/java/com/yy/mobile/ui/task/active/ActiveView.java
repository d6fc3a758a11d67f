/*
 * Contract the presenter drives: showMessage for errors and bind results, showBricks for the
 * assembled list.
 */
package com.yy.mobile.ui.task.active;

import com.yy.mobile.mvp.MvpView;

import java.util.List;

import yang.brickfw.BrickInfo;

/**
 * 活跃 View 接口
 */
public interface ActiveView extends MvpView {

    void showMessage(String msg);

    void showBricks(List<BrickInfo> bricks);

}
