/* Stand-in for the Aliyun short-video demo module "editor" (not published): the editor's settings. */
package com.aliyun.svideo.editor.bean;

import java.io.Serializable;

public class AlivcEditInputParam implements Serializable {

    private int ratio;
    private int scaleMode;
    private int videoQuality;
    private int frameRate;
    private int gop;

    public static class Builder {
        private final AlivcEditInputParam param = new AlivcEditInputParam();

        public Builder setRatio(int ratio) {
            param.ratio = ratio;
            return this;
        }

        public Builder setScaleMode(int scaleMode) {
            param.scaleMode = scaleMode;
            return this;
        }

        public Builder setVideoQuality(int videoQuality) {
            param.videoQuality = videoQuality;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            param.frameRate = frameRate;
            return this;
        }

        public Builder setGop(int gop) {
            param.gop = gop;
            return this;
        }

        public AlivcEditInputParam build() {
            return param;
        }
    }
}
