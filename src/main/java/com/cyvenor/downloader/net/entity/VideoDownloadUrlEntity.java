package com.cyvenor.downloader.net.entity;

/** The first-layer answer: the video, whether the user may download it and its download path. */
public class VideoDownloadUrlEntity {

    public int code;
    public String msg;
    public DataEntity data;

    public static class DataEntity {
        public String name;
        public String image;
        public String clipId;
        public String videoId;
        public UserEntity user;
        public DownloadUrlEntity downloadUrl;
    }

    /** tstatus 0: the user may not download this video. */
    public static class UserEntity {
        public int tstatus = 1;

        @Override
        public String toString() {
            return "UserEntity{tstatus=" + tstatus + "}";
        }
    }

    /** url is the path asked of the CDN dispatch (second layer); fileSize and md5 of the file. */
    public static class DownloadUrlEntity {
        public String url;
        public String fileSize;
        public String md5;

        @Override
        public String toString() {
            return "DownloadUrlEntity{url=" + url + ", fileSize=" + fileSize + ", md5=" + md5 + "}";
        }
    }
}
