/*
 * Wraps a player controller and a texture surface into one view and turns the controller's
 * callbacks into the IVideoView listeners. The callbacks registered in the constructor update
 * three flags, prepared, completed and rendered, and the public methods read them to decide
 * whether to reach the controller at all. setVideoPath must come first; a start before preparation
 * only records a pending start, which the prepared callback then carries out. Listeners are plain
 * fields, so each setter replaces any earlier listener.
 */
package com.rallerel.media.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.rallerel.media.player.MgtvMediaPlayer;
import com.rallerel.media.player.MgtvPlayerListener;
import com.rallerel.media.player.PlayerController;
import com.rallerel.media.player.PlayerEngine;
import com.rallerel.media.player.render.TextureRenderView;
import com.rallerel.media.report.ReportParams;

/**
 * A FrameLayout holding a {@link TextureRenderView} and the {@link PlayerController} that plays into
 * it: setVideoPath prepares, the view starts once prepared (when started before) and reports
 * prepared/start/pause/completion/error to its listeners.
 */
public class MgtvVideoView extends FrameLayout implements IVideoView {

    /**
     * The controller owns playback. The media player is kept too because the frame clock and the
     * frame and AV listeners go to it directly.
     */
    private final PlayerController controller;
    private final MgtvMediaPlayer mediaPlayer;
    private final TextureRenderView renderView;
    private OnPreparedListener onPreparedListener;
    private OnStartListener onStartListener;
    private OnPauseListener onPauseListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnUpdateStatusListener onUpdateStatusListener;
    private boolean prepared;
    private boolean completed;
    private boolean rendered;
    private boolean startWhenPrepared;
    private boolean disableAudioFocus;
    private int aspectRatio;
    private RenderFilter renderFilter = RenderFilter.NORMAL;

    /** playerType as for {@link PlayerController}; the two flags are kept for the caller's layout. */
    public MgtvVideoView(Context context, int playerType, boolean useTexture, boolean autoRelease) {
        super(context);
        controller = new PlayerController(playerType, context);
        mediaPlayer = new MgtvMediaPlayer(playerType);
        controller.setMediaPlayer(mediaPlayer);
        renderView = new TextureRenderView(context);
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The render view's surface goes to the controller during construction, before any path is
        // set.
        controller.setSurfaceHolder(renderView.getSurfaceHolder(), 0);
        controller.setOnPreparedListener(new MgtvPlayerListener.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // prepared is set before start() runs below, otherwise start would only defer
                // again. onPrepared reaches the listener before onStart does.
                prepared = true;
                if (onPreparedListener != null) onPreparedListener.onPrepared();
                if (startWhenPrepared) start();
                update();
            }
        });
        controller.setOnInfoListener(new MgtvPlayerListener.OnInfoListener() {
            @Override
            public boolean onInfo(int what, int extra) {
                // rendered turns true on the rendering-start info and is reset only by
                // setVideoPath.
                if (what == PlayerEngine.MEDIA_INFO_VIDEO_RENDERING_START) rendered = true;
                return onInfoListener != null && onInfoListener.onInfo(what, extra);
            }
        });
        controller.setOnErrorListener(new MgtvPlayerListener.OnErrorListener() {
            @Override
            public boolean onError(int what, int extra) {
                // With no listener the error counts as handled (true); otherwise the listener
                // decides.
                return onErrorListener == null || onErrorListener.onError(what, extra);
            }
        });
        controller.setOnCompletionListener(new MgtvPlayerListener.OnCompletionListener() {
            @Override
            public void onCompletion(int what, int extra) {
                // completed stays true until the next setVideoPath, even across stop.
                completed = true;
                if (onCompletionListener != null) onCompletionListener.onCompletion(what, extra);
                update();
            }
        });
        controller.setOnVideoSizeChangedListener(new MgtvPlayerListener.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                if (onVideoSizeChangedListener != null) onVideoSizeChangedListener.onVideoSizeChanged(width, height);
            }
        });
    }

    public PlayerController getController() {
        return controller;
    }

    private void update() {
        if (onUpdateStatusListener != null) onUpdateStatusListener.onUpdateStatus();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public View getRenderView() {
        return renderView;
    }

    @Override
    public boolean isRendered() {
        return rendered;
    }

    @Override
    public void setVideoFrameClockNotifyMs(int ms) {
        mediaPlayer.setVideoFrameClockNotifyMs(ms);
        // The media player and the controller both get the same interval.
        controller.setVideoFrameClockNotify(ms);
    }

    @Override
    public void setOnAVPlayListener(OnAVPlayListener listener) {
        mediaPlayer.setOnAVPlayListener(listener);
    }

    @Override
    public void setOnFrameListener(OnFrameListener listener) {
        mediaPlayer.setInnerFrameListener(listener);
    }

    /** Prepares the path; an error while setting it reaches the error listener as 7000011/10. */
    @Override
    public void setVideoPath(String path) {
        // The flags are cleared so the previous video's state does not answer isPrepared,
        // isCompletion or isRendered. startWhenPrepared is kept, so a start() issued earlier still
        // runs once this path prepares.
        prepared = false;
        completed = false;
        rendered = false;
        try {
            controller.setDataSource2(path);
            controller.prepareWithDrmCheck();
        } catch (Exception e) {
            // The exception itself is dropped; without an error listener the failure is silent.
            if (onErrorListener != null) onErrorListener.onError(7000011, 10);
        }
    }

    @Override
    public void start() {
        // Before preparation nothing is announced; onStart comes later, when the prepared callback
        // calls start again.
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        // Read before startPlayback, so a second start on a playing video fires no onStart.
        boolean wasPlaying = controller.isPlaying();
        controller.startPlayback();
        // only a real start is announced (listeners resume their own state on it)
        if (!wasPlaying && onStartListener != null) onStartListener.onStart();
        update();
    }

    @Override
    public void pause() {
        // Cleared even when not prepared, so a pause before preparation cancels the pending start.
        // onPause is sent only for a prepared player.
        startWhenPrepared = false;
        if (!prepared) return;
        controller.pause();
        if (onPauseListener != null) onPauseListener.onPause();
        update();
    }

    @Override
    public void stop() {
        startWhenPrepared = false;
        // prepared becomes false either way, so position and duration read 0 and start defers
        // until a new setVideoPath prepares.
        if (prepared) controller.stopPlayback();
        prepared = false;
        update();
    }

    @Override
    public void release() {
        startWhenPrepared = false;
        prepared = false;
        // Unlike stop, release sends no status update.
        controller.release();
    }

    @Override
    public boolean isPlaying() {
        return prepared && controller.isPlaying();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isCompletion() {
        return completed;
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? controller.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        // Both getters return 0 rather than asking an unprepared controller.
        return prepared ? controller.getDuration2() : 0;
    }

    @Override
    public void setReportParams(ReportParams params) {
        controller.setReportParams(params);
    }

    @Override
    public void setRenderFilter(RenderFilter filter) {
        renderFilter = filter;
    }

    public void setVolume(float left, float right) {
        controller.setVolume(left, right);
    }

    /** 0 fit, 1 fill, 2 16:9, 3 4:3. */
    public void setAspectRatio(int ratio) {
        aspectRatio = ratio;
        // requestLayout asks for a new layout pass after the ratio changes.
        requestLayout();
    }

    public void setDisableAudioFocus(boolean disable) {
        disableAudioFocus = disable;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnStartListener(OnStartListener l) {
        onStartListener = l;
    }

    public void setOnPauseListener(OnPauseListener l) {
        onPauseListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }

    public void setOnUpdateStatusListener(OnUpdateStatusListener l) {
        onUpdateStatusListener = l;
    }
}
