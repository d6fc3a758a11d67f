// Stands in for the YY mobile util library's asynctask.TaskScheduler (not served by any registry): a small working replacement.
package com.yy.mobile.util.asynctask;

/**
 * The worker of {@link AsyncTaskExecutor}, asked for under another name.
 */
public class TaskScheduler extends AsyncTaskExecutor {

    private TaskScheduler() {
        super("TaskScheduler");
    }
}
