/*
 * Posts runnables to the main looper's handler; they run later on the UI thread, even when posted
 * from it.
 */
package com.rallerel.media.player.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtil {

    private static final Handler UI = new Handler(Looper.getMainLooper());

    private ThreadUtil() {
    }

    public static void postOnUiThread(Runnable r) {
        UI.post(r);
    }
}
