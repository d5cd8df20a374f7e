package com.teltenix.ads.api.boot;

import android.view.ViewGroup;

import com.teltenix.ads.api.VideoViewHolder;

/**
 * Request config of player ads (pre-roll and the ads during the content): the content's video
 * view and the view the ads are laid over.
 */
public class DefaultAdConfig extends AdConfig {

    public DefaultAdConfig(VideoViewHolder videoViewHolder, ViewGroup container) {
        this.videoViewHolder = videoViewHolder;
        this.container = container;
        this.adType = "ADS_ONLINE_VIDEO";
        this.videoSource = "ADS_ONLINE_VIDEO";
    }
}
