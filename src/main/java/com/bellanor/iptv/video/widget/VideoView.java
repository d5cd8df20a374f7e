/*
 * Wraps a VideoViewImpl backend given at construction and forwards most playback calls to it
 * unchanged. It also keeps a little state of its own: needSeek, which records the restart flag of
 * the last startPlaying call, and onlineBackPosition, a counter that callers set or increment and
 * that startPlaying clears unless needResetOnlineBackPos is false.
 */
package com.bellanor.iptv.video.widget;

import android.view.View;

import com.bellanor.iptv.video.widget.impl.VideoViewImpl;

public class VideoView {
    /**
     * Play-type codes passed to init, startPlaying and checkTransformer; the Exo backend switches
     * on PLAY_VIDEO and PLAY_RADIO.
     */
    public static final int PLAY_VIDEO = 0;
    public static final int PLAY_RADIO = 1;
    public static final int NONE = 2;
    /**
     * Receives every delegated call, so a null backend makes the first such call throw
     * NullPointerException.
     */
    private VideoViewImpl _impl;

    public boolean isNeedResetOnlineBackPos() {
        return needResetOnlineBackPos;
    }

    public void setNeedResetOnlineBackPos(boolean needResetOnlineBackPos) {
        this.needResetOnlineBackPos = needResetOnlineBackPos;
    }

    /**
     * When true (the default), each startPlaying call resets onlineBackPosition to 0 after handing
     * playback to the backend.
     */
    public boolean needResetOnlineBackPos = true;

    public VideoView(VideoViewImpl impl) {

        this._impl = impl;
    }

    public void init(int type, VideoPlayerBaseListener mListener) {
        this._impl.init(type, mListener);
    }

    public View getNative() {
        return this._impl.getNative();
    }

    public boolean checkTransformer(int currentPlayType) {
        return this._impl.checkTransformer(currentPlayType);
    }

    public void releaseVideoView() {
        this._impl.releaseVideoView();
    }

    /**
     * 视频播放
     *
     * @param type    播放类型
     * @param url     地址
     * @param restart 是否需要跳转到已保存的播放进度
     */
    public void startPlaying(int type, String url, boolean restart) {
        // Stored before delegating, so isNeedSeek reports the restart flag of the most recent
        // startPlaying call.
        this.needSeek = restart;
        this.handlePlaying(type, url, restart, false);
        // The reset runs after playback is handed off; turning the flag off before calling keeps
        // the counter across a new start.
        if (needResetOnlineBackPos) {
            onlineBackPosition = 0;
        }
    }

    /**
     * startPlaying always passes direct as false here.
     */
    private void handlePlaying(int type, String url, boolean restart, boolean direct) {
        this._impl.handlePlaying(type, url, restart, direct);
    }

    /**
     * Held only in this wrapper and never sent to the backend; setOnlineBackPosition,
     * increaseOnlineBackPos (adds 1) and startPlaying are the only writers.
     */
    private int onlineBackPosition = 0;


    public int getOnLineBackPos() {
        return this.onlineBackPosition;
    }

    public void setOnlineBackPosition(int onlineBackPosition) {
        this.onlineBackPosition = onlineBackPosition;
    }

    public void increaseOnlineBackPos() {
        this.onlineBackPosition += 1;
    }


    public void notifyCompletion() {
        this._impl.notifyCompletion();
    }


    public void clearCacheItem() {
        this._impl.clearCacheItem();
    }

    public int getBufferPercentage() {
        return this._impl.getBufferPercentage();
    }

    public void setPlayerListener(VideoPlayerBaseListener mListener) {
        this._impl.setPlayerListener(mListener);
    }

    public void setKeepScreenOn(boolean isKeepScreenOn) {
        this._impl.setKeepScreenOn(isKeepScreenOn);
    }


    public boolean isPlaying() {
        return this._impl.isPlaying();
    }


    public void pause() {
        this._impl.pause();
    }


    public void resume() {
        this._impl.resume();
    }


    public long getCurrentPosition() {
        return this._impl.getCurrentPosition();
    }


    /**
     * Passed through unchanged; the Exo backend reads it as seconds and multiplies by 1000.
     */
    public void seekTo(double time) {
        this._impl.seekTo(time);
    }


    public void start() {
        this._impl.start();
    }


    public void stopPlayback() {
        this._impl.stopPlayback();
    }


    public void setDecodeMode(int decodeMode) {
        this._impl.setDecodeMode(decodeMode);
    }


    public void setVideoPath(String url) {
        this._impl.setVideoPath(url);
    }


    public void onPrePared() {
        this._impl.onPrePared();
    }


    public void onPlayerError() {
        this._impl.onPlayerError();
    }

    public long getDuration() {
        return this._impl.getDuration();
    }

    public int getVideoWidth() {
        return this._impl.getVideoWidth();
    }

    public int getVideoHeight() {
        return this._impl.getVideoHeight();
    }


    public double getVideoAspectRatio() {
        return this._impl.getVideoAspectRatio();
    }


    public int getCurrentPlayType() {
        return this._impl.getCurrentPlayType();
    }


    public void suspend() {
        this._impl.suspend();
    }


    public int getBufferUsage() {
        return this._impl.getBufferUsage();
    }


    public boolean isBuffering() {
        return this._impl.isBuffering();
    }

    public String getCurrentPlayUrl() {
        return this._impl.getCurrentPlayUrl();
    }

    /**
     * Written only by startPlaying; it mirrors the restart argument, not whether a seek actually
     * happened.
     */
    private boolean needSeek = false;

    public boolean isNeedSeek() {
        return needSeek;
    }

    public void initPlayerOnResume() {
        this._impl.initPlayerOnResume();
    }

    public void releasePlayerOnPause() {
        this._impl.releasePlayerOnPause();
    }
}
