/*
 * Fetches one URL into a per-URL file under the cache directory and reports the outcome to a
 * DownloadCallback. run checks its inputs and returns an existing non-empty file at once.
 * Otherwise it streams the HTTP body into a temporary file and renames it into place. done and
 * fail wrap the callback, so a null callback is ignored.
 */
package com.teltenix.download.task;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a creative (a boot ad's backup image) into the app's cache; run on an executor.
 * The file is named after the URL's hash, and an existing download is reused.
 */
public class FileDownloadTask implements Runnable {
    private static final int TIMEOUT_MS = 10000;
    private final Context context;
    private final String url;
    private final DownloadCallback callback;

    public FileDownloadTask(Context context, String url, DownloadCallback callback) {
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (context == null || url == null) {
            fail();
            return;
        }
        File dir = new File(context.getCacheDir(), "mgmi_creatives");
        // Integer.toHexString gives up to 8 hex digits; a negative hash such as -1 becomes
        // "ffffffff".
        File file = new File(dir, Integer.toHexString(url.hashCode()));
        // An empty file is not reused, so it is downloaded again.
        if (file.isFile() && file.length() > 0) {
            done(file);
            return;
        }
        HttpURLConnection conn = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                fail();
                return;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200 counts as failure, and nothing is written.
            if (conn.getResponseCode() != 200) {
                fail();
                return;
            }
            // Writing to a .tmp name first keeps a partly written body from passing the reuse
            // check above under the final name.
            File tmp = new File(dir, file.getName() + ".tmp");
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            if (tmp.renameTo(file)) {
                done(file);
            } else {
                fail();
            }
        } catch (Exception e) {
            // Any exception (bad URL, timeout, I/O) ends in onFailed.
            fail();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void done(File file) {
        if (callback != null) {
            callback.onDownloaded(url, file);
        }
    }

    private void fail() {
        if (callback != null) {
            callback.onFailed();
        }
    }
}
