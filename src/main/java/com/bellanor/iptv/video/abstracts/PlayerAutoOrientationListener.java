package com.bellanor.iptv.video.abstracts;

/**
 * 决定播放器竖屏、横屏，小屏、全屏
 *
 */

public interface PlayerAutoOrientationListener {
    /**
     * 竖屏状态
     */
    void portrait();

    /**
     * 横屏状态
     */
    void landscape();
}
