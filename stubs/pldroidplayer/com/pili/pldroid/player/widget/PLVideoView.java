/* Stand-in for the Qiniu PLDroidPlayer SDK (no registry serves it): its video view, a black FrameLayout holding
 * a SurfaceView (nothing is drawn into it) and driving the stand-in PLMediaPlayer. */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoView extends FrameLayout {

    private final SurfaceView surfaceView;
    private final PLMediaPlayer player = new PLMediaPlayer();
    private AVOptions options;
    private String path;

    public PLVideoView(Context context) {
        this(context, null);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The options are only stored and never handed to the player, unlike the SDK's view, which
     * sets up its player with them.
     */
    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setVideoPath(String path) {
        this.path = path;
        player.setDataSource(path);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stopPlayback() {
        player.stop();
    }

    public View getSurfaceView() {
        return surfaceView;
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener l) {
        player.setOnPreparedListener(l);
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener l) {
        player.setOnInfoListener(l);
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener l) {
        player.setOnErrorListener(l);
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener l) {
        player.setOnCompletionListener(l);
    }
}
