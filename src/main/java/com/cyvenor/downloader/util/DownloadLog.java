package com.cyvenor.downloader.util;

import android.util.Log;

import com.cyvenor.downloader.net.entity.DownloadEntity;

/** The downloader's log; detail lines carry the HTTP facts of the transfer. */
public final class DownloadLog {

    private static final String TAG = "DownloadSDK_1.8.0";
    private static int networkStatus = 2;

    /** HTTP facts of one transfer. */
    public static class LogExtra {
        public String range = "";
        public String contentRange = "";
        public String contentLength = "";
        public String responseCode = "";

        @Override
        public String toString() {
            return "range=" + range + ", contentRange=" + contentRange + ", contentLength=" + contentLength
                    + ", responseCode=" + responseCode;
        }
    }

    private DownloadLog() {
    }

    public static void setNetworkStatus(int status) {
        networkStatus = status;
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    /** logConfig is the network status the task started under. */
    public static void logDetail(String msg, LogExtra extra, DownloadEntity entity, int logConfig) {
        Log.i(TAG, msg + " [" + (extra == null ? "" : extra.toString()) + "] net=" + logConfig + "/" + networkStatus
                + (entity == null ? "" : " " + entity));
    }
}
