/*
 * Groups the single-method callback interfaces that PlayerCore keeps one field of each for, so a
 * page implements only the events it needs.
 */
package com.cyvenor.ssp.play.playsdk;

/** The listeners of {@link com.cyvenor.ssp.play.PlayerCore}. */
public interface PlayListener {

    interface OnAuthorizeResultListener {
        /** code 110100/110102 authorized (preview); others an error with the server's message. */
        void onAuthorizeResult(String code, String msg);
    }

    interface OnErrorListener {
        /**
         * PlayerCore passes only the SDK's error code here, not its message.
         */
        void onError(String code);
    }

    interface OnAdPreparedListener {
        void onAdPrepared();
    }

    interface OnAdStartPlayingListener {
        void onAdStartPlaying();
    }

    interface OnAdCountdownListener {
        void onAdCountdown(int secondLeft);
    }

    interface OnAdCompleteListener {
        /**
         * PlayerCore also calls this when there is no pre-roll or the pre-roll fails.
         */
        void onAdComplete();
    }

    interface OnVideoPreparingListener {
        void OnVideoPreparing();
    }

    interface OnVideoPreparedListener {
        void onVideoPrepared();
    }

    interface OnVideoStartPlayingListener {
        /**
         * PlayerCore passes true when content starts.
         */
        void onVideoStartPlaying(boolean playing);
    }

    interface OnVideoStartedListener {
        void OnVideoStarted();
    }

    interface OnVideoPausedListener {
        void OnVideoPaused();
    }

    interface OnVideoStoppedListener {
        void OnVideoStopped();
    }

    interface OnVideoCompleteListener {
        void onVideoComplete();
    }

    interface OnVideoLoadingListener {
        /**
         * PlayerCore sends 0 when the player reports status 1.
         */
        void onVideoLoading(int percent);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }
}
