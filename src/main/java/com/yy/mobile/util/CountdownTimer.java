/*
 * Builds on the Android CountDownTimer with a no-op tick, so a subclass only needs to implement
 * onFinish.
 */
package com.yy.mobile.util;

import android.os.CountDownTimer;

/**
 * A count-down on the main thread that calls onFinish when the time is up; ticks are ignored
 * unless onTick is overridden.
 */
public abstract class CountdownTimer extends CountDownTimer {

    /**
     * millisInFuture is the total time until onFinish runs; countDownInterval is the spacing
     * between ticks, in milliseconds.
     */
    public CountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * Left empty on purpose; onFinish stays abstract and must be supplied.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }
}
