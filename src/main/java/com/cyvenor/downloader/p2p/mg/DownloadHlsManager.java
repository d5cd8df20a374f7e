package com.cyvenor.downloader.p2p.mg;

import android.content.Context;

import com.cyvenor.downloader.net.entity.DownloadEntity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native HLS (m3u8) download and offline-play engine, which is not shipped. It
 * keeps its init state and user data; creating an HLS download or offline-play task fails with
 * {@link #ERROR_ENGINE_UNAVAILABLE}, so HLS downloads end as failed while MP4 downloads (plain HTTP)
 * work. Deleting an offline cache removes its files.
 */
public class DownloadHlsManager {

    /** createDownloadTask / createOfflinePlayTask: the HLS engine is not available. */
    public static final int ERROR_ENGINE_UNAVAILABLE = -2;

    /** Progress of the current HLS task as the engine reports it. */
    public static class TaskInfo {
        public long downloadSize;
        public int totalTsNum;
        public int playableTsNum;
        public int checkMD5Success;
        public String cdnIP = "";
    }

    private static final DownloadHlsManager INSTANCE = new DownloadHlsManager();

    private boolean initHls;
    private String cacheDir;
    private final TaskInfo taskInfo = new TaskInfo();
    private final Map<String, Object> userData = new HashMap<String, Object>();
    private int hasReportCDN3;
    private int errorCode;

    public static DownloadHlsManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitHls() {
        return initHls;
    }

    /** 0: ready to take events and user data. */
    public int downloaderInitialize(Context context, String dir) {
        cacheDir = dir;
        initHls = true;
        return 0;
    }

    public void downloaderDeinitialize() {
        initHls = false;
    }

    public int createDownloadTask(int taskId, String url, String videoId, String definition, String fileName,
                                  String path, long completeSize, int encrypt) {
        errorCode = ERROR_ENGINE_UNAVAILABLE;
        return ERROR_ENGINE_UNAVAILABLE;
    }

    public int createOfflinePlayTask(int taskId, String videoId, String definition, String fileName, String path) {
        errorCode = ERROR_ENGINE_UNAVAILABLE;
        return ERROR_ENGINE_UNAVAILABLE;
    }

    /** No HLS task runs, so there is no local playlist. */
    public String getOfflineM3U8Path(int taskId) {
        return "";
    }

    public void getDownloadInfoParameter(int taskId, DownloadEntity entity) {
    }

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    /** 1: the engine picks the fragment order itself, 2: sequential. */
    public int getHlsDownloadSelect() {
        return 1;
    }

    public int getHasReportCDN3() {
        return hasReportCDN3;
    }

    public void setHasReportCDN3(int value) {
        hasReportCDN3 = value;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void stopTask(int taskId) {
    }

    public void pauseTask(int taskId) {
    }

    public void pushEvent(int type, String message) {
    }

    public void setUserData(Map<String, Object> data) {
        if (data != null) userData.putAll(data);
    }

    public Object getUserData(String key) {
        return userData.get(key);
    }

    /** Removes the HLS cache folder of the key under path; 0 when it is gone, -1 when it stays. */
    public int deleteOfflineCache(String cacheKey, String path) {
        if (path == null) return -1;
        File dir = new File(path, "hls");
        File target = cacheKey == null ? dir : new File(dir, cacheKey);
        delete(target);
        return target.exists() ? -1 : 0;
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) delete(c);
        }
        f.delete();
    }
}
