package com.bellanor.iptv.social.listener;

import android.location.Location;

import com.umeng.comm.core.beans.FeedItem;

/**
 * 点击地理位置信息后的回调
 */
public interface OnLocationClickedListener {

    /**
     * 回调该方法表示跳转到具体位置页
     *
     * @param location Feed数据中包含的位置信息
     * @param feedItem 正在显示的数据,如果不想处理,可忽略
     */
    public void onLocationClicked(Location location, FeedItem feedItem);
}
