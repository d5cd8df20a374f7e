package com.cyvenor.downloader.dir;

/** One storage folder downloads can go to, with its free and total space. */
public class DownloadDirInfo {

    public String path;
    /** True for the device's internal storage. */
    public boolean internal;
    /** Order among storages of the same kind. */
    public int serialNo;
    public long availableSize;
    public long totalSize;
    public String availableSizeDesc = "";
    public String totalSizeDesc = "";

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DownloadDirInfo)) return false;
        DownloadDirInfo d = (DownloadDirInfo) o;
        return path != null && path.equals(d.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        return "DownloadDirInfo{path=" + path + ", internal=" + internal + ", serialNo=" + serialNo
                + ", available=" + availableSizeDesc + ", total=" + totalSizeDesc + "}";
    }
}
