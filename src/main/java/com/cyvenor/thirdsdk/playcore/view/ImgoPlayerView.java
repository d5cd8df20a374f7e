/*
 * Wraps one media-library video view in a frame and plays a single URL at a time. The constructor
 * creates the video view to fill the frame and routes each of its callbacks to one
 * PlayerEventListener. Before forwarding, two callbacks update state here: prepare clears the
 * definition-change flag, and a size change caches the width and height. startPlayer picks the URL
 * and starts the video view. getDuration shortens the reported length to the preview limit. Live,
 * forced-decoding and prepare-start settings are only stored and handed back through getters.
 */
package com.cyvenor.thirdsdk.playcore.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.rallerel.media.report.ReportParams;
import com.rallerel.media.widget.IVideoView;
import com.rallerel.media.widget.MgtvVideoView;

/**
 * The content's video view: plays a URL in the media player's view, keeps the player's modes
 * (live, forced decoding, preview limit) and hands its events to one listener.
 */
public class ImgoPlayerView extends FrameLayout {

    /** The video view's events, as the player core handles them. */
    public interface PlayerEventListener {
        void onPrepared();

        void onStart();

        void onPause();

        void onCompletion();

        /**
         * what and extra are the video view's error codes, forwarded unchanged.
         */
        void onError(int what, int extra);

        void onVideoSizeChanged(int width, int height);
    }

    /**
     * Created once in the constructor and public, so callers can reach the video view directly.
     */
    public final MgtvVideoView mVideoView;
    /**
     * Only one listener is held, and setting another replaces it. Every callback checks it for
     * null, so events arriving with no listener are dropped.
     */
    private PlayerEventListener eventListener;
    private boolean liveMode;
    private boolean forceDecodeMode;
    /**
     * Set through setIsChangeDefinition and cleared by the next prepared event.
     */
    private boolean changingDefinition;
    private Object prepareStartMode;
    /**
     * Zero or less means no cap in getDuration.
     */
    private int justLookDurationMs;
    /**
     * Zero until the first size-change callback arrives.
     */
    private int videoWidth;
    private int videoHeight;
    private String playingUrl;
    private String title;

    public ImgoPlayerView(Context context) {
        super(context);
        mVideoView = new MgtvVideoView(context, 0, true, false);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnPreparedListener(new IVideoView.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Cleared before forwarding, so a listener that reads isChangingDefinition inside
                // onPrepared already sees false.
                changingDefinition = false;
                if (eventListener != null) {
                    eventListener.onPrepared();
                }
            }
        });
        mVideoView.setOnStartListener(new IVideoView.OnStartListener() {
            @Override
            public void onStart() {
                if (eventListener != null) {
                    eventListener.onStart();
                }
            }
        });
        mVideoView.setOnPauseListener(new IVideoView.OnPauseListener() {
            @Override
            public void onPause() {
                if (eventListener != null) {
                    eventListener.onPause();
                }
            }
        });
        mVideoView.setOnCompletionListener(new IVideoView.OnCompletionListener() {
            @Override
            public void onCompletion(int what, int extra) {
                // The completion's what and extra values are not passed on.
                if (eventListener != null) {
                    eventListener.onCompletion();
                }
            }
        });
        mVideoView.setOnErrorListener(new IVideoView.OnErrorListener() {
            @Override
            public boolean onError(int what, int extra) {
                if (eventListener != null) {
                    eventListener.onError(what, extra);
                }
                // Returns true in every case, whether or not a listener is set.
                return true;
            }
        });
        mVideoView.setOnVideoSizeChangedListener(new IVideoView.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                // Cached before forwarding, so getVideoWidth and getVideoHeight are already
                // current inside the listener.
                videoWidth = width;
                videoHeight = height;
                if (eventListener != null) {
                    eventListener.onVideoSizeChanged(width, height);
                }
            }
        });
    }

    public void setPlayerEventListener(PlayerEventListener listener) {
        this.eventListener = listener;
    }

    /** Plays a URL (proxyUrl is used when set, else url). */
    public void startPlayer(String title, String extra, String url, String proxyUrl, String sid) {
        this.title = title;
        // A non-empty proxyUrl wins, otherwise url is used. For example, proxyUrl "" with url
        // "a.m3u8" plays "a.m3u8". The title is stored before the null check, so a call with both
        // URLs null still replaces the title and clears playingUrl.
        this.playingUrl = proxyUrl != null && !proxyUrl.isEmpty() ? proxyUrl : url;
        if (playingUrl == null) {
            return;
        }
        // Setting the path and calling start happen back to back. Readiness is reported later
        // through the prepared callback.
        mVideoView.setVideoPath(playingUrl);
        mVideoView.start();
    }

    public String getPlayingUrl() {
        return playingUrl;
    }

    public String getTitle() {
        return title;
    }

    public void play() {
        mVideoView.start();
    }

    public void pause() {
        mVideoView.pause();
    }

    public void stop() {
        mVideoView.stop();
    }

    public void release() {
        mVideoView.release();
    }

    /** Stops the current video before another is played; keepLast keeps the last frame shown. */
    public void reset(boolean keepLast) {
        mVideoView.stop();
        // With keepLast true, only playingUrl survives for getPlayingUrl; the video view is
        // stopped either way.
        if (!keepLast) {
            playingUrl = null;
        }
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    public int getDuration() {
        int duration = mVideoView.getDuration();
        // Example with a limit of 360000: a duration of 1200000 reports 360000, and an unknown
        // duration of 0 also reports 360000. A duration of 200000 reports 200000. With a limit of
        // 0, the video view's duration is returned as is.
        return justLookDurationMs > 0 && (duration <= 0 || duration > justLookDurationMs) ? justLookDurationMs : duration;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /** A preview plays only this many milliseconds (0: the whole video). */
    public void setJustLookDuration(int ms) {
        // Only getDuration reads this value.
        this.justLookDurationMs = ms;
    }

    public int getJustLookDuration() {
        return justLookDurationMs;
    }

    public void setLiveMode(boolean liveMode) {
        // Stored only; isLiveMode returns it.
        this.liveMode = liveMode;
    }

    public boolean isLiveMode() {
        return liveMode;
    }

    public void setForceDecodeMode(boolean force) {
        // Stored only; isForceDecodeMode returns it.
        this.forceDecodeMode = force;
    }

    public boolean isForceDecodeMode() {
        return forceDecodeMode;
    }

    public void setIsChangeDefinition(boolean changing) {
        this.changingDefinition = changing;
    }

    public boolean isChangingDefinition() {
        return changingDefinition;
    }

    public void setPrepareStartMode(Object mode) {
        // Stored only.
        this.prepareStartMode = mode;
    }

    public void setReportParams(ReportParams params) {
        mVideoView.setReportParams(params);
    }

    public void setRenderFilter(IVideoView.RenderFilter filter) {
        mVideoView.setRenderFilter(filter);
    }

    public void setAspectRatio(int ratio) {
        mVideoView.setAspectRatio(ratio);
    }

    public void setVolume(float volume) {
        // The same volume is applied to both channels.
        mVideoView.setVolume(volume, volume);
    }
}
