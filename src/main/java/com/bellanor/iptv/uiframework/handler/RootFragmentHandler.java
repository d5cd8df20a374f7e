/*
 * Root-level handler with no fragment of its own. It exposes the main activity's
 * AppFragmentManager as its UI component manager instead.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.app.AppFragmentManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class RootFragmentHandler extends BaseFragmentHandler{

    private AppFragmentManager mFragmentManager;


    /**
     * The constructor is private, so instances come only from newInstance.
     */
    private RootFragmentHandler() {}

    public static RootFragmentHandler newInstance(){
        return new RootFragmentHandler();
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        // The manager is fetched on each call rather than stored, so it follows whichever main
        // activity the application currently reports.
        return WiseTVClientApp.getInstance().getMainActivity().getAppFragmentManager();
    }

    @Override
    public AbstractBaseFragment getFragment() {
        return null;
    }
}
