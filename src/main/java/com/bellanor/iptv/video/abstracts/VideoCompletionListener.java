package com.bellanor.iptv.video.abstracts;

/**
 * 播放结束回调
 *
 */

public interface VideoCompletionListener {
    /**
     * 播放结束回调
     */
    void onVideoCompletion();
}
