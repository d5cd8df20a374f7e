/*
 * Appends timestamped lines to one file per tag under the app's files folder. The method is
 * synchronized, so writers within the process do not interleave. It returns quietly when no
 * context is available or the folder cannot be made, and it ignores write errors.
 */
package com.rallerel.imgo.log.core.writer;

import android.content.Context;

import com.rallerel.imgo.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Appends lines to the SDK log file (files/imgo_log/<tag>.log), kept under 1 MB by starting over. */
public final class LogWriter {

    private static final long MAX_SIZE = 1024 * 1024;

    private LogWriter() {
    }

    public static synchronized void write(String tag, String message) {
        Context c = BaseApplication.getContext();
        if (c == null) return;
        File dir = new File(c.getFilesDir(), "imgo_log");
        if (!dir.exists() && !dir.mkdirs()) return;
        // Characters other than letters, digits, dot, underscore and dash become underscores; for
        // example, tag "Play/Ad" writes to Play_Ad.log.
        File file = new File(dir, tag.replaceAll("[^A-Za-z0-9._-]", "_") + ".log");
        // At 1 MB or more, the file is opened without append, which truncates it, so the new line
        // starts a fresh file.
        boolean append = file.length() < MAX_SIZE;
        FileWriter w = null;
        try {
            w = new FileWriter(file, append);
            w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + message + "\n");
        } catch (IOException ignored) {
        } finally {
            if (w != null) {
                try {
                    w.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
