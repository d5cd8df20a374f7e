/* Stand-in for ExoVideoView (jarvanmo, no registry serves it): a FrameLayout that owns a SimpleExoPlayer and
 * plays URLs on it. It draws nothing of the video (the stand-in player decodes nothing). */
package com.jarvanmo.exoplayerview.ui;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class SimpleExoVideoView extends FrameLayout {

    /** The nominal frame size reported once a source is ready (nothing is decoded). */
    private static final int NOMINAL_WIDTH = 1280;
    private static final int NOMINAL_HEIGHT = 720;

    private SimpleExoPlayer player;
    String currentUrl;

    public SimpleExoVideoView(Context context) {
        this(context, null);
    }

    public SimpleExoVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleExoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(SimpleExoPlayer player) {
        if (this.player != null && this.player != player) {
            this.player.release();
        }
        this.player = player;
    }

    /** Creates this view's own player if it has none. */
    public void initSelfPlayer() {
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(getContext(), new DefaultTrackSelector(null),
                    new DefaultLoadControl());
        }
    }

    public void releaseSelfPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void play(String url) {
        play(url, 0);
    }

    public void play(String url, long positionMs) {
        initSelfPlayer();
        currentUrl = url;
        player.prepare(new ExtractorMediaSource(Uri.parse(url == null ? "" : url), null,
                new DefaultExtractorsFactory(), null, null));
        if (positionMs > 0) {
            player.seekTo(positionMs);
        }
        player.setPlayWhenReady(true);
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void resume() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    public int getVideoWidth() {
        return isReady() ? NOMINAL_WIDTH : 0;
    }

    public int getVideoHeight() {
        return isReady() ? NOMINAL_HEIGHT : 0;
    }

    public float getVideoAspectRatio() {
        return isReady() ? (float) NOMINAL_WIDTH / NOMINAL_HEIGHT : 0f;
    }

    private boolean isReady() {
        return player != null && (player.getPlaybackState() == ExoPlayer.STATE_READY
                || player.getPlaybackState() == ExoPlayer.STATE_ENDED);
    }
}
