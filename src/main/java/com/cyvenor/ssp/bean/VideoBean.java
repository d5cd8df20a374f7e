package com.cyvenor.ssp.bean;

/** One entry of a feed list: type 1 a video (in video), 2 an invalid entry, other types ads. */
public class VideoBean {
    private int type;
    private VideoInfoBean video;

    public int getType() {
        return type;
    }

    public VideoInfoBean getVideo() {
        return video;
    }
}
