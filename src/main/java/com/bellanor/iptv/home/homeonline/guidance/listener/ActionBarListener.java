/*
 * Callback for a press on the action bar's back button.
 */
package com.bellanor.iptv.home.homeonline.guidance.listener;

public interface ActionBarListener {
    /**
     * 点击ActionBar上的“返回”按钮
     */
    void onClickBack();
}
