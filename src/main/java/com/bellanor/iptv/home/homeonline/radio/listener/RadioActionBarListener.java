/*
 * Click callbacks for the radio action bar; RadioActionBarManager invokes onClickBack, onClickHead
 * and onClickOpenMenu.
 */
package com.bellanor.iptv.home.homeonline.radio.listener;

public interface RadioActionBarListener {
    public void onClickBack();

    public void onClickHead();

    public void onClickOnlineButton();

    public void onClickOpenMenu();
}
