package com.cyvenor.thirdsdk.playcore.callback;

import com.teltenix.ssp.AdError;

/**
 * The content player's listeners: the pre-roll ad, the ad's status and stop, the play
 * authorization, the video itself and errors.
 */
public final class MgtvPlayerListener {

    private MgtvPlayerListener() {
    }

    /** The pre-roll ad before the content. */
    public interface AdListener {
        void onAdPrepare();

        void onAdStartPlayering();

        void onAdComplete();

        void onAdEmpty();

        void onAdError(AdError error);

        void onAdSizeChanged(int width, int height);

        void onClickFullScreen();

        void onClickBack();
    }

    /** The pre-roll's play state (playing, clickable, skippable). */
    public interface AdUpdateStatusListener {
        void onUpdateStatus(boolean playing, boolean clickable, boolean canSkip);
    }

    /** The pre-roll was stopped before its end. */
    public interface AdStopListener {
        void onAdStop();
    }

    /** Outcome of the play authorization of a video (code "0" authorized). */
    public interface AuthResultListener {
        void onAuthResult(String code, String message);
    }

    /** The content video's progress. */
    public interface VideoListener {
        void onVideoPrepared();

        void onVideoStart();

        void onVideoPause();

        void onVideoComplete();
    }

    /** A play error (its code and message). */
    public interface ErrorListener {
        void onError(String code, String message);
    }
}
