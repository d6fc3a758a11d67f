/*
 * Callbacks a listener receives over a GenericTask's life: start, error, result and finish.
 */
package com.zalsaza.bs2.task;

import com.zalsaza.bs2.Result;

public interface TaskListener {
	String getName();

	void onTaskStart(GenericTask task);

	void onTaskError(GenericTask task, Result result);

	void onTaskResult(GenericTask task, Object result);

	void onTaskFinish(GenericTask task);
}
