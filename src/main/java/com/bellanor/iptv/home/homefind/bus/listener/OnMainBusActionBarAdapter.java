/*
 * Implements all seven action bar callbacks as empty methods, so a listener can extend it and
 * override only the clicks it handles while the rest do nothing.
 */
package com.bellanor.iptv.home.homefind.bus.listener;

public class OnMainBusActionBarAdapter implements OnMainBusActionBarListener{
    @Override
    public void onClickHead() {
    }

    @Override
    public void onClickMap() {
    }

    @Override
    public void onClickLayoutCenter() {
    }

    @Override
    public void onClickOpenMenu() {
    }

    @Override
    public void onClickNotify() {
    }

    @Override
    public void onClickConfirm() {
    }

    @Override
    public void onClickBack() {

    }
}
