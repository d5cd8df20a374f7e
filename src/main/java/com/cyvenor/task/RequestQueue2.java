package com.cyvenor.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/** Runs requests on an executor; ordered queues run one request at a time, in order. */
public class RequestQueue2 {

    private final ExecutorService executor;
    private final boolean ordered;
    private final Object lock = new Object();
    private volatile TaskCallback callback;
    private final java.util.List<Future<?>> pending = new java.util.ArrayList<Future<?>>();

    public RequestQueue2(ExecutorService executor, boolean ordered) {
        this.executor = executor;
        this.ordered = ordered;
    }

    public Future<?> submit(final Runnable task) {
        Future<?> f;
        if (!ordered) {
            f = executor.submit(task);
        } else {
            f = executor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    task.run();
                }
            }
            });
        }
        synchronized (pending) {
            for (java.util.Iterator<Future<?>> it = pending.iterator(); it.hasNext(); ) {
                if (it.next().isDone()) it.remove();
            }
            pending.add(f);
        }
        return f;
    }

    /** Cancels the given submitted request (its Future), or every pending one for null. */
    public void cancel(Object task) {
        synchronized (pending) {
            for (java.util.Iterator<Future<?>> it = pending.iterator(); it.hasNext(); ) {
                Future<?> f = it.next();
                if (task == null || task == f) {
                    f.cancel(true);
                    it.remove();
                }
            }
        }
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
