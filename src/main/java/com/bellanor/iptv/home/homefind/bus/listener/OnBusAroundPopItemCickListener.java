/*
 * Callback that receives the station name picked from a surrounding-stations list.
 */
package com.bellanor.iptv.home.homefind.bus.listener;

/**
 * 描述：周边站点列表点击事件
 */
public interface OnBusAroundPopItemCickListener {

    void onPopItemClickListener(String station);

}
