/* Stand-in for Vitamio (no registry serves it): its VideoView, a black view that drives the stand-in
 * MediaPlayer (no decoding, nothing drawn). start() or seekTo() before the source is prepared take effect once
 * it is. */
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

/**
 * Extends a plain View and draws nothing, where Vitamio's VideoView is a SurfaceView that renders
 * the decoded frames.
 */
public class VideoView extends View {

    /** The nominal frame size reported once a source is prepared (nothing is decoded). */
    private static final int NOMINAL_WIDTH = 1280;
    private static final int NOMINAL_HEIGHT = 720;

    private MediaPlayer player;
    private boolean startWhenPrepared;
    private long seekWhenPrepared;
    private MediaPlayer.OnPreparedListener onPrepared;
    private MediaPlayer.OnCompletionListener onCompletion;
    private MediaPlayer.OnErrorListener onError;
    private MediaPlayer.OnInfoListener onInfo;
    private MediaPlayer.OnBufferingUpdateListener onBuffering;
    private MediaPlayer.OnSeekCompleteListener onSeekComplete;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoPath(String path) {
        release(false);
        seekWhenPrepared = 0;
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (onPrepared != null) {
                    onPrepared.onPrepared(mp);
                }
                if (seekWhenPrepared > 0) {
                    mp.seekTo(seekWhenPrepared);
                    seekWhenPrepared = 0;
                }
                if (startWhenPrepared) {
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                startWhenPrepared = false;
                if (onCompletion != null) {
                    onCompletion.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                startWhenPrepared = false;
                return onError == null || onError.onError(mp, what, extra);
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (onBuffering != null) {
                    onBuffering.onBufferingUpdate(mp, percent);
                }
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (onSeekComplete != null) {
                    onSeekComplete.onSeekComplete(mp);
                }
            }
        });
        player.setDataSource(path);
        player.prepareAsync();
    }

    public void start() {
        startWhenPrepared = true;
        if (isPrepared()) {
            player.start();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** Throws IllegalStateException while no source is set, like the real view before prepare. */
    public boolean isBuffering() {
        if (player == null) {
            throw new IllegalStateException("no source");
        }
        return !player.isPrepared();
    }

    /**
     * Only 0 or 100 here, since nothing is streamed, where Vitamio reports how much has actually
     * been buffered.
     */
    public int getBufferPercentage() {
        return isPrepared() ? 100 : 0;
    }

    public void seekTo(long msec) {
        if (isPrepared()) {
            player.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    public long getCurrentPosition() {
        return isPrepared() ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return isPrepared() ? player.getDuration() : -1;
    }

    /**
     * Every prepared source reports 1280 by 720, so the aspect ratio below is always 1280/720,
     * about 1.78, where Vitamio reports the decoded frame size.
     */
    public int getVideoWidth() {
        return isPrepared() ? NOMINAL_WIDTH : 0;
    }

    public int getVideoHeight() {
        return isPrepared() ? NOMINAL_HEIGHT : 0;
    }

    public float getVideoAspectRatio() {
        return isPrepared() ? (float) NOMINAL_WIDTH / NOMINAL_HEIGHT : 0f;
    }

    public void stopPlayback() {
        release(true);
    }

    public void release(boolean clearTargetState) {
        if (player != null) {
            player.release();
            player = null;
        }
        if (clearTargetState) {
            startWhenPrepared = false;
        }
    }

    private boolean isPrepared() {
        return player != null && player.isPrepared();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onError = l;
    }

    /**
     * Stored but never called in this stub, whereas in Vitamio the player sends info events such
     * as buffering start and end through it.
     */
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        onInfo = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        onBuffering = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        onSeekComplete = l;
    }
}
