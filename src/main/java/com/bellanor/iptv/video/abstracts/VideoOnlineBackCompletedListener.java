package com.bellanor.iptv.video.abstracts;

/**
 * 电视回看完成的回调
 *
 */

public interface VideoOnlineBackCompletedListener<T> {
    /**
     * 电视回看完成的回调
     */
    void onlineBackCompleted(T bean);
}
