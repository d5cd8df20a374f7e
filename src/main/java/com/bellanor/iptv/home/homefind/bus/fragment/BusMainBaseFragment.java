/*
 * Gives bus screens empty implementations of every action-bar click and title callback. Subclasses
 * override only the ones they react to, as BusMainFragment does with onClickBack.
 */
package com.bellanor.iptv.home.homefind.bus.fragment;

import com.bellanor.iptv.home.homefind.bus.listener.OnMainBusActionBarListener;
import com.bellanor.iptv.home.homefind.bus.listener.OnMainBusActionBarSetTitleListner;

public class BusMainBaseFragment extends BusBaseFragment
        implements OnMainBusActionBarListener, OnMainBusActionBarSetTitleListner {

    @Override
    public void onClickBack() {

    }

    @Override
    public void onClickConfirm() {

    }

    @Override
    public void onClickHead() {

    }

    @Override
    public void onClickNotify() {

    }

    @Override
    public void onClickLayoutCenter() {

    }

    @Override
    public void onClickMap() {

    }

    @Override
    public void onClickOpenMenu() {

    }

    @Override
    public void onSetTitleListner(String title) {

    }


}
