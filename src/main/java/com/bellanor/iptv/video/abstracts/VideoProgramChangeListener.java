package com.bellanor.iptv.video.abstracts;

/**
 * 节目切换的回调
 *
 */

public interface VideoProgramChangeListener<T> {
    /**
     * 节目切换的回调
     */
    void onVideoProgramChange(T bean);
}
