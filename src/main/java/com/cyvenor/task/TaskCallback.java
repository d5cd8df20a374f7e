package com.cyvenor.task;

import com.cyvenor.task.http.HttpTraceObject;

/** Receives the raw outcome of one request: status (-1 when no answer came), body and error. */
public abstract class TaskCallback {

    public abstract void onTaskResult(HttpTraceObject trace, int httpStatus, String body, Throwable error);
}
