/*
 * Static pass-throughs to android.util.Log that use the caller's tag at debug, info or error
 * level.
 */
package com.cyvenor.drm.log;

import android.util.Log;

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
}
