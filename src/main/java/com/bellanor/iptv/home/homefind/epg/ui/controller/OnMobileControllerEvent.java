/*
 * Callbacks fired by EPGControllerView for the four swipe directions and a tap (OK); it never
 * calls the back or volume callbacks.
 */
package com.bellanor.iptv.home.homefind.epg.ui.controller;

public interface OnMobileControllerEvent {
    /**
     * 左滑操作
     */
    void onEventLeft();
    /**
     * 右侧手势操作
     */
    void onEventRight();
    /**
     * 向上手势操作
     */
    void onEventUp();
    /**
     * 向下手势操作
     */
    void onEventDown();
    /**
     * 点击操作
     */
    void onEventOK();

    void onEventBack();

    void onEventVolumeReduce();

    void onEventVolumeAdd();
}
