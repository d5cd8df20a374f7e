/*
 * Base radio page fragment that implements the radio action bar listener with empty callbacks and
 * a no-op action bar setup, leaving subclasses to override only the actions they handle;
 * newInstance builds a plain instance with no arguments.
 */
package com.bellanor.iptv.home.homeonline.radio.ui;

import android.os.Bundle;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeonline.radio.listener.RadioActionBarListener;

public class RadioMainBaseFragment extends AbstractBaseFragment implements RadioActionBarListener {

    public static RadioMainBaseFragment newInstance() {
        return new RadioMainBaseFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initActionBar() {
    }

    @Override
    public void onClickOpenMenu() {

    }

    @Override
    public void onClickOnlineButton() {

    }

    @Override
    public void onClickBack() {

    }

    @Override
    public void onClickHead() {

    }
}
