/*
 * Receiver for download task events, each given the task's int id and its DownloadEntity.
 */
package com.cyvenor.downloader.task;

import com.cyvenor.downloader.net.entity.DownloadEntity;

public interface DownloadListener {
    void onStart(int id, DownloadEntity entity);

    /**
     * Failure is reported with a numeric code and a text message, and has no tagged variant.
     */
    void onError(int id, DownloadEntity entity, int err, String errInfo);

    /**
     * Start, pause, finish and delete each come in a plain and a WithTag form, the latter carrying
     * a caller-supplied String tag.
     */
    void onStartWithTag(int id, DownloadEntity entity, String tag);

    void onPause(int id, DownloadEntity entity);

    void onPauseWithTag(int id, DownloadEntity entity, String tag);

    void onFinish(int id, DownloadEntity entity);

    void onFinishWithTag(int id, DownloadEntity entity, String tag);

    void onDelete(int id, DownloadEntity entity);

    void onDeleteWithTag(int id, DownloadEntity entity, String tag);
}
