/*
 * Tags telling callers which kind of video source they hold, with an error state beside the three
 * playable kinds.
 */
package com.bellanor.iptv.home.homepaike.ali.view.video.videolist;

public enum VideoSourceType {
    /**
     * 普通Url形式视频资源
     */
    TYPE_URL,
    /**
     * 通过Vid进行STS获取的视频资源
     */
    TYPE_STS,
    /**
     * 直播流
     */
    TYPE_LIVE,
    /**
     * 错误，但是不能直接弹出界面
     */
    TYPE_ERROR_NOT_SHOW
}
