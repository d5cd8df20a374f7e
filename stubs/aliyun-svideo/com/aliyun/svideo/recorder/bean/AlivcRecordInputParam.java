/* Stand-in for the Aliyun short-video demo module "recorder" (not published): the recorder's settings. */
package com.aliyun.svideo.recorder.bean;

import java.io.Serializable;

/**
 * The fields have no getters in this stub, unlike the recorder module's class. The stub record
 * screen never reads the param it is given.
 */
public class AlivcRecordInputParam implements Serializable {

    private int resolutionMode;
    private int ratioMode;
    private int maxDuration;
    private int minDuration;
    private int videoQuality;
    private int gop;
    private int videoCodec;

    public static class Builder {
        private final AlivcRecordInputParam param = new AlivcRecordInputParam();

        public Builder setResolutionMode(int resolutionMode) {
            param.resolutionMode = resolutionMode;
            return this;
        }

        public Builder setRatioMode(int ratioMode) {
            param.ratioMode = ratioMode;
            return this;
        }

        public Builder setMaxDuration(int maxDuration) {
            param.maxDuration = maxDuration;
            return this;
        }

        public Builder setMinDuration(int minDuration) {
            param.minDuration = minDuration;
            return this;
        }

        public Builder setVideoQuality(int videoQuality) {
            param.videoQuality = videoQuality;
            return this;
        }

        public Builder setGop(int gop) {
            param.gop = gop;
            return this;
        }

        public Builder setVideoCodec(int videoCodec) {
            param.videoCodec = videoCodec;
            return this;
        }

        public AlivcRecordInputParam build() {
            return param;
        }
    }
}
