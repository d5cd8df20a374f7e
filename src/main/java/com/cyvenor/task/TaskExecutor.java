package com.cyvenor.task;

import java.util.concurrent.ExecutorService;

/** The request queue under the name the downloader uses. */
public class TaskExecutor extends RequestQueue2 {

    public TaskExecutor(ExecutorService executor, boolean ordered) {
        super(executor, ordered);
    }
}
