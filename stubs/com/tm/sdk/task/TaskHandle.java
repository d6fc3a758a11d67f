// Stand-in for the free-data SDK's com.tm.sdk.task.TaskHandle: a scheduled job, which can be cancelled.
package com.tm.sdk.task;

import java.util.concurrent.ScheduledFuture;

public class TaskHandle {
    private final ScheduledTask task;
    private final ScheduledFuture<?> future;

    TaskHandle(ScheduledTask task, ScheduledFuture<?> future) {
        this.task = task;
        this.future = future;
    }

    public ScheduledTask getTask() {
        return task;
    }

    public void cancel() {
        future.cancel(false);
    }
}
