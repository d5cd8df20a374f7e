package com.cyvenor.ssp;

import com.cyvenor.ssp.bean.VideoBean;
import com.cyvenor.ssp.bean.VideoDetailInfoBean;

/**
 * One row of the play-detail list: the description (its detail), the ad slot, an error (its
 * message) or a recommended video.
 */
public class DetailItem {
    public int type;
    public VideoDetailInfoBean detailInfo;
    public VideoBean videoBean;
    public String message;
    /** A description row without detail data. */
    public boolean placeholder;
    /** The first recommendation. */
    public boolean first;

    public DetailItem(int type) {
        this.type = type;
    }

    public DetailItem(int type, VideoDetailInfoBean detailInfo) {
        this.type = type;
        this.detailInfo = detailInfo;
    }

    public DetailItem(int type, VideoBean videoBean) {
        this.type = type;
        this.videoBean = videoBean;
    }
}
