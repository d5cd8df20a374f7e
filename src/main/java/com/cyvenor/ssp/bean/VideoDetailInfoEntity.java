package com.cyvenor.ssp.bean;

import com.cyvenor.ssp.bean.config.SspSpaceConfig;

/** Answer of the video-detail request: the video and its space's settings. */
public class VideoDetailInfoEntity {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public VideoDetailInfoBean video;
        public SspSpaceConfig spaceCfg;
    }
}
