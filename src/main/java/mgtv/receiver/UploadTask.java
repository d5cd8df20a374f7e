/*
 * Holds the app id, key and channel set by an init run, and uploads log rows. run stores those
 * values in static fields, and uploadAll needs them first: before that it returns a bare holder
 * and sends nothing. uploadAll lists the files the csv filter accepts and reads each with
 * readRows, keeping only rows whose code is in the scheduler's codes. It posts those rows and
 * deletes the file when the answer code is 200. It is called from run when sync is set, and from
 * the scan task.
 */
package mgtv.receiver;

import android.app.Application;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Keeps the app's id, key and channel (init) and uploads the rows of the log files whose code is
 * one of {@link TrackerScheduler#getCodes()}: POST JSON {appId, appKey, channel, rows:[[code, time,
 * event, extra]...]} to {@link #UPLOAD_URL}; a file is deleted once its rows were taken (answer
 * {"code":200}).
 */
final class UploadTask implements Runnable {

    static final String UPLOAD_URL = "http://tracker.example/receiver/v1/upload";

    private static String appId;
    private static String appKey;
    private static String appChannel;

    private final Context context;
    private final boolean sync;
    private final String id;
    private final String key;
    private final String channel;
    private final ResultCallback callback;

    UploadTask(Application application, boolean sync, String appId, String appKey, String appChannel, ResultCallback callback) {
        this.context = application;
        this.sync = sync;
        this.id = appId;
        this.key = appKey;
        this.channel = appChannel;
        this.callback = callback;
    }

    /**
     * Only run sets appId, and this stays false if run was given a null id.
     */
    static boolean isInitialized() {
        return appId != null;
    }

    @Override
    public void run() {
        // The three statics are written together under the class lock.
        synchronized (UploadTask.class) {
            appId = id;
            appKey = key;
            appChannel = channel;
        }
        ResponseHolder result = new ResponseHolder();
        result.setCode(200);
        // Without sync, the callback gets code 200 at once and nothing is uploaded; the scan
        // uploads later.
        if (sync) result = uploadAll(context);
        if (callback != null) callback.onResult(result);
    }

    /** Uploads every log file; the answer of the last upload, or 200 when there was nothing to send. */
    static ResponseHolder uploadAll(Context context) {
        ResponseHolder last = new ResponseHolder();
        // Before init, the holder is returned as created. After that, an empty folder or files
        // with no wanted rows leave code 200.
        if (!isInitialized()) return last;
        last.setCode(200);
        File[] files = new File(PathUtils.getLogDir(context)).listFiles(new CsvFileFilter());
        if (files == null) return last;
        List<String> codes = TrackerScheduler.getCodes();
        for (File file : files) {
            try {
                JSONArray rows = readRows(file, codes);
                // A file with no wanted rows is deleted without a request.
                if (rows.length() == 0) {
                    FileDeleter.delete(file);
                    continue;
                }
                last = post(rows);
                // Only an answer code of 200 deletes the file; any other code keeps it for the
                // next scan.
                if (last.getCode() == 200) FileDeleter.delete(file);
            } catch (Exception e) {
                // A read, post or parse failure gives a fresh holder carrying the exception text,
                // and the loop moves on to the next file.
                last = new ResponseHolder();
                last.setData(e.toString());
            }
        }
        return last;
    }

    private static JSONArray readRows(File file, List<String> codes) throws Exception {
        JSONArray rows = new JSONArray();
        BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = r.readLine()) != null) {
                // Limit -1 keeps trailing empty fields: "06,123,open," gives four fields with the
                // last one empty, so the extra column survives.
                String[] f = line.split(",", -1);
                if (f.length < 2 || !codes.contains(f[0])) continue;
                JSONArray row = new JSONArray();
                for (String v : f) row.put(v);
                rows.put(row);
            }
        } finally {
            r.close();
        }
        return rows;
    }

    private static ResponseHolder post(JSONArray rows) throws Exception {
        JSONObject body = new JSONObject();
        body.put("appId", appId);
        body.put("appKey", appKey);
        body.put("channel", appChannel);
        body.put("rows", rows);
        HttpURLConnection c = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        ResponseHolder holder = new ResponseHolder();
        int status;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            OutputStream out = c.getOutputStream();
            try {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            status = c.getResponseCode();
            // The bodies of 4xx/5xx statuses are read from the error stream, which may be null.
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            if (in != null) {
                try {
                    byte[] b = new byte[4096];
                    int n;
                    while ((n = in.read(b)) > 0) buf.write(b, 0, n);
                } finally {
                    in.close();
                }
            }
        } finally {
            c.disconnect();
        }
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        holder.setData(text);
        // A 200 status still needs a JSON body, whose code field decides the result and defaults
        // to 200 when missing; a non-JSON body throws up to uploadAll.
        if (status == 200) {
            JSONObject answer = new JSONObject(text);
            holder.setCode(answer.optInt("code", status));
        } else {
            holder.setCode(status);
        }
        return holder;
    }
}
