/*
 * Hands out one shared recommendation handler and one shared RecommendChildBaseMainFragment. Both
 * are held in static fields, so every caller of newInstance gets the same handler and the same
 * fragment for the life of the process.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homerecommend.recommend.main.RecommendChildBaseMainFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

/**
 * 首页_推荐
 */

public class MainRecommendFragmentHandler extends BaseFragmentHandler{

    private static RecommendChildBaseMainFragment recommendMainFragment;

    private static MainRecommendFragmentHandler handler;

    public MainRecommendFragmentHandler() {
    }

    public static MainRecommendFragmentHandler newInstance(){
        // newInstance creates the fragment eagerly, so it exists before getFragment is first
        // called. getFragment repeats the null check so that handlers made with the public
        // constructor still get the shared fragment.
        if (recommendMainFragment == null) {
            recommendMainFragment = RecommendChildBaseMainFragment.newInstance();
        }
        if (handler == null) {
            handler = new MainRecommendFragmentHandler();
        }
        return handler;
    }

    @Override
    public AbstractBaseFragment getFragment() {
        if (recommendMainFragment == null) {
            recommendMainFragment = RecommendChildBaseMainFragment.newInstance();
        }
        return recommendMainFragment;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }
}
