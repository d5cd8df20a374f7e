package com.cyvenor.ad.callback;

import com.cyvenor.ad.view.AdEventListener;

/**
 * A slot's listener on its renderer: the renderer's events, in the playback terms the slot
 * handles (load start, start, pause, resume, end, complete, progress, status, error, event, and
 * the creative's finish).
 */
public abstract class PlayerEventCallback implements AdEventListener {

    public abstract void onLoadStart();

    public abstract void onPlaybackStart();

    public abstract void onPlaybackPause();

    public abstract void onPlaybackEnd();

    public abstract void onPlaybackResume();

    public abstract void onPlaybackComplete();

    /** Playback position (ms) and duration of the ad. */
    public abstract void onVideoSizeChanged(int width, int height);

    public abstract void onUpdateStatus(boolean success, boolean cacheable, boolean noResp);

    public abstract void onPlaybackError(String adId, int what, String extra);

    public abstract void onPlaybackEvent(int event, String extra);

    /** The creative finished: it is reported and the slot moves on. */
    public abstract void onCreativeClick();

    @Override
    public final void onPrepared() {
        onLoadStart();
    }

    @Override
    public final void onStart() {
        onPlaybackStart();
    }

    @Override
    public final void onPaused() {
        onPlaybackPause();
    }

    @Override
    public final void onEnd() {
        onPlaybackEnd();
    }

    @Override
    public final void onPlaying() {
        onPlaybackResume();
    }

    @Override
    public final void onClose() {
        onPlaybackComplete();
    }

    @Override
    public final void onProgress(int current, int duration) {
        onVideoSizeChanged(current, duration);
    }

    @Override
    public final void onPlayerState(boolean skippable, boolean showControl, boolean expand) {
        onUpdateStatus(skippable, showControl, expand);
    }

    @Override
    public final void onError(String url, int code, String message) {
        onPlaybackError(url, code, message);
    }

    @Override
    public final void onMessage(int what, String message) {
        onPlaybackEvent(what, message);
    }

    @Override
    public final void onFinished() {
        onCreativeClick();
    }

    @Override
    public final void onNoAd() {
        onPlaybackError("", 100100, "no ad");
    }
}
