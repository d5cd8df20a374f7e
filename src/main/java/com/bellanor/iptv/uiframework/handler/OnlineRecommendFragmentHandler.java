/*
 * Provides the live guidance screen. getFragment creates a TvOnlineGuidanceMainFragment on its
 * first call and hands back that same instance afterwards, and no UI component manager is
 * provided.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeonline.guidance.fragment.TvOnlineGuidanceMainFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class OnlineRecommendFragmentHandler extends BaseFragmentHandler{

    private TvOnlineGuidanceMainFragment instance;

    public OnlineRecommendFragmentHandler() {
    }

    public static OnlineRecommendFragmentHandler newInstance(){
        return new OnlineRecommendFragmentHandler();
    }

    @Override
    public AbstractBaseFragment getFragment() {
        if (instance == null) {
            // The cache is per handler, so a fresh handler from newInstance builds a new fragment.
            instance = TvOnlineGuidanceMainFragment.newInstance();
        }
        return instance;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }
}
