/*
 * Plain mutable holder for one upload row; nothing here derives or checks one field from another,
 * so whoever reports progress must set status, progress and both sizes together to keep them
 * consistent.
 */
package com.bellanor.iptv.home.homepaike.ali.bean;

/**
 * One pending upload row: the local file, its title, and the progress the upload client last
 * reported (status is the client's UploadStateType name).
 */
public class ItemInfo {

    /**
     * Local path of the file to be uploaded.
     */
    private String file;
    private String videoTitle;
    private String status;
    /**
     * Stored as reported, not computed from uploadedSize and totalSize, so it only matches them if
     * the writer keeps them in step.
     */
    private long progress;
    /**
     * Both sizes stay zero until first set.
     */
    private long uploadedSize;
    private long totalSize;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getUploadedSize() {
        return uploadedSize;
    }

    public void setUploadedSize(long uploadedSize) {
        this.uploadedSize = uploadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
