/*
 * Callbacks for the bus module's action bar: head, map, centre area, menu, notify, confirm and
 * back clicks.
 */
package com.bellanor.iptv.home.homefind.bus.listener;

public  interface  OnMainBusActionBarListener {
    void onClickHead();

    void onClickMap();

    void onClickLayoutCenter();

    void onClickOpenMenu();

    void onClickNotify();

    void onClickConfirm();

    void onClickBack();
}
