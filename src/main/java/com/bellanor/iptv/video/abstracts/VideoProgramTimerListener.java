package com.bellanor.iptv.video.abstracts;

/**
 * 节目时间回调
 *
 */

public interface VideoProgramTimerListener<T> {
    /**
     * 节目时间回调
     */
    void onVideoTimerChange(T bean, String programStartTime, String programEndTime);
}
