package com.yy.mobile.ui.social.common;

/**
 * Contract for views that run a repeating radar pulse. Callers start and stop it, then release it
 * when done.
 */
public interface IRadarAnimation {

    /**
     * to start animations
     */
    void start();

    /**
     * should make visible all the radar views, even not started
     */
    void showRadarViews();

    /**
     * to stop animations
     */
    void stop();

    /**
     * whether the animation is running or stopped.
     * @return true for running, otherwise false.
     */
    boolean isRunning();

    /**
     * to release the resources occupied by the animations
     */
    void release();
}
