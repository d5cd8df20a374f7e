/*
 * Writes debug and info log lines under tags prefixed with "SourceKit-", logging a null message as
 * the text "null".
 */
package com.renvivel.mgutil;

import android.util.Log;

/** The ad kit's log. */
public final class SourceKitLogger {

    private SourceKitLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d("SourceKit-" + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i("SourceKit-" + tag, String.valueOf(msg));
    }
}
