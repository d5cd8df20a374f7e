/*
 * Provides the radio screen. getFragment creates a HomeRadioFragment on its first call and hands
 * back that same instance afterwards, and no UI component manager is provided.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeradio.HomeRadioFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class OnlineRadioFragmentHandler extends BaseFragmentHandler{

    private HomeRadioFragment radioMainFragment;

    public OnlineRadioFragmentHandler() {
    }

    public static OnlineRadioFragmentHandler newInstance(){
        return new OnlineRadioFragmentHandler();
    }

    @Override
    public AbstractBaseFragment getFragment() {
        if (radioMainFragment == null) {
            // The cache is per handler, so a fresh handler from newInstance builds a new fragment.
            radioMainFragment = HomeRadioFragment.newInstance();
        }
        return radioMainFragment;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }
}
