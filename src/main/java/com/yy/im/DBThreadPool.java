/*
 * Eagerly created singleton that forwards every task to its private single-thread executor.
 */
package com.yy.im;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one thread that the IM database work runs on, so that reads and writes of the chat
 * records and sequences happen in the order they are queued.
 */
public class DBThreadPool implements Executor {

    private static final DBThreadPool INSTANCE = new DBThreadPool();

    /**
     * Per the Executors contract, if a task throws, a new thread replaces the worker and later
     * tasks still run; this class never shuts the executor down.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private DBThreadPool() {
    }

    public static DBThreadPool getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
