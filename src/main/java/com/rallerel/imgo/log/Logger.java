/*
 * Static logging front that always writes to the Android log. The overloads with toFile true also
 * pass the raw message to LogWriter. d and debug log at debug level, info and log at info level,
 * and error at error level. The two-argument forms never touch the file.
 */
package com.rallerel.imgo.log;

import android.util.Log;

import com.rallerel.imgo.log.core.writer.LogWriter;

/** The SDK log; lines marked toFile are also written to the SDK log file. */
public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, boolean toFile) {
        d(tag, msg);
        if (toFile) LogWriter.write(tag, msg);
    }

    public static void debug(String tag, String msg, boolean toFile) {
        d(tag, msg, toFile);
    }

    public static void info(String tag, String msg, boolean toFile) {
        Log.i(tag, String.valueOf(msg));
        if (toFile) LogWriter.write(tag, msg);
    }

    public static void error(String tag, String msg, boolean toFile) {
        Log.e(tag, String.valueOf(msg));
        if (toFile) LogWriter.write(tag, msg);
    }

    public static void log(String tag, String msg, boolean toFile) {
        info(tag, msg, toFile);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
