/* Stand-in for the Qiniu PLDroidPlayer SDK (no registry serves it): a media player with no decoding. A path is
 * prepared at once (an empty one or a missing local file gives onError); while started the position follows
 * the clock and every source plays as a NOMINAL_DURATION_MS clip, then completes. Listeners are called on the
 * main looper. */
package com.pili.pldroid.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

public class PLMediaPlayer {

    public static final int ERROR_CODE_IO_ERROR = -3;
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    /** Every source plays as a clip of this length (nothing is decoded to learn the real one). */
    static final long NOMINAL_DURATION_MS = 60_000;

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean prepared;
    private boolean startWhenPrepared;
    private long basePositionMs;
    private long playingSinceMs = -1;
    private OnPreparedListener onPrepared;
    private OnInfoListener onInfo;
    private OnErrorListener onError;
    private OnCompletionListener onCompletion;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            basePositionMs = NOMINAL_DURATION_MS;
            playingSinceMs = -1;
            if (onCompletion != null) {
                onCompletion.onCompletion(PLMediaPlayer.this);
            }
        }
    };

    /**
     * Preparing here needs no prepareAsync call, unlike the SDK; the check runs later on the main
     * looper and reads the listener fields then, so listeners set right after this call are still
     * told.
     */
    public void setDataSource(final String path) {
        reset();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse(path == null ? "" : path);
                boolean local = uri.getScheme() == null || "file".equals(uri.getScheme());
                if (path == null || path.isEmpty() || (local && !new File(uri.getPath()).isFile())) {
                    if (onError != null) {
                        onError.onError(PLMediaPlayer.this, ERROR_CODE_IO_ERROR);
                    }
                    return;
                }
                prepared = true;
                if (onPrepared != null) {
                    onPrepared.onPrepared(PLMediaPlayer.this);
                }
                if (startWhenPrepared) {
                    start();
                }
            }
        });
    }

    public void start() {
        startWhenPrepared = true;
        if (!prepared || playingSinceMs >= 0 || basePositionMs >= NOMINAL_DURATION_MS) {
            return;
        }
        boolean first = basePositionMs == 0;
        playingSinceMs = SystemClock.uptimeMillis();
        handler.postDelayed(completion, NOMINAL_DURATION_MS - basePositionMs);
        if (first && onInfo != null) {
            onInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (playingSinceMs >= 0) {
            basePositionMs = getCurrentPosition();
            playingSinceMs = -1;
        }
        handler.removeCallbacks(completion);
    }

    public boolean isPlaying() {
        return playingSinceMs >= 0;
    }

    public long getCurrentPosition() {
        long pos = basePositionMs;
        if (playingSinceMs >= 0) {
            pos += SystemClock.uptimeMillis() - playingSinceMs;
        }
        return Math.min(pos, NOMINAL_DURATION_MS);
    }

    public long getDuration() {
        return prepared ? NOMINAL_DURATION_MS : 0;
    }

    public void stop() {
        reset();
    }

    private void reset() {
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        startWhenPrepared = false;
        basePositionMs = 0;
        playingSinceMs = -1;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }
}
