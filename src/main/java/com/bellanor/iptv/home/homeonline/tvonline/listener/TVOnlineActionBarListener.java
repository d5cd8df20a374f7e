/*
 * Callback contract for action-bar events: a back press and an online-button press.
 */
package com.bellanor.iptv.home.homeonline.tvonline.listener;

public interface TVOnlineActionBarListener{
    void onClickBack();

    void onClickOnlineButton();
}
