/*
 * Declares the callback interfaces a player owner implements, each taking the engine's own codes,
 * and the FrameClock record that carries one frame clock message. FrameClock fields are filled by
 * whoever parses the message, and checkValid then tells whether every field the given clock type
 * needs was set.
 */
package com.rallerel.media.player;

import android.os.Bundle;

/** Callbacks a player owner registers; the what/extra codes are those of the native engine. */
public interface MgtvPlayerListener {

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion(int what, int extra);
    }

    interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    interface OnInfoStringListener {
        boolean onInfo(int what, String extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    interface OnBufferingTimeoutListener {
        boolean onBufferingTimeout(int what, int extra);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(int what, int extra);
    }

    interface OnSwitchSourceListener {
        void onSwitchSourceInfo(String url, int what, int extra);

        void onSwitchSourceComplete(String url, int what, int extra);

        void onSwitchSourceFailed(String url, int what, int extra);
    }

    interface OnRecordVideoListener {
        void onRecordVideoInfo(int what, int extra);

        void onRecordVideoErr(int what, int extra);
    }

    interface OnWarningListener {
        void onWarning(int what, String extra, String info, Object obj);
    }

    interface OnGetFrameImageListener {
        void onGetFrameImageStatus(int status, int code);

        void onGetFrameImageInfo(int what, int extra, String info);
    }

    interface OnPlayerEventListener {
        void onInfo(int what, int extra);
    }

    interface OnSourceNetHandledListener {
        boolean onSourceNetCtrl(int event, Bundle bundle);

        void onSourceNetEvent(int event, Bundle bundle);
    }

    interface OnSourceFlowHandledListener {
        void onSourceFlowInfoEvent(int what, Bundle bundle);
    }

    interface OnAVPlayListener {
        void onAVPauseOrPlay(boolean paused);
    }

    interface OnFrameListener {
        void onVFrameClockCome(FrameClock clock);
    }

    /** One frame clock message of the engine: which fields are set depends on clock_type. */
    class FrameClock {
        /**
         * Every field starts at -1 so that one the parser never filled fails the >= 0 tests in
         * checkValid.
         */
        public int clock_type = -1;
        public long tTimeMs = -1;
        public long ptsMs = -1;
        public long cTimeMs = -1;
        public long pkt_pts = -1;
        public long vframe_time = -1;
        public long startPts = -1;
        public long endPts = -1;
        public long seekSerial = -1;

        /** True when the fields that clock type carries were all parsed. */
        public boolean checkValid(int type) {
            // The type is a parameter rather than clock_type, so the caller picks which field set
            // to check. For example, pkt_pts 4000, vframe_time 40 and seekSerial left at -1 pass
            // as type 0 but fail as type 3, which also needs seekSerial.
            switch (type) {
                case 1:
                    // Zero counts as set; only negative values, such as the -1 default, count as
                    // missing.
                    return tTimeMs >= 0 && ptsMs >= 0 && cTimeMs >= 0;
                case 0:
                case 6:
                    return pkt_pts >= 0 && vframe_time >= 0;
                case 2:
                case 4:
                case 5:
                    return pkt_pts >= 0 && startPts >= 0 && endPts >= 0;
                case 3:
                    return pkt_pts >= 0 && vframe_time >= 0 && seekSerial >= 0;
                default:
                    // Any other type, including the default clock_type of -1, is never valid
                    // whatever the fields hold.
                    return false;
            }
        }
    }
}
