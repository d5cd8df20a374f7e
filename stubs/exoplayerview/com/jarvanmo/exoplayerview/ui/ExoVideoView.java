/* Stand-in for ExoVideoView (jarvanmo, no registry serves it): the video view that also gives up its player
 * when the screen pauses and builds it again (same URL, optionally same position) when it resumes. */
package com.jarvanmo.exoplayerview.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ExoPlayer;

public class ExoVideoView extends SimpleExoVideoView {

    private String pausedUrl;
    private long pausedPositionMs;

    public ExoVideoView(Context context) {
        super(context);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Releases the player; the URL is kept, and the position too when keepPosition is set. */
    public void releasePlayerOnPause(boolean keepPosition) {
        if (getPlayer() == null) {
            return;
        }
        pausedUrl = currentUrl;
        pausedPositionMs = keepPosition ? getPlayer().getCurrentPosition() : 0;
        releaseSelfPlayer();
    }

    /** Rebuilds a player released on pause, registers listener on it and plays the kept URL again. */
    public void initPlayerOnResume(ExoPlayer.EventListener listener, boolean seek) {
        if (getPlayer() != null) {
            return;
        }
        initSelfPlayer();
        if (listener != null) {
            getPlayer().addListener(listener);
        }
        if (pausedUrl != null) {
            play(pausedUrl, seek ? pausedPositionMs : 0);
            pausedUrl = null;
        }
    }
}
