// Stands in for the mobile util library's asynctask.AsyncTaskExecutor: runs tasks in turn on a worker thread, now or after a delay.
package com.yy.mobile.util.asynctask;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs tasks one after another on a worker thread of its own, now or after a delay. getInstance()
 * is the shared worker; create() makes a new one.
 */
public class AsyncTaskExecutor {

    private static volatile AsyncTaskExecutor sInstance;

    private final HandlerThread mThread;
    private final Handler mHandler;

    protected AsyncTaskExecutor(String name) {
        mThread = new HandlerThread(name);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    public static AsyncTaskExecutor getInstance() {
        if (sInstance == null) {
            synchronized (AsyncTaskExecutor.class) {
                if (sInstance == null) {
                    sInstance = new AsyncTaskExecutor("AsyncTaskExecutor");
                }
            }
        }
        return sInstance;
    }

    public static AsyncTaskExecutor instance() {
        return getInstance();
    }

    public static AsyncTaskExecutor create() {
        return new AsyncTaskExecutor("AsyncTaskExecutor-" + System.nanoTime());
    }

    public void execute(Runnable task) {
        mHandler.post(task);
    }

    public void execute(Runnable task, long delayMillis) {
        mHandler.postDelayed(task, delayMillis);
    }

    public void postDelayed(Runnable task, long delayMillis) { execute(task, delayMillis); }
    public void executeDelayed(Runnable task, long delayMillis) { execute(task, delayMillis); }
    public void executeDelay(Runnable task, long delayMillis) { execute(task, delayMillis); }
    public void scheduleDelayed(Runnable task, long delayMillis) { execute(task, delayMillis); }
    public void schedule(Runnable task, long delayMillis) { execute(task, delayMillis); }

    /** Drops the task if it has not started yet. */
    public void removeTask(Runnable task) {
        mHandler.removeCallbacks(task);
    }

    public void removeRunnable(Runnable task) { removeTask(task); }
    public void removeCallbacks(Runnable task) { removeTask(task); }

    /** Whether the worker thread has ended. */
    public boolean isShutdown() {
        return !mThread.isAlive();
    }
}
