/*
 * Supplies the home-page member screen: getFragment creates one RecommendVipMainFragment on its
 * first call and returns it again afterwards, and no UI component manager is provided.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homerecommend.vip.fragment.RecommendVipMainFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

/**
 * 首页_会员
 */

public class MainVipFragmentHandler extends BaseFragmentHandler{
    private RecommendVipMainFragment recommendVodMainFragment;

    public MainVipFragmentHandler() {
    }

    public static MainVipFragmentHandler newInstance(){
        return new MainVipFragmentHandler();
    }

    @Override
    public AbstractBaseFragment getFragment() {
        if (recommendVodMainFragment == null) {
            // The cache is per handler, so each handler from newInstance builds its own fragment.
            recommendVodMainFragment = RecommendVipMainFragment.newInstance();
        }
        return recommendVodMainFragment;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }
}
