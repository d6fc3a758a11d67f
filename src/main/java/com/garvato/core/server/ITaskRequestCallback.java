/*
 * Receives getTaskList's outcome: the task map keyed by id, or its error.
 */
package com.garvato.core.server;

import com.garvato.core.AcitveTask;

import java.util.Map;

public interface ITaskRequestCallback {
    void onTaskListLoaded(Map<Integer, AcitveTask> result);
    void onTaskListError(Throwable throwable);
}
