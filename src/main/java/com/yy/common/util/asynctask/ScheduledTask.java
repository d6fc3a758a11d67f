/*
 * Lazily created singleton that schedules Runnables, after a delay or at a set uptime, on one
 * shared background HandlerThread or on the main looper. The constructor starts the thread and
 * builds both handlers at once, so every post method can use them straight away. Each post first
 * removes any pending copy of the same Runnable, so re-scheduling replaces the earlier schedule.
 */
package com.yy.common.util.asynctask;

import android.os.HandlerThread;
import android.os.Looper;

import com.yy.mobile.util.LooperHandler;

/**
 * @ClassName: ScheduledTask
 * @Description: 延迟处理可靠的Task
 */
public final class ScheduledTask {

    private HandlerThread thread = new HandlerThread("ScheduledTask");

    private volatile Looper looper;
    private volatile LooperHandler workHandler;
    private volatile LooperHandler mainHandler;

    private static volatile ScheduledTask instance;

    private ScheduledTask() {
        thread.start();
        // getLooper waits until the started thread has prepared its looper, so workHandler is
        // never bound to a null looper.
        this.looper = thread.getLooper();
        workHandler = new LooperHandler(looper);
        mainHandler = new LooperHandler(Looper.getMainLooper());
    }

    public void setThreadPriority(int priority) {
        if (thread.getPriority() != priority)
            thread.setPriority(priority);
    }

    /**
     * Double-checked locking: the volatile instance field makes a fully built object visible to
     * threads that skip the lock.
     */
    public static ScheduledTask getInstance() {
        if (instance == null) {
            synchronized (ScheduledTask.class) {
                if (instance == null) {
                    instance = new ScheduledTask();
                }
            }
        }
        return instance;
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        workHandler.removeCallbacks(r);
        return workHandler.postDelayed(r, delayMillis);
    }

    public boolean postDelayedOnMain(Runnable r, long delayMillis) {
        mainHandler.removeCallbacks(r);
        return mainHandler.postDelayed(r, delayMillis);
    }

    public boolean postAtTime(Runnable r, long uptimeMillis) {
        workHandler.removeCallbacks(r);
        return workHandler.postAtTime(r, uptimeMillis);
    }

    /**
     * Only the background queue is cleared; runnables posted with postDelayedOnMain stay
     * scheduled.
     */
    public void cancel(Runnable r) {
        workHandler.removeCallbacks(r);
    }

    public boolean isThreadInterrupted() {
        boolean flag = false;
        if (thread != null) {
            flag = thread.isInterrupted();
        }
        return flag;
    }
}
