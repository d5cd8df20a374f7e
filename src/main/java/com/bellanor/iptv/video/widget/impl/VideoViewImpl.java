/*
 * Abstract base that every playback backend extends, and the type VideoView delegates to. Besides
 * the abstract playback operations it holds state shared by subclasses: the event listener, a
 * Handler, the current play type and URL, a buffer-usage value, and one transformer each for video
 * and radio mode. The constructors ignore their arguments, so a subclass must keep its own
 * Context.
 */
package com.bellanor.iptv.video.widget.impl;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.bellanor.iptv.video.transformer.PlayerTransformer;
import com.bellanor.iptv.video.widget.VideoPlayerBaseListener;

public abstract class VideoViewImpl {
    /**
     * The Context is discarded here; subclasses keep their own copy.
     */
    public VideoViewImpl(Context context) {
    }

    public VideoViewImpl(Context context, AttributeSet attrs) {
    }

    public VideoViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {

    }

    public abstract void init(int type, VideoPlayerBaseListener mListener);

    public abstract View getNative();

    public abstract boolean checkTransformer(int currentPlayType);

    public abstract void releaseVideoView();

    public abstract void handlePlaying(int type, String url, boolean restart, boolean direct);


    /**
     * Assigned only through setPlayerListener; subclasses call it on player events, so it must be
     * set before playback starts.
     */
    protected VideoPlayerBaseListener mListener;

    public abstract void notifyCompletion();

    public abstract void clearCacheItem();

    public abstract int getBufferPercentage();

    public void setPlayerListener(VideoPlayerBaseListener mListener) {
        this.mListener = mListener;
    }

    public abstract void setKeepScreenOn(boolean isKeepScreenOn);

    public abstract boolean isPlaying();

    public abstract void pause();

    public abstract void resume();

    public abstract long getCurrentPosition();

    public abstract void seekTo(double time);

    public abstract void start();

    public abstract void stopPlayback();

    public abstract void setDecodeMode(int decodeMode);

    public abstract void setVideoPath(String url);

    public abstract void onPrePared();

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread constructing the
     * backend; constructing on a thread without a Looper throws RuntimeException.
     */
    protected Handler handler = new Handler();

    public abstract void onPlayerError();

    public abstract long getDuration();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract double getVideoAspectRatio();

    /**
     * Set by a subclass's init; the base class only reads it back.
     */
    protected int currentPlayType;

    public int getCurrentPlayType() {
        return currentPlayType;
    }

    protected String currentPlayUrl;
    public abstract void suspend();

    /**
     * Stays 0 unless a subclass writes it.
     */
    protected int bufferUsage = 0;

    public int getBufferUsage() {
        return this.bufferUsage;
    }

    /**
     * The base always returns false; a subclass has to override it to report buffering.
     */
    public boolean isBuffering() {
        return false;
    }

    public String getCurrentPlayUrl(){
        return this.currentPlayUrl;
    };

    public abstract void initPlayerOnResume();

    public abstract void releasePlayerOnPause();

    /**
     * One transformer per mode; switching mode in init releases the other mode's transformer.
     */
    protected PlayerTransformer mVideoPlayerTransformer ;

    protected PlayerTransformer mRadioPlayerTransformer ;
}
