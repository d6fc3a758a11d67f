package com.yy.mobile.util;

/**
 * The count-down of {@link CountdownTimer}, asked for under another name.
 */
public abstract class LogCountDownTimer extends CountdownTimer {

    public LogCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
