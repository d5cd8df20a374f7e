/*
 * Supplies the favorites page fragment. It reuses the fragment already registered in the main
 * activity's support FragmentManager under the class-name tag, or else creates one; no UI manager
 * is offered.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeuser.favourite.ui.FavoritePageFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class FavoriteFragmentHandler extends BaseFragmentHandler {
    public static FavoriteFragmentHandler newInstance() {
        return new FavoriteFragmentHandler();
    }

    private FavoriteFragmentHandler() {
    }

    @Override
    public AbstractBaseFragment getFragment() {
        FavoritePageFragment fragment = (FavoritePageFragment) WiseTVClientApp.getInstance().getMainActivity().
                getSupportFragmentManager().
                findFragmentByTag(FavoritePageFragment.class.getName());
        // The new fragment is not kept, so each call made before a fragment is added under that
        // tag yields a different instance.
        return fragment == null ? com.bellanor.iptv.home.homeuser.favourite.ui.FavoritePageFragment.newInstance() : fragment;


    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }


}
