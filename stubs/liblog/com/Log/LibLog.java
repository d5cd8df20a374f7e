/*
 * Stand-in for the LibLog helper of the ffmpeg command-line library (com.Log, not served): writes
 * to Android's log.
 */
package com.Log;

import android.util.Log;

public class LibLog {

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
