// Stand-in for the mobile framework's statistics DurationStatisticDataModel (com.yy.mobile.statistic): a sample that times an event.
package com.yy.mobile.statistic;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Times one event at a time: onEventBegin starts it, onEventEnd stops it and returns its length
 * in ms. A begin with a timeout calls onTimeout when the event is still running after that long.
 * sendToContainer reports the sample under its action name.
 */
public abstract class DurationStatisticDataModel implements SamplingModel, Cloneable {

    private static final Handler TIMER = new Handler(Looper.getMainLooper());

    private transient long beginAt;
    private transient boolean running;
    private transient Runnable timeout;

    protected abstract String getActionName();

    public synchronized boolean isRunning() {
        return running;
    }

    protected synchronized void onEventBegin(long timeoutMs, boolean withTimeout) {
        cancelTimeout();
        beginAt = SystemClock.elapsedRealtime();
        running = true;
        if (withTimeout && timeoutMs > 0) {
            timeout = new Runnable() {
                @Override
                public void run() {
                    onTimeout();
                }
            };
            TIMER.postDelayed(timeout, timeoutMs);
        }
    }

    /** Starts timing with no timeout. */
    protected void onEventBegin() {
        onEventBegin(0, false);
    }

    /** Stops the event and returns how long it ran, or 0 when none was running. */
    protected synchronized long onEventEnd() {
        cancelTimeout();
        if (!running) {
            return 0;
        }
        running = false;
        return SystemClock.elapsedRealtime() - beginAt;
    }

    /** Called when the timeout passes; stops the event and returns how long it ran. */
    protected long onTimeout() {
        return onEventEnd();
    }

    private void cancelTimeout() {
        if (timeout != null) {
            TIMER.removeCallbacks(timeout);
            timeout = null;
        }
    }

    protected void sendToContainer() {
        StatisticService.getInstance().report(getActionName(), this);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
