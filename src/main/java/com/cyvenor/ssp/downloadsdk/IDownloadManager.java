/*
 * Declares the download plug-in's calls for the host app. init takes a plug-in context and an
 * event listener. Task creation reports back through OnCreateTaskCallback. Pause, resume and
 * delete take lists of task ids. Config and per-task options are set and read as strings by
 * integer key.
 */
package com.cyvenor.ssp.downloadsdk;

import java.util.List;

/** The download plug-in's calls for the host app. */
public interface IDownloadManager {
    /** "0000" when ready, else an error code. */
    String init(DlPluginContext pluginContext, DownloadEventListener listener);

    void startDownload(String videoId, String definition, String openId, String at, OnCreateTaskCallback callback);

    void createTaskWaitResume(String videoId, String definition, String openId, String at, OnCreateTaskCallback callback);

    void pauseDownload(List<String> tids);

    void resumeDownload(List<String> tids, String at);

    void deleteDownloadTask(List<String> tids);

    List<DownloadTaskInfo> getDownloadTasks(int type);

    DownloadTaskInfo getDownloadTask(String tid);

    String setConfig(int key, String value);

    String getConfig(int key);

    String setTaskOption(String tid, int key, String value);

    String getTaskOption(String tid, int key);

    void release();

    String getVersion();

    boolean isSupportDownload();
}
