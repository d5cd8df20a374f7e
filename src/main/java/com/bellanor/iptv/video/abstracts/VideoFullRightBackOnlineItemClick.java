package com.bellanor.iptv.video.abstracts;

/**
 * 第三级界面 回看列表点击的回调
 *
 */

public interface VideoFullRightBackOnlineItemClick<T> {
    /**
     * 第三级界面 回看列表某一个条目点击的回调
     */
    void onFRBackOnlineItemClick(T bean);
}
