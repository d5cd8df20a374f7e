/*
 * Provides the Paike list screen. getFragment creates a PaikeListMainFragment on its first call
 * and hands back that same instance afterwards, and no UI component manager is provided.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homepaike.paike.fragment.PaikeListMainFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class PaikeListFragmentHandler extends BaseFragmentHandler{
    private PaikeListMainFragment paikeListMainFragment;

    public PaikeListFragmentHandler() {
    }

    public static PaikeListFragmentHandler newInstance(){
        return new PaikeListFragmentHandler();
    }

    @Override
    public AbstractBaseFragment getFragment() {
        if (paikeListMainFragment == null) {
            // The cache is per handler, so a fresh handler from newInstance builds a new fragment.
            paikeListMainFragment = PaikeListMainFragment.newInstance();
        }
        return paikeListMainFragment;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }
}
