/*
 * Calls its listener again and again on the main looper, once every intervalMs, between start and
 * pause or stop. It does this by reposting one Runnable after each tick. The running flag is
 * plain, not volatile, so calls belong on the main thread.
 */
package com.renvivel.mgutil;

import android.os.Handler;
import android.os.Looper;

/** Calls its listener every interval on the main thread while started. */
public class ContentTicker {

    public interface Listener {
        void onTick();
    }

    private final long intervalMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private boolean running;
    /**
     * Checks running again because a tick may already be queued when pause runs.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            if (listener != null) listener.onTick();
            handler.postDelayed(this, intervalMs);
        }
    };

    public ContentTicker(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        // Ignoring a second start keeps two tick chains from running at once.
        if (running) return;
        running = true;
        // The first tick comes one interval after start, not immediately.
        handler.postDelayed(tick, intervalMs);
    }

    public void pause() {
        running = false;
        // Removing the queued tick also ends the repost chain.
        handler.removeCallbacks(tick);
    }

    public void stop() {
        pause();
    }

    public boolean isRunning() {
        return running;
    }
}
