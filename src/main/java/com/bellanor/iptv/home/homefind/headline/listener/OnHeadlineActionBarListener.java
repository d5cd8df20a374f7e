package com.bellanor.iptv.home.homefind.headline.listener;

/**
 * ActionBar的监听器
 */
public interface OnHeadlineActionBarListener {
    /**
     * 点击返回
     */
    void onClickBack();

}
