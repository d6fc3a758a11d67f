// Stand-in for the free-data SDK's com.tm.sdk.task.TaskScheduler: runs scheduled jobs on one background thread.
package com.tm.sdk.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /** A job with an interval above 0 repeats; otherwise it runs once. */
    public TaskHandle schedule(ScheduledTask task) {
        ScheduledFuture<?> future = task.getInterval() > 0
                ? executor.scheduleAtFixedRate(task, task.getInitialDelay(), task.getInterval(), TimeUnit.MILLISECONDS)
                : executor.schedule(task, task.getInitialDelay(), TimeUnit.MILLISECONDS);
        return new TaskHandle(task, future);
    }
}
