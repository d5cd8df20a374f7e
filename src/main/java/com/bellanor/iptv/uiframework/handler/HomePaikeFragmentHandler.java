/*
 * Supplies the paike home fragment and a HomePaikeFragmentManager wrapping it, each created at
 * most once per handler instance.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homepaike.HomePaikeFragment;
import com.bellanor.iptv.home.homepaike.HomePaikeFragmentManager;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class HomePaikeFragmentHandler extends BaseFragmentHandler {
    private HomePaikeFragmentManager mFragmentManager;
    private HomePaikeFragment homePaikeFragment;

    public static HomePaikeFragmentHandler newInstance() {
        return new HomePaikeFragmentHandler();
    }

    private HomePaikeFragmentHandler() {
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        // Either method may be called first, because this one creates the fragment through
        // getFragment if it does not exist yet.
        if (null==mFragmentManager){
            // The manager shares the cached fragment, so later getFragment calls return the same
            // object it wraps.
            HomePaikeFragment fragment= (HomePaikeFragment) getFragment();
            mFragmentManager=new HomePaikeFragmentManager(fragment);
        }
        return mFragmentManager;
    }

    @Override
    public AbstractBaseFragment getFragment() {
        if (homePaikeFragment==null){
            homePaikeFragment= HomePaikeFragment.newInstance();
        }
        return homePaikeFragment;
    }


}
