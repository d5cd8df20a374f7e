/* Stand-in for the Qiniu PLDroid RTC streaming SDK (no registry serves it): the encoding options of a
 * conference (kept, not applied: nothing is encoded here). */
package com.qiniu.pili.droid.rtcstreaming;

public class RTCConferenceOptions {

    public enum VIDEO_ENCODING_SIZE_RATIO {
        RATIO_4_3,
        RATIO_16_9
    }

    private VIDEO_ENCODING_SIZE_RATIO sizeRatio = VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9;
    private int sizeLevel;
    private int minBitrate;
    private int maxBitrate;
    private int fps;

    public void setVideoEncodingSizeRatio(VIDEO_ENCODING_SIZE_RATIO ratio) {
        sizeRatio = ratio;
    }

    public void setVideoEncodingSizeLevel(int level) {
        sizeLevel = level;
    }

    public void setVideoBitrateRange(int min, int max) {
        minBitrate = min;
        maxBitrate = max;
    }

    public void setVideoEncodingFps(int fps) {
        this.fps = fps;
    }
}
