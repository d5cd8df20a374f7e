/*
 * Counts the tasks in DownloadManager2's task list whose download info carries a given content id;
 * the singleton holds no state of its own.
 */
package com.cyvenor.downloader;

import com.cyvenor.downloader.task.DownloadTask;

/** Queries over the running download tasks. */
public final class DownloadTaskManager {

    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    private DownloadTaskManager() {
    }

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    /** How many tasks download the content id. */
    public int queryTaskCount(String contentId) {
        int n = 0;
        // A null id returns 0 without scanning; null entries in the task list are skipped.
        if (contentId == null) return 0;
        for (DownloadTask t : DownloadManager2.getTasks()) {
            if (t != null && contentId.equals(t.getDownloadInfo().getContentId())) n++;
        }
        return n;
    }
}
