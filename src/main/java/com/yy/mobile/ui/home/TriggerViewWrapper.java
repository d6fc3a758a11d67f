/*
 * Groups a title bar, a trigger view and two int states, and its toString prints all four values
 * for logging.
 */
package com.yy.mobile.ui.home;

import android.view.View;

import com.yy.mobile.ui.widget.SimpleTitleBar;

/**
 * 触发View包装器（标题栏、触发View及其红点/普通状态）
 */
public class TriggerViewWrapper {
    public SimpleTitleBar titleBar;
    public View triggerView ;
    public int redPointState;
    public int normalState;

    @Override
    public String toString() {
        return "titleBar:" + titleBar + ",triggerView:" + triggerView
                + "," + "redPointState:" + redPointState + ",normalState:" + normalState;
    }
}
