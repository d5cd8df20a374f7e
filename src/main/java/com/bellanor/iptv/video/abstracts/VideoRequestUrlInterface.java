package com.bellanor.iptv.video.abstracts;

import android.content.Context;

/**
 * 播放器请求播放url接口
 *
 */

public interface VideoRequestUrlInterface {
    /**
     * 播放器请求播放url接口
     * @param context activity对象
     * @param contentProvider 决定ui组件内容的容器
     */
    void requestUrl(Context context, VideoContentProvider contentProvider);
}
