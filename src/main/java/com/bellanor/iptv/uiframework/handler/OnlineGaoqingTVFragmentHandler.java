/*
 * Provides a TVOnlineMainFragment opened with a fixed label, built on the first getFragment call
 * and then reused by this handler.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeonline.tvonline.ui.TVOnlineMainFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class OnlineGaoqingTVFragmentHandler extends BaseFragmentHandler{

    private TVOnlineMainFragment instance;

    public OnlineGaoqingTVFragmentHandler(){
    }

    public static OnlineGaoqingTVFragmentHandler newInstance(){return  new OnlineGaoqingTVFragmentHandler();}

    @Override
    public AbstractBaseFragment getFragment() {
        if (instance == null) {
            // The label argument is what separates this screen from the sibling handlers that also
            // build TVOnlineMainFragment.
            instance = TVOnlineMainFragment.newInstance("活动");
        }
        return instance;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }
}
