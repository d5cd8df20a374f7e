/* Stand-in for the Aliyun player SDK (no registry serves it): a player with no decoding or rendering. prepare()
 * reports prepared on the main looper (an empty URL or a missing local file gives an error); the source plays
 * as a NOMINAL_DURATION_MS clip from start() on, then completes. */
package com.aliyun.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

import java.io.File;

public class AliPlayer implements IPlayer {

    /** Every source plays as a clip of this length (nothing is decoded to learn the real one). */
    static final long NOMINAL_DURATION_MS = 60_000;
    /**
     * Every prepared source reports this 1280x720 size through onVideoSizeChanged, whereas the
     * real player reports the decoded video's own dimensions.
     */
    private static final int NOMINAL_WIDTH = 1280;
    private static final int NOMINAL_HEIGHT = 720;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url;
    private int state = idle;
    private long basePositionMs;
    private long playingSinceMs = -1;
    private boolean rendered;

    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnVideoSizeChangedListener onVideoSize;
    private OnRenderingStartListener onRenderingStart;
    private OnLoadingStatusListener onLoading;
    private OnSeekCompleteListener onSeekComplete;
    private OnStateChangedListener onState;

    private final Runnable completionTask = new Runnable() {
        @Override
        public void run() {
            basePositionMs = NOMINAL_DURATION_MS;
            playingSinceMs = -1;
            setState(completion);
            if (onCompletion != null) {
                onCompletion.onCompletion();
            }
        }
    };

    AliPlayer(Context context) {
    }

    public void setDataSource(UrlSource source) {
        url = source == null ? null : source.getUri();
        setState(initalized);
    }

    /** A VOD video id plays like a remote URL; no id gives the same error as an empty URL. */
    public void setDataSource(VidSts source) {
        url = source == null || source.getVid() == null || source.getVid().isEmpty() ? null : "vid:" + source.getVid();
        setState(initalized);
    }

    /**
     * The holder is ignored and nothing is drawn, whereas the real player renders frames onto the
     * given surface.
     */
    public void setDisplay(SurfaceHolder holder) {
    }

    /**
     * Does nothing here; the real player redraws the current frame on its surface.
     */
    public void redraw() {
    }

    public void prepare() {
        handler.removeCallbacksAndMessages(null);
        playingSinceMs = -1;
        basePositionMs = 0;
        rendered = false;
        final String source = url;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onLoading != null) {
                    onLoading.onLoadingBegin();
                    onLoading.onLoadingProgress(100, 0f);
                    onLoading.onLoadingEnd();
                }
                Uri uri = Uri.parse(source == null ? "" : source);
                boolean local = uri.getScheme() == null || "file".equals(uri.getScheme());
                // Only local paths are checked for existence, so any remote URL or vid: id
                // prepares even when it cannot be reached, where the real player would report an
                // error.
                if (source == null || source.isEmpty() || (local && !new File(uri.getPath()).isFile())) {
                    setState(error);
                    if (onError != null) {
                        ErrorInfo info = new ErrorInfo();
                        info.setCode(ErrorCode.ERROR_GENERAL_EIO);
                        info.setMsg("cannot open " + source);
                        onError.onError(info);
                    }
                    return;
                }
                setState(prepared);
                if (onPrepared != null) {
                    onPrepared.onPrepared();
                }
                if (onVideoSize != null) {
                    onVideoSize.onVideoSizeChanged(NOMINAL_WIDTH, NOMINAL_HEIGHT);
                }
            }
        });
    }

    public void start() {
        if (state != prepared && state != paused && state != completion) {
            return;
        }
        if (state == completion) {
            basePositionMs = 0;
        }
        playingSinceMs = SystemClock.uptimeMillis();
        handler.postDelayed(completionTask, NOMINAL_DURATION_MS - basePositionMs);
        setState(started);
        if (!rendered) {
            rendered = true;
            if (onRenderingStart != null) {
                onRenderingStart.onRenderingStart();
            }
        }
    }

    public void pause() {
        if (state != started) {
            return;
        }
        basePositionMs = getCurrentPosition();
        playingSinceMs = -1;
        handler.removeCallbacks(completionTask);
        setState(paused);
    }

    public void seekTo(long positionMs) {
        boolean playing = state == started;
        basePositionMs = Math.max(0, Math.min(positionMs, NOMINAL_DURATION_MS));
        handler.removeCallbacks(completionTask);
        if (playing) {
            playingSinceMs = SystemClock.uptimeMillis();
            handler.postDelayed(completionTask, NOMINAL_DURATION_MS - basePositionMs);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekComplete != null) {
                    onSeekComplete.onSeekComplete();
                }
            }
        });
    }

    /**
     * Position comes from elapsed uptime since start() rather than from decoded frames: paused at
     * 10000 ms, restarted and left playing 2500 ms gives 12500, capped at NOMINAL_DURATION_MS.
     */
    public long getCurrentPosition() {
        long pos = basePositionMs;
        if (playingSinceMs >= 0) {
            pos += SystemClock.uptimeMillis() - playingSinceMs;
        }
        return Math.min(pos, NOMINAL_DURATION_MS);
    }

    public long getDuration() {
        return state == idle || state == initalized || state == error ? 0 : NOMINAL_DURATION_MS;
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        playingSinceMs = -1;
        setState(stopped);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        playingSinceMs = -1;
        state = idle;
        onPrepared = null;
        onCompletion = null;
        onError = null;
        onVideoSize = null;
        onRenderingStart = null;
        onLoading = null;
        onSeekComplete = null;
        onState = null;
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (onState != null) {
                onState.onStateChanged(newState);
            }
        }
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

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSize = l;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener l) {
        onRenderingStart = l;
    }

    /** The stand-in sends no info events. */
    public void setOnInfoListener(OnInfoListener l) {
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        onLoading = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekComplete = l;
    }

    /** The stand-in shows no subtitles. */
    public void setOnSubtitleDisplayListener(OnSubtitleDisplayListener l) {
    }

    /** The stand-in has one track and never switches it. */
    public void setOnTrackChangedListener(OnTrackChangedListener l) {
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        onState = l;
    }

    /** The stand-in renders no frames to take a snapshot of. */
    public void setOnSnapShotListener(OnSnapShotListener l) {
    }
}
