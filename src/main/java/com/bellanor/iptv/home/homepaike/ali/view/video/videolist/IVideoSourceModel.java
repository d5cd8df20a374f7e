/*
 * Read-only view of one playable video: its source type, URL or VidSts source object, play URL,
 * first-frame value and an id.
 */
package com.bellanor.iptv.home.homepaike.ali.view.video.videolist;

import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

public interface IVideoSourceModel {
    VideoSourceType getSourceType();
    UrlSource getUrlSource();
    VidSts getVidStsSource();
    String getPlayUrl();
    String getFirstFrame();
    String getUUID();
}
