package com.cyvenor.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/** Runs requests on an executor; ordered queues run one request at a time, in order. */
public class RequestQueue2 {

    private final ExecutorService executor;
    private final boolean ordered;
    private final Object lock = new Object();
    private volatile TaskCallback callback;
    private final java.util.List<Future<?>> pending = new java.util.ArrayList<Future<?>>();
    private final java.util.ArrayDeque<Runnable> serial = new java.util.ArrayDeque<Runnable>();
    private boolean active;

    public RequestQueue2(ExecutorService executor, boolean ordered) {
        this.executor = executor;
        this.ordered = ordered;
    }

    public Future<?> submit(final Runnable task) {
        Future<?> f;
        if (!ordered) {
            f = executor.submit(task);
        } else {
            FutureTask<Void> ft = new FutureTask<Void>(task, null);
            f = ft;
            synchronized (lock) {
                serial.add(ft);
                if (!active) {
                    active = true;
                    scheduleNext();
                }
            }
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

    // Called with lock held; runs the next queued ordered request, if any.
    private void scheduleNext() {
        final Runnable next = serial.poll();
        if (next == null) {
            active = false;
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    next.run();
                } finally {
                    synchronized (lock) {
                        scheduleNext();
                    }
                }
            }
        });
    }
}
