// Stands in for the protocol SDK's ProtoThreadPool: runs the SDK's background tasks one after another on one thread.
package com.bratevik.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ProtoThreadPool {
    private static final ProtoThreadPool INSTANCE = new ProtoThreadPool();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ProtoThreadPool");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ProtoThreadPool getInstance() {
        return INSTANCE;
    }

    public void addTask(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }
}
