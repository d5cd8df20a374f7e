/*
 * Callback that passes a new title string to the bus module.
 */
package com.bellanor.iptv.home.homefind.bus.listener;

/**
 * 描述：设置公交模块标题
 */
public interface OnMainBusActionBarSetTitleListner {

    void onSetTitleListner(String title);

}
