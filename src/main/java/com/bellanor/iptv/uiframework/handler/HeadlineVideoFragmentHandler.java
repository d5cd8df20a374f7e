/*
 * Supplies the headline home fragment, looking it up first by its class-name tag in the main
 * activity's support FragmentManager; no UI manager is returned.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homefind.headline.fragment.HeadlineHomeFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class HeadlineVideoFragmentHandler extends BaseFragmentHandler {
    public static HeadlineVideoFragmentHandler newInstance() {
        return new HeadlineVideoFragmentHandler();
    }

    @Override
    public AbstractBaseFragment getFragment() {
        HeadlineHomeFragment fragment = (HeadlineHomeFragment) WiseTVClientApp.getInstance().getMainActivity().
                getSupportFragmentManager().
                findFragmentByTag(HeadlineHomeFragment.class.getName());
        // Only an attached fragment with that tag is reused; otherwise each call returns a new
        // fragment that is not cached.
        return fragment == null ? HeadlineHomeFragment.newInstance() : fragment;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }


}
