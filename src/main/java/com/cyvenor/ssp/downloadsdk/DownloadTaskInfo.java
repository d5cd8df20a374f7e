/*
 * Describes one download task as the host app sees it, with sizes done and total, speed, priority,
 * resolution and status. Status codes run from 0 to 4. Most fields are public, while image and
 * title sit behind accessors. The class keeps no rules between the fields.
 */
package com.cyvenor.ssp.downloadsdk;

/**
 * A download task as the host app sees it. status: 0 waiting, 1 downloading, 2 paused, 3 done,
 * 4 failed.
 */
public class DownloadTaskInfo {
    public String contentId;
    public String videoid;
    /**
     * Set beside totalSize. Nothing here bounds it by totalSize.
     */
    public long doneSize;
    public long totalSize;
    public String extra;
    public String collectionImage;
    public String collectionName;
    public int mediaType;
    public int priority;
    public int resolution;
    public int speed;
    /**
     * 0 waiting, 1 downloading, 2 paused, 3 done, 4 failed.
     */
    public int status;
    private String image;
    private String title;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
