/*
 * Supplies the EPG entry page fragment, creating it on the first request and returning the same
 * instance after that; no UI manager is provided.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homefind.epg.ui.EPGEntryFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class EPGEntryFragmentHandler extends BaseFragmentHandler {
    private EPGEntryFragment epgEntryFragment;

    public static EPGEntryFragmentHandler newInstance() {
        return new EPGEntryFragmentHandler();
    }

    /**
     * The constructor is private, so instances come only from newInstance, each with its own
     * cached fragment.
     */
    private EPGEntryFragmentHandler() {
    }

    @Override
    public AbstractBaseFragment getFragment() {
        if (epgEntryFragment == null) {
            epgEntryFragment = EPGEntryFragment.newInstance();
        }
        return epgEntryFragment;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }


}
