/*
 * Runs background work on one process-wide pool of three threads, reached through getInstance;
 * tasks beyond three wait in the pool's queue.
 */
package com.renvivel.mgutil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The ad kit's background threads. */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService pool = Executors.newFixedThreadPool(3);

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable r) {
        pool.execute(r);
    }
}
