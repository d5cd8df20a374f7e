/*
 * Supplies the VIP home fragment and a HomeVipFragmentManager wrapping it, and each is created
 * once and cached in the handler.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homevip.HomeVipFragment;
import com.bellanor.iptv.home.homevip.HomeVipFragmentManager;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class HomeVipFragmentHandler extends BaseFragmentHandler {
    private HomeVipFragmentManager mFragmentManager;
    private HomeVipFragment homeVipFragment;

    public static HomeVipFragmentHandler newInstance() {
        return new HomeVipFragmentHandler();
    }

    /**
     * The constructor is private, so handlers come only from newInstance.
     */
    private HomeVipFragmentHandler() {
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        // The manager is built from getFragment, so it and later getFragment calls share one
        // fragment instance whichever method runs first.
        if (null==mFragmentManager){
            HomeVipFragment fragment= (HomeVipFragment) getFragment();
            mFragmentManager=new HomeVipFragmentManager(fragment);
        }
        return mFragmentManager;
    }

    @Override
    public AbstractBaseFragment getFragment() {
        if (homeVipFragment==null){
            homeVipFragment=HomeVipFragment.newInstance();
        }
        return homeVipFragment;
    }


}
