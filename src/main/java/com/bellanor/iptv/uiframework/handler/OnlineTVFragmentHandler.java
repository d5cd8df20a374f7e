/*
 * Provides a TVOnlineMainFragment built on the first getFragment call and then reused by this
 * handler.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeonline.tvonline.ui.TVOnlineMainFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class OnlineTVFragmentHandler extends BaseFragmentHandler{

    private TVOnlineMainFragment instance;

    public OnlineTVFragmentHandler(){
    }

    public static OnlineTVFragmentHandler newInstance(){return  new OnlineTVFragmentHandler();}

    @Override
    public AbstractBaseFragment getFragment() {
        if (instance == null) {
            // An empty label is passed here, rather than one of the named labels that the sibling
            // TVOnlineMainFragment handlers use.
            instance = TVOnlineMainFragment.newInstance("");
        }
        return instance;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }
}
