/*
 * Supplies the find-page fragment, creating it once on the first request and reusing it after
 * that; no UI manager is provided.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homefind.HomeFindFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class HomeFindFragmentHandler extends BaseFragmentHandler {
    private HomeFindFragment homeFindFragment;

    public static HomeFindFragmentHandler newInstance() {
        return new HomeFindFragmentHandler();
    }

    /**
     * The constructor is private, so handlers are made only through newInstance, and each handler
     * keeps its own fragment.
     */
    private HomeFindFragmentHandler() {
    }

    @Override
    public AbstractBaseFragment getFragment() {
        if (homeFindFragment==null){
            homeFindFragment=HomeFindFragment.newInstance();
        }
        return homeFindFragment;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }


}
