package com.cyvenor.ad.view;

import com.renvivel.mgutil.ClickInfo;

/**
 * Events between an ad player (image, video, web) and its host (the renderer, or a page of the
 * pause carousel). The players raise onLoadStart, onPrepared, onShown, onStarted, onPaused,
 * onProgress, onStatusUpdate, onComplete, onError and onTimeout; a host overrides the events it
 * handles, in its own terms (onStart, onPlaying, onEnd, onFinished, onPlayerState, ...). The
 * default methods carry each player event over to those terms, so every host hears it.
 */
public interface AdEventListener {

    // ---- raised by the players ----

    default void onLoadStart() {
    }

    default void onPrepared() {
    }

    /** The creative became visible. */
    default void onShown() {
        onStart();
    }

    /** A video started playing. */
    default void onStarted() {
        onPlaying();
    }

    default void onResumed() {
        onPlaying();
    }

    default void onPaused() {
    }

    default void onStopped() {
    }

    /** Playback position (ms) and duration. */
    default void onProgress(int current, int duration) {
        onTick(current, duration);
    }

    default void onTick(int tick, int extra) {
    }

    default void onStatusUpdate(boolean playing, boolean prepared, boolean completed) {
        onPlayerState(playing, prepared, completed);
    }

    /** The creative played to its end. */
    default void onComplete() {
        onCompleted();
    }

    default void onCompleted() {
        onEnd();
        onFinished();
    }

    default void onError(String url, int code, String message) {
    }

    /** The creative did not show in time. */
    default void onTimeout(int code, String url) {
        onError(url, code, "timeout");
    }

    default void onEvent(int type, String url) {
        onMessage(type, url);
    }

    default void onCountdownEnd() {
    }

    default void onScreenChanged(boolean fullScreen, boolean vertical, boolean adMode) {
    }

    default void onNoAd() {
    }

    default void onAdClick(ClickInfo clickInfo) {
    }

    // ---- in the hosts' terms ----

    default void onStart() {
    }

    default void onPlaying() {
    }

    default void onEnd() {
    }

    default void onFinished() {
    }

    default void onClose() {
    }

    default void onPlayerState(boolean skippable, boolean showControl, boolean expand) {
    }

    default void onMessage(int what, String message) {
    }
}
