/* Stand-in for Vitamio (no registry serves it): a media player with no decoding. A data source is prepared at
 * once (a missing local file gives onError); the position follows the clock while started and every source
 * plays as a NOMINAL_DURATION_MS clip, then completes. Listeners are called on the main looper. */
package io.vov.vitamio;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * Made with no arguments here, whereas Vitamio's MediaPlayer is constructed with a Context.
 */
public class MediaPlayer {

    public static final int MEDIA_ERROR_UNKNOWN = 1;

    /** Every source plays as a clip of this length (nothing is decoded to learn the real one). */
    static final long NOMINAL_DURATION_MS = 60_000;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private boolean prepared;
    private boolean released;
    private float speed = 1f;
    private long basePositionMs;
    private long playingSinceMs = -1;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnBufferingUpdateListener onBuffering;
    private OnSeekCompleteListener onSeekComplete;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            basePositionMs = NOMINAL_DURATION_MS;
            playingSinceMs = -1;
            if (onCompletion != null) {
                onCompletion.onCompletion(MediaPlayer.this);
            }
        }
    };

    public void setDataSource(String path) {
        this.path = path;
    }

    /**
     * Only a local file's existence is checked, so an unreachable remote address still prepares
     * and reports 100% buffered, where Vitamio would open the stream and report an error.
     */
    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                Uri uri = Uri.parse(path == null ? "" : path);
                boolean local = uri.getScheme() == null || "file".equals(uri.getScheme());
                if (path == null || path.isEmpty() || (local && !new File(uri.getPath()).isFile())) {
                    if (onError != null) {
                        onError.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    }
                    return;
                }
                prepared = true;
                if (onPrepared != null) {
                    onPrepared.onPrepared(MediaPlayer.this);
                }
                if (onBuffering != null) {
                    onBuffering.onBufferingUpdate(MediaPlayer.this, 100);
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        if (prepared && playingSinceMs < 0 && basePositionMs < NOMINAL_DURATION_MS) {
            playingSinceMs = SystemClock.uptimeMillis();
            handler.postDelayed(completion, (long) ((NOMINAL_DURATION_MS - basePositionMs) / speed));
        }
    }

    public void pause() {
        if (playingSinceMs >= 0) {
            basePositionMs = getCurrentPosition();
            playingSinceMs = -1;
        }
        handler.removeCallbacks(completion);
    }

    public boolean isPlaying() {
        return playingSinceMs >= 0;
    }

    public void seekTo(long msec) {
        boolean playing = isPlaying();
        pause();
        basePositionMs = Math.max(0, Math.min(msec, NOMINAL_DURATION_MS));
        if (playing) {
            start();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekComplete != null && !released) {
                    onSeekComplete.onSeekComplete(MediaPlayer.this);
                }
            }
        });
    }

    public long getCurrentPosition() {
        long pos = basePositionMs;
        if (playingSinceMs >= 0) {
            pos += (long) ((SystemClock.uptimeMillis() - playingSinceMs) * speed);
        }
        return Math.min(pos, NOMINAL_DURATION_MS);
    }

    public long getDuration() {
        // Gives the fixed 60-second length for every prepared source, where Vitamio returns the
        // media's real duration.
        return prepared ? NOMINAL_DURATION_MS : -1;
    }

    public void release() {
        pause();
        released = true;
        prepared = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBuffering = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekComplete = l;
    }

    public void setPlaybackSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        boolean playing = isPlaying();
        pause();
        this.speed = speed;
        if (playing) {
            start();
        }
    }
}
