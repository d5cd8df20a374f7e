package com.cyvenor.ssp.downloadsdk;

/** A download task's status, progress and errors. */
public interface DownloadEventListener {
    void onStatusChanged(IDownloadManager manager, DownloadTaskInfo info);

    void onProgressUpdate(IDownloadManager manager, DownloadTaskInfo info);

    void onError(IDownloadManager manager, DownloadTaskInfo info, String msg);
}
