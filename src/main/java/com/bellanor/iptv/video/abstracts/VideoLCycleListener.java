/*
 * Callbacks that receive a VideoView for reset with media sources, prepare, error and completion;
 * only the error callback returns a value, a boolean.
 */
package com.bellanor.iptv.video.abstracts;

import android.media.MediaPlayer;

import com.bellanor.iptv.video.widget.VideoView;

/**
 * VideoView---Surface生命周期及MediaPlayer各状态回调
 */
public interface VideoLCycleListener {
    void onVideoReset(VideoView surfaceView, String[] mediaSources);
    void onVideoPrepare(VideoView surfaceView);
    boolean onVideoError(VideoView surfaceView, MediaPlayer mp, int what, int extra);
    void onVideoCompletion(VideoView surfaceView, MediaPlayer mp);
}
