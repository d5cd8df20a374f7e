/*
 * Declares the player view contract: playback calls, report parameters, render filter and the
 * listener types a player view fires. MgtvVideoView implements it and forwards the calls to its
 * PlayerController.
 */
package com.rallerel.media.widget;

import android.view.View;

import com.rallerel.media.player.MgtvPlayerListener;
import com.rallerel.media.report.ReportParams;

/** A view that plays a video: the calls and callbacks ad and player screens use. */
public interface IVideoView {

    enum RenderFilter {
        NORMAL, UNSHARP_EDGE
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnStartListener {
        void onStart();
    }

    interface OnPauseListener {
        void onPause();
    }

    interface OnCompletionListener {
        void onCompletion(int what, int extra);
    }

    /**
     * The boolean says whether the error was handled. MgtvVideoView passes it back to its
     * controller and answers true itself when no listener is set.
     */
    interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    /**
     * MgtvVideoView answers false to its controller when no info listener is set.
     */
    interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    /** Called when play state or position changes. */
    interface OnUpdateStatusListener {
        void onUpdateStatus();
    }

    /**
     * Adds nothing to the player listener; MgtvVideoView hands it straight to its media player.
     */
    interface OnAVPlayListener extends MgtvPlayerListener.OnAVPlayListener {
    }

    interface OnFrameListener extends MgtvPlayerListener.OnFrameListener {
    }

    View getView();

    View getRenderView();

    boolean isRendered();

    void setVideoFrameClockNotifyMs(int ms);

    void setOnAVPlayListener(OnAVPlayListener listener);

    void setOnFrameListener(OnFrameListener listener);

    void setVideoPath(String path);

    void start();

    void pause();

    void stop();

    void release();

    boolean isPlaying();

    /**
     * MgtvVideoView returns 0 from this and from getDuration until the video is prepared.
     */
    int getCurrentPosition();

    int getDuration();

    void setReportParams(ReportParams params);

    void setRenderFilter(RenderFilter filter);
}
