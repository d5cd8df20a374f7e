/*
 * Supplies the HomePersonalFragment page, creating it on the first getFragment call and reusing it
 * after that; getUiComponentManager returns null.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeuser.HomePersonalFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class HomeUserFragmentHandler extends BaseFragmentHandler {
    private HomePersonalFragment homePersonalFragment;

    public static HomeUserFragmentHandler newInstance() {
        return new HomeUserFragmentHandler();
    }

    private HomeUserFragmentHandler() {
    }

    @Override
    public AbstractBaseFragment getFragment() {
        // The null check means the fragment is created once per handler, and since newInstance
        // gives a new handler, it also gives a new fragment.
        if (homePersonalFragment==null){
            homePersonalFragment= HomePersonalFragment.newInstance();
        }
        return homePersonalFragment;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }


}
