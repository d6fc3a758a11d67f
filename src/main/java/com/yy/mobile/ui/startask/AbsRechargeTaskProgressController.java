/*
 * Base for a recharge-task progress display driven by its host page's lifecycle. Resume, pause,
 * visibility change, hide and destroy each map to one abstract hook.
 */
package com.yy.mobile.ui.startask;

/**
 * Shows the progress of the user's recharge task on a page, and follows the page's life.
 */
public abstract class AbsRechargeTaskProgressController {

    /** The page is resumed; hidden tells whether it is hidden under another tab. */
    public abstract void onResumeTask(boolean hidden);

    public abstract void onPauseTask();

    public abstract void onVisibilityChanged(boolean hidden);

    public abstract void onHide();

    public abstract void onDestroyTask();
}
