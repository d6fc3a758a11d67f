/*
 * Runs posted Runnables one at a time, in order, on one background HandlerThread started by the
 * constructor; the handler bound to its looper is made on the first post.
 */
package com.yy.common.util.asynctask;

import android.os.HandlerThread;

import com.yy.mobile.util.LooperHandler;

/**
 * @ClassName: AsyncTask
 * @Description: 异步执行Runnable, 一个AsyncTask开启一个线程, 线程轮流执行任务
 */
public final class AsyncTask {

    private LooperHandler handler;
    private HandlerThread thread;

    public AsyncTask() {
        this("AsyncTask");
    }

    public AsyncTask(String threadName) {
        thread = new HandlerThread(threadName);
        thread.start();
    }

    public void post(Runnable task) {
        if (handler == null) {
            handler = new LooperHandler(thread.getLooper());
        }
        // Removing first keeps a Runnable that is still queued from running twice; re-posting it
        // moves it to the back.
        handler.removeCallbacks(task);
        handler.post(task);
    }
}
