/*
 * Callbacks for clicks on the action bar's title and left menu.
 */
package com.bellanor.iptv.home.homerecommend.vod.actionInterface;

public interface VodActionBarListener {
    void onClickTitle();
    void onClickLeftMenu() ;
}
