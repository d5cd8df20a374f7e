/*
 * Supplies the home-page on-demand screen: getFragment creates one RecommendVodMainFragment on its
 * first call and returns it again afterwards, and no UI component manager is provided.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homerecommend.vod.fragment.RecommendVodMainFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

/**
 * 首页_点播
 */

public class MainVodFragmentHandler extends BaseFragmentHandler{
    private RecommendVodMainFragment recommendVodMainFragment;

    public MainVodFragmentHandler() {
    }

    public static MainVodFragmentHandler newInstance(){
        return new MainVodFragmentHandler();
    }

    @Override
    public AbstractBaseFragment getFragment() {
        if (recommendVodMainFragment == null) {
            // The cache is per handler, so each handler from newInstance builds its own fragment.
            recommendVodMainFragment = RecommendVodMainFragment.newInstance();
        }
        return recommendVodMainFragment;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }
}
