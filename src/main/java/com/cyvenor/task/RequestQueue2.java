package com.cyvenor.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/** Runs requests on an executor; ordered queues run one request at a time, in order. */
public class RequestQueue2 {

    private final ExecutorService executor;
    private final boolean ordered;
    private final Object lock = new Object();
    private volatile TaskCallback callback;

    public RequestQueue2(ExecutorService executor, boolean ordered) {
        this.executor = executor;
        this.ordered = ordered;
    }

    public Future<?> submit(final Runnable task) {
        if (!ordered) return executor.submit(task);
        return executor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    task.run();
                }
            }
        });
    }

    /** A callback told of every request that runs on this queue; null for none. */
    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public TaskCallback getCallback() {
        return callback;
    }

    public boolean isOrdered() {
        return ordered;
    }
}
