package com.cyvenor.downloader.net.entity;

/**
 * The second-layer (CDN dispatch) answer: status "ok" with the real file URL in info, or "error"
 * with a code (620-629: ask the first layer again). idc is the serving site; ext and t carry the
 * speed limit ("<n>F") and its validity in seconds.
 */
public class DownloadData {

    private String status;
    private String info;
    private int code;
    private String idc;
    private String ext;
    private int t;

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public int getCode() {
        return code;
    }

    public String getIdc() {
        return idc;
    }

    public String getExt() {
        return ext;
    }

    public int getT() {
        return t;
    }

    @Override
    public String toString() {
        return "DownloadData{status=" + status + ", info=" + info + ", code=" + code + ", idc=" + idc + "}";
    }
}
