/*
 * Lazily created singleton that hands out task ids built from an atomic counter plus the current
 * time in milliseconds.
 */
package com.garvato.core.im;

import java.util.concurrent.atomic.AtomicInteger;

public class TaskIDUtil {
    private static TaskIDUtil instance = null;
    private final AtomicInteger counter = new AtomicInteger();

    private TaskIDUtil() {
    }

    public static TaskIDUtil getInstance() {
        if (instance == null) {
            synchronized (TaskIDUtil.class) {
                if (instance == null) {
                    instance = new TaskIDUtil();
                }
            }
        }
        return instance;
    }

    public long nextTaskId() {
        // Example: the fifth call at time 1000 ms returns 5 + 1000 = 1005.
        return this.counter.incrementAndGet() + System.currentTimeMillis();
    }
}
