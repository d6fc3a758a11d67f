// Stand-in for the free-data SDK's com.tm.sdk.task.ScheduledTask: a job run after an initial delay, then every interval (ms).
package com.tm.sdk.task;

public abstract class ScheduledTask implements Runnable {

    protected abstract void runTask();

    protected abstract long getInterval();

    protected abstract long getInitialDelay();

    @Override
    public final void run() {
        runTask();
    }
}
