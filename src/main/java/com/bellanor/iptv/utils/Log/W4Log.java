/*
 * Wraps android.util.Log behind a compile-time switch: the public d, i, w and e methods do work
 * only when IsDebug is true, and with its current value of false every one of them does nothing.
 * When enabled, each message goes through wiseLog, which cuts it into MAX_LENGTH-character pieces.
 * Each piece then goes to print, which maps a level constant onto the matching Log call. The
 * two-argument d also writes the message to a file on external storage before logging it.
 */
package com.bellanor.iptv.utils.Log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class W4Log {
    public static final boolean IsDebug = false;

    /**
     * These values equal android.util.Log's levels, VERBOSE 2 through ERROR 6, so the same
     * constant can be passed to isLoggable and to print.
     */
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARM = 5;
    public static final int ERROR = 6;
    public static final int VERBOSE = 2;

    public static int MAX_LENGTH = 2048;

    /**
     * A type outside the five constants, for example 7, which is android's ASSERT, falls through
     * to the default branch and is logged at info level.
     */
    private static void print(int type, String tag, String msg) {
        switch (type) {
            case DEBUG:
                Log.d(tag, msg);
                break;
            case INFO:
                Log.i(tag, msg);
                break;
            case WARM:
                Log.w(tag, msg);
                break;
            case ERROR:
                Log.e(tag, msg);
                break;
            case VERBOSE:
                Log.v(tag, msg);
                break;
            default:
                Log.i(tag, msg);
                break;
        }
    }

    public static boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    // Splits long messages into chunks of MAX_LENGTH characters
    private static void wiseLog(int type, String tag, String msg) {
        // A null message is dropped here, before length() could throw.
        if (msg == null)
            return;
        int strLength = msg.length();
        int start = 0;
        int end = MAX_LENGTH;
        while (true) {

            // Example with MAX_LENGTH 2048 and a 5000-character message: [0,2048) and [2048,4096)
            // are printed by this branch, then [4096,5000) by the else branch. A message of
            // exactly 2048 characters prints once, and an empty message prints one empty piece.
            if (strLength > end) {
                print(type, tag, msg.substring(start, end));
                start = end;
                end = end + MAX_LENGTH;
            } else {
                print(type, tag, msg.substring(start, strLength));
                break;
            }
        }
    }

    public static void d(String tag, String msg) {
        if (IsDebug) {
            writeFileToSD(msg);
            wiseLog(DEBUG, tag, msg);
        }

    }

    public static void d(String tag, String msg, Throwable tr) {
        if (IsDebug) {
            wiseLog(DEBUG, tag, msg);
        }

    }

    public static void i(String tag, String msg) {
        if (IsDebug) {
            wiseLog(INFO, tag, msg);
        }

    }

    public static void i(String tag, String msg, Throwable tr) {
        if (IsDebug) {
            wiseLog(INFO, tag, msg);
        }

    }

    public static void w(String tag, String msg) {
        if (IsDebug) {
            wiseLog(WARM, tag, msg);
        }

    }

    public static void w(String tag, String msg, Throwable tr) {
        if (IsDebug) {
            wiseLog(WARM, tag, msg);
        }

    }

    public static void e(String tag, String msg) {
        if (IsDebug) {
            wiseLog(ERROR, tag, msg);
        }

    }

    public static void e(String tag, String msg, Throwable tr) {
        if (IsDebug) {
            wiseLog(ERROR, tag, msg);
        }

    }

    private static void writeFileToSD(String log) {
        // Returns without writing unless the state is MEDIA_MOUNTED, so removed or read-only
        // storage skips the file silently.
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        try {
            String filename = "app_log.txt";
            File MyFile;  //创建文件句柄
            String pathname = Environment.getExternalStorageDirectory() + "/wisetv/";  //文件存放路径
            File path = new File(pathname);
            MyFile = new File(pathname + filename);
            if (!path.exists()) {
                Log.d("TestFile", "Create the path:" + pathname);
                path.mkdir();   //如果文件存放路径不存在，自动创建文件夹
            }
            if (!MyFile.exists()) {
                Log.d("TestFile", "Create the file:" + filename);
                MyFile.createNewFile(); //如果文件不存在，自动创建文件。
            } else {
                // 如果文件存在，先删除，再创建文件
                MyFile.delete();
                MyFile.createNewFile();
            }
            FileOutputStream outputStream = new FileOutputStream(MyFile);
            // getBytes uses the platform default charset. A null message throws here and is caught
            // below, after the file has already been recreated empty.
            outputStream.write(log.getBytes());
            outputStream.close();
        } catch (Exception e) {
            Log.e("TestFile", "Error on writeFilToSD.");
            e.printStackTrace();
        }
    }
}
