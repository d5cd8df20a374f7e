package com.cyvenor.ssp.downloadsdk;

/** Outcome of creating a download task: created (its id), or not done (why). */
public interface OnCreateTaskCallback {
    void createTaskResult(String contentId, String msg);

    void onOver(String contentId, String msg);
}
