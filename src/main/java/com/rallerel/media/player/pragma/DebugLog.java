/*
 * Forwards to android.util.Log at debug, info and error level. The fmt variants build the message
 * with String.format first, so a pattern that does not match its arguments throws before anything
 * is logged.
 */
package com.rallerel.media.player.pragma;

import android.util.Log;

/** Player log: plain and formatted lines at debug, info and error level. */
public final class DebugLog {

    private DebugLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void dfmt(String tag, String fmt, Object... args) {
        Log.d(tag, String.format(fmt, args));
    }

    public static void ifmt(String tag, String fmt, Object... args) {
        Log.i(tag, String.format(fmt, args));
    }

    public static void efmt(String tag, String fmt, Object... args) {
        Log.e(tag, String.format(fmt, args));
    }
}
