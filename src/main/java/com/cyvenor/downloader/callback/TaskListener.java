package com.cyvenor.downloader.callback;

import com.cyvenor.downloader.net.entity.DownloadTaskEntity;

/** Told of every task's status changes, progress and errors, by task id. */
public interface TaskListener {

    void onStatusChanged(String taskId, DownloadTaskEntity task);

    void onProgress(String taskId, DownloadTaskEntity task);

    void onError(String taskId, DownloadTaskEntity task, String message);
}
