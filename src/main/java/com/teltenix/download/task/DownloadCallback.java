package com.teltenix.download.task;

import java.io.File;

/**
 * Outcome of a creative download.
 */
public interface DownloadCallback {
    void onDownloaded(String requestUrl, File file);

    void onFailed();
}
