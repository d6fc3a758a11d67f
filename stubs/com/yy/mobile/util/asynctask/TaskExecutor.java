// Stands in for the mobile util library's asynctask.TaskExecutor: the worker of AsyncTaskExecutor under another name.
package com.yy.mobile.util.asynctask;

/**
 * The worker of {@link AsyncTaskExecutor}, asked for under another name.
 */
public class TaskExecutor extends AsyncTaskExecutor {

    private TaskExecutor() {
        super("TaskExecutor");
    }
}
