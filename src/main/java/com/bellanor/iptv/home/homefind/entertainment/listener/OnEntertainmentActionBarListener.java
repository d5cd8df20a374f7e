/*
 * Callbacks for an action bar's back, right and open-menu clicks.
 */
package com.bellanor.iptv.home.homefind.entertainment.listener;

public interface OnEntertainmentActionBarListener {
    void onClickBack();

    void onClickRight();

    void onClickOpenMenu();
}
