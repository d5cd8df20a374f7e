/*
 * Flattens a DownloadEntity into the snapshot the facade hands out, built only through of(). Boxed
 * numeric fields that are null become 0 and a null extraInfo becomes "", so the getters never need
 * null checks for those values. The stored file path is split into a bare file name and a save
 * path whose meaning depends on the media type. The getters just return the copied values, some
 * widened to Integer.
 */
package com.cyvenor.downloader.net.entity;

/**
 * A download as the SDK facade reports it, keyed by its task id (the content id the app gave).
 * status/statusCode: 1 downloading, 2 waiting, 3 paused, 4 complete, 5 failed.
 */
public class DownloadTaskEntity {

    public String taskId;
    public String videoId;
    public String title;
    public String image;
    public String collectionImage;
    public String collectionName;
    public int mediaType;
    public int definition;
    public String clipId;
    public String plId;
    public String freeUrl;
    public int status;
    public String savePath;
    private String fileName;
    private long doneSize;
    private long totalSize;
    private int speed;
    /**
     * These defaults hold only for an instance made with the constructor; of() always overwrites
     * both.
     */
    private String priority = "0";
    private String extra = "";

    /** The facade's view of a task's entity. */
    public static DownloadTaskEntity of(String taskId, DownloadEntity e) {
        DownloadTaskEntity t = new DownloadTaskEntity();
        t.taskId = taskId;
        t.videoId = e.videoId;
        t.title = e.name;
        t.image = e.imageUrl;
        t.collectionName = e.collectionName;
        t.mediaType = e.mediaType == null ? 0 : e.mediaType;
        t.definition = e.definition == null ? 0 : e.definition;
        t.clipId = e.clipId;
        t.plId = e.playlistId;
        t.freeUrl = e.downloadUrl;
        t.status = e.downloadStatus == null ? 0 : e.downloadStatus;
        // Only the last path segment is kept; for example, "/sd/dl/a.mp4" gives "a.mp4".
        t.fileName = e.filePath == null ? null : new java.io.File(e.filePath).getName();
        // For mediaType 1 (HLS), savePath is the whole stored path; otherwise it is the parent
        // folder. For example, "/sd/dl/a.mp4" with mediaType 0 gives "/sd/dl".
        t.savePath = e.filePath == null ? null : t.mediaType == 1 ? e.filePath : new java.io.File(e.filePath).getParent();
        t.doneSize = e.downloadedSize == null ? 0 : e.downloadedSize;
        t.totalSize = e.totalSize == null ? 0 : e.totalSize;
        t.speed = e.speed;
        // The numeric flag is kept as text, so flag 2 gives "2" and a null flag gives "0".
        t.priority = String.valueOf(e.priorityFlag == null ? 0 : e.priorityFlag);
        t.extra = e.extraInfo == null ? "" : e.extraInfo;
        return t;
    }

    public String getContentId() {
        return taskId;
    }

    public long getDoneSize() {
        return doneSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getExtra() {
        return extra;
    }

    public String getPriority() {
        return priority;
    }

    public int getResolution() {
        return definition;
    }

    /** KB/s. */
    public Integer getSpeed() {
        return speed;
    }

    /**
     * This is the raw downloadStatus that was copied, so it is 0 when the entity had none, which
     * is outside the documented 1..5.
     */
    public Integer getStatusCode() {
        return status;
    }

    /** 0 MP4, 1 HLS. */
    public Integer getFileType() {
        return mediaType;
    }

    public String getFileName() {
        return fileName;
    }
}
