package com.yy.mobile.ui.startask;

/**
 * Shows the progress of the user's recharge task on a page, and follows the page's life.
 */
public abstract class AbsRechargeTaskProgressController {

    public abstract void onResumeTask();

    public abstract void onPauseTask();

    public abstract void onVisibilityChanged(boolean hidden);

    public abstract void onHide();

    public abstract void onDestroyTask();
}
