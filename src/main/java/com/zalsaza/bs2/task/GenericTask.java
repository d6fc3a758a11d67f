/*
 * Adapts AsyncTask to a typed Result. doInBackground forwards to doTaskInBackground on the worker
 * thread, and onPostExecute passes the returned Object back as a Result to handleResult on the
 * main thread.
 */
package com.zalsaza.bs2.task;

import android.os.AsyncTask;

import com.zalsaza.bs2.Result;

/**
 * A task run off the main thread: doTaskInBackground does the work, and the Result it returns is
 * handed to onPostExecute, then by default to handleResult, on the main thread.
 */
public abstract class GenericTask extends AsyncTask<TaskParams, Integer, Object> {
	protected String taskName;

	public String getTaskName() {
		return taskName;
	}

	protected abstract Result doTaskInBackground(TaskParams... params);

	protected abstract void handleResult(Result result);

	@Override
	protected Object doInBackground(TaskParams... params) {
		return doTaskInBackground(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// The cast holds because doInBackground only ever returns what doTaskInBackground gave, a
		// Result or null.
		handleResult((Result) result);
	}
}
