/*
 * Supplies the first-scene list fragment, which is created lazily on the first getFragment call
 * and reused afterwards by this handler; getUiComponentManager returns null.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homepaike.firstscene.fragment.FirstSceneMainListFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class FirstScenceFragmentHandler extends BaseFragmentHandler {
    private FirstSceneMainListFragment mFirstSceneMainListFragment;

    public static FirstScenceFragmentHandler newInstance() {
        return new FirstScenceFragmentHandler();
    }

    @Override
    public AbstractBaseFragment getFragment() {
        // The cache belongs to each handler, and newInstance always builds a new handler, so two
        // handlers hold two separate fragments.
        if (mFirstSceneMainListFragment==null){
            mFirstSceneMainListFragment= FirstSceneMainListFragment.newInstance();
        }
        return mFirstSceneMainListFragment;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }


}
