/*
 * Posts, delays and cancels Runnables on a Handler bound to the main looper, so the work runs on
 * the UI thread.
 */
package com.renvivel.mgutil;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class ThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtil() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long delayMs) {
        MAIN.postDelayed(r, delayMs);
    }

    /**
     * Drops only pending posts of this same Runnable instance; a run already in progress
     * continues.
     */
    public static void remove(Runnable r) {
        MAIN.removeCallbacks(r);
    }
}
