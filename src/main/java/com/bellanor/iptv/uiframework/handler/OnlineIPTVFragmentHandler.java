/*
 * Provides the IPTV live screen. getFragment creates an IPTVMainFragment on its first call and
 * returns the same one on later calls, and no UI component manager is provided.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeonline.iptvonline.ui.IPTVMainFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class OnlineIPTVFragmentHandler extends BaseFragmentHandler{

    private IPTVMainFragment instance;

    public OnlineIPTVFragmentHandler(){
    }

    public static OnlineIPTVFragmentHandler newInstance(){return  new OnlineIPTVFragmentHandler();}

    @Override
    public AbstractBaseFragment getFragment() {
        if (instance == null) {
            instance = IPTVMainFragment.newInstance();
        }
        return instance;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }
}
