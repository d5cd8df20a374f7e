package com.cyvenor.downloader.callback;

/** Told the outcome of adding a task: putHeader(taskId, message), taskId "" when it was refused. */
public interface CreateTaskCallback extends HeaderCallback {
}
