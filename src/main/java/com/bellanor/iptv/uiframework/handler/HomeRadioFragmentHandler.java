/*
 * Supplies the radio home fragment, which is created on the first request and cached in this
 * handler; there is no UI manager.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeradio.HomeRadioFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class HomeRadioFragmentHandler extends BaseFragmentHandler {
    private HomeRadioFragment homeRadioFragment;

    /**
     * No private constructor is declared, so new HomeRadioFragmentHandler() works as well as
     * newInstance, and either way each handler has its own fragment cache.
     */
    public static HomeRadioFragmentHandler newInstance() {
        return new HomeRadioFragmentHandler();
    }

    @Override
    public AbstractBaseFragment getFragment() {
        if (homeRadioFragment==null){
            homeRadioFragment= HomeRadioFragment.newInstance();
        }
        return homeRadioFragment;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }


}
