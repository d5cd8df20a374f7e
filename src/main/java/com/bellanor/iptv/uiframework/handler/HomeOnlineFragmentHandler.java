/*
 * Supplies the online home fragment and a HomeOnlineFragmentManager bound to it. Both are created
 * lazily and cached in this handler.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeonline.HomeOnlineFragment;
import com.bellanor.iptv.home.homeonline.HomeOnlineFragmentManager;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class HomeOnlineFragmentHandler extends BaseFragmentHandler {
    private HomeOnlineFragmentManager mFragmentManager;
    private HomeOnlineFragment homeOnlineFragment;

    public static HomeOnlineFragmentHandler newInstance() {
        return new HomeOnlineFragmentHandler();
    }

    private HomeOnlineFragmentHandler() {
    }

    @Override
    public AbstractBaseFragment getFragment() {
        if (homeOnlineFragment==null){
            homeOnlineFragment= HomeOnlineFragment.newInstance();
        }
        return homeOnlineFragment;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        // Building the manager through getFragment ties it to the same cached fragment that
        // getFragment returns later.
        if (null==mFragmentManager){
            // The cast holds because getFragment only ever stores a HomeOnlineFragment.
            HomeOnlineFragment fragment= (HomeOnlineFragment) getFragment();
            mFragmentManager=new HomeOnlineFragmentManager(fragment);
        }
        return mFragmentManager;
    }
}
