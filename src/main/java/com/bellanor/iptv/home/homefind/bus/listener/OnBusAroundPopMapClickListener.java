/*
 * Callback with no arguments, fired when the surrounding-stations map is tapped.
 */
package com.bellanor.iptv.home.homefind.bus.listener;

/**
 * 描述：周边站点列表地图点击事件
 */
public interface OnBusAroundPopMapClickListener {

    void onPopMapClickListener();

}
