/*
 * Supplies the bus page fragment. It prefers the fragment already registered under its class-name
 * tag in the main activity's support FragmentManager, and on first request it builds a
 * BusFragmentManager around that fragment.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homefind.bus.fragment.BusMainFragment;
import com.bellanor.iptv.home.homefind.bus.manager.BusFragmentManager;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class BusFragmentHandler extends BaseFragmentHandler {
    private BusFragmentManager mFragmentManager;

    public static BusFragmentHandler newInstance() {
        return new BusFragmentHandler();
    }

    @Override
    public AbstractBaseFragment getFragment() {
        BusMainFragment fragment= (BusMainFragment) WiseTVClientApp.getInstance().getMainActivity().
                getSupportFragmentManager().
                findFragmentByTag(BusMainFragment.class.getName());
        // A newly created fragment is not cached, so each call creates a fresh instance until one
        // is added under that tag.
        return fragment==null?BusMainFragment.newInstance():fragment;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        if (null==mFragmentManager){
            // The manager is built once and keeps whichever fragment getFragment returned at that
            // moment.
            BusMainFragment fragment= (BusMainFragment) getFragment();
            mFragmentManager=new BusFragmentManager(fragment);
        }
        return mFragmentManager;
    }


}
