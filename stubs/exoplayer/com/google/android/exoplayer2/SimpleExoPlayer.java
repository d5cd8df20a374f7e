/* Stand-in for ExoPlayer 2 (~2.4 API): a player with no decoding or rendering. A prepared source becomes READY
 * at once (a local file that is missing gives onPlayerError); the position follows the clock while
 * playWhenReady is set and the source "plays" for NOMINAL_DURATION_MS, then ENDED. Listeners are called on
 * the main looper. */
package com.google.android.exoplayer2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {

    /** Every source plays as a clip of this length (nothing is decoded to learn the real one). */
    static final long NOMINAL_DURATION_MS = 60_000;
    /** ExoPlayer's C.TIME_UNSET: the duration while nothing is prepared. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /**
     * Events always go to the main looper, where the real player uses the looper of the thread
     * that created it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean prepared;
    private long basePositionMs;
    private long playingSinceMs = -1;
    private Runnable preparing;

    private final Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            basePositionMs = NOMINAL_DURATION_MS;
            playingSinceMs = -1;
            setState(STATE_ENDED);
        }
    };

    /**
     * The context is ignored, while the real player builds its renderers from it.
     */
    SimpleExoPlayer(Context context) {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        handler.removeCallbacks(preparing);
        stopClock();
        basePositionMs = 0;
        playingSinceMs = -1;
        prepared = false;
        setState(STATE_BUFFERING);
        final Uri uri = mediaSource == null ? null : mediaSource.getUri();
        preparing = new Runnable() {
            @Override
            public void run() {
                if (uri == null || ("file".equals(uri.getScheme()) && !new File(uri.getPath()).isFile())) {
                    final ExoPlaybackException error = new ExoPlaybackException("Source error: " + uri, null);
                    state = STATE_IDLE;
                    for (EventListener l : listeners) {
                        l.onPlayerError(error);
                    }
                    return;
                }
                prepared = true;
                for (EventListener l : listeners) {
                    // Listeners get Timeline.EMPTY and empty track arrays, while the real player
                    // reports the timeline and tracks of the prepared source.
                    l.onTimelineChanged(Timeline.EMPTY, null);
                    l.onTracksChanged(TrackGroupArray.EMPTY, new TrackSelectionArray());
                    l.onLoadingChanged(false);
                }
                setState(STATE_READY);
                startClock();
            }
        };
        handler.post(preparing);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        stopClock();
        this.playWhenReady = playWhenReady;
        startClock();
        notifyState();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void seekTo(long positionMs) {
        if (!prepared) {
            basePositionMs = Math.max(0, positionMs);
            return;
        }
        stopClock();
        basePositionMs = Math.max(0, Math.min(positionMs, NOMINAL_DURATION_MS));
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener l : listeners) {
                    l.onPositionDiscontinuity();
                }
            }
        });
        if (basePositionMs >= NOMINAL_DURATION_MS) {
            setState(STATE_ENDED);
        } else {
            setState(STATE_READY);
            startClock();
        }
    }

    @Override
    public void stop() {
        stopClock();
        handler.removeCallbacks(preparing);
        prepared = false;
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        stopClock();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        prepared = false;
        state = STATE_IDLE;
    }

    @Override
    public long getDuration() {
        return prepared ? NOMINAL_DURATION_MS : TIME_UNSET;
    }

    @Override
    public long getCurrentPosition() {
        long pos = basePositionMs;
        if (playingSinceMs >= 0) {
            pos += SystemClock.uptimeMillis() - playingSinceMs;
        }
        return Math.min(pos, NOMINAL_DURATION_MS);
    }

    @Override
    public int getBufferedPercentage() {
        // Reports 100 once prepared, where the real player reports how much of the source is
        // buffered.
        return prepared ? 100 : 0;
    }

    private void startClock() {
        if (playWhenReady && state == STATE_READY && playingSinceMs < 0) {
            playingSinceMs = SystemClock.uptimeMillis();
            handler.removeCallbacks(endRunnable);
            handler.postDelayed(endRunnable, NOMINAL_DURATION_MS - basePositionMs);
        }
    }

    private void stopClock() {
        if (playingSinceMs >= 0) {
            basePositionMs = getCurrentPosition();
            playingSinceMs = -1;
        }
        handler.removeCallbacks(endRunnable);
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            notifyState();
        }
    }

    private void notifyState() {
        final boolean pwr = playWhenReady;
        final int s = state;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener l : listeners) {
                    l.onPlayerStateChanged(pwr, s);
                }
            }
        });
    }
}
