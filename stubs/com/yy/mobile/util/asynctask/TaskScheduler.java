// Stands in for the mobile util library's asynctask.TaskScheduler: the worker of AsyncTaskExecutor under another name.
package com.yy.mobile.util.asynctask;

/**
 * The worker of {@link AsyncTaskExecutor}, asked for under another name.
 */
public class TaskScheduler extends AsyncTaskExecutor {

    private TaskScheduler() {
        super("TaskScheduler");
    }
}
