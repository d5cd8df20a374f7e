/*
 * Lazily creates one shared reporter that keeps the Context from the first call. report() filters
 * repeated stage-3 reports and then calls reportDirect(). reportDirect() builds the query string
 * on the caller's thread and queues the request on a single-thread executor, so reports go out one
 * at a time in the order they were submitted.
 */
package com.cyvenor.downloader.statistics.report;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends download statistics: stage 1 first layer (API), 2 second layer (CDN dispatch), 3 the
 * transfer. Each report is one GET to {@link #REPORT_URL} on a background thread; a report that
 * fails is dropped. Stage-3 reports are sent once per transfer unless sent with reportDirect.
 */
public class StatisticsReporter {

    public static final String REPORT_URL = "http://download-stats.example/dl/report";

    /**
     * Later getInstance calls ignore their Context argument once this instance exists.
     */
    private static StatisticsReporter instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Context context;
    /**
     * Holds only the most recent stage-3 key. For the sequence A, B, A, all three reports are
     * sent, because B replaces A before A comes again.
     */
    private String lastTransfer = "";

    private StatisticsReporter(Context context) {
        this.context = context;
    }

    public static synchronized StatisticsReporter getInstance(Context context) {
        if (instance == null) instance = new StatisticsReporter(context);
        return instance;
    }

    public void report(int stage, int type, String errorCode, int retry, String url, int number, String ip, String params,
                       long fileSize, Integer definition, boolean encrypted, String ips) {
        // Retry, number and the other arguments are not part of the key. A stage-3 report that
        // differs from the previous one only in retry count is therefore dropped.
        String key = stage + "|" + url + "|" + errorCode;
        if (stage == 3) {
            // The lock makes the compare and the replace one step, so two threads sending the same
            // key cannot both get through.
            synchronized (this) {
                if (key.equals(lastTransfer)) return;
                lastTransfer = key;
            }
        }
        reportDirect(stage, type, errorCode, retry, url, number, ip, params, fileSize, definition, encrypted, ips);
    }

    public void reportDirect(int stage, int type, String errorCode, int retry, String url, int number, String ip,
                             String params, long fileSize, Integer definition, boolean encrypted, String ips) {
        final String query;
        try {
            // Null strings are encoded as empty values. A null definition appears as "null".
            // params is appended unencoded after "&".
            query = "stage=" + stage + "&type=" + type + "&code=" + enc(errorCode) + "&retry=" + retry + "&url=" + enc(url)
                    + "&number=" + number + "&ip=" + enc(ip) + "&size=" + fileSize + "&def=" + definition
                    + "&enc=" + (encrypted ? 1 : 0) + "&ips=" + enc(ips) + (params == null || params.isEmpty() ? "" : "&" + params);
        } catch (Exception e) {
            // If encoding fails, the report is dropped before anything is queued.
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection c = null;
                try {
                    c = (HttpURLConnection) new URL(REPORT_URL + "?" + query).openConnection();
                    c.setConnectTimeout(5000);
                    c.setReadTimeout(5000);
                    // Asking for the response code is what actually sends the GET. The body is
                    // never read.
                    c.getResponseCode();
                } catch (Exception ignored) {
                } finally {
                    if (c != null) c.disconnect();
                }
            }
        });
    }

    private static String enc(String s) throws Exception {
        return s == null ? "" : URLEncoder.encode(s, "UTF-8");
    }
}
