/*
 * Supplies the home-page topic screen: getFragment creates one RecommendSubjectMainFragment on its
 * first call and returns that same object afterwards, while getUiComponentManager offers no UI
 * manager.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homerecommend.subject.fragment.RecommendSubjectMainFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

/**
 * 首页_专题
 */

public class MainSubjectFragmentHandler extends BaseFragmentHandler{
    private RecommendSubjectMainFragment recommendVodMainFragment;

    public MainSubjectFragmentHandler() {
    }

    public static MainSubjectFragmentHandler newInstance(){
        return new MainSubjectFragmentHandler();
    }

    @Override
    public AbstractBaseFragment getFragment() {
        // The cache is per handler, so each handler from newInstance makes its own fragment, but
        // repeated calls on one handler do not.
        if (recommendVodMainFragment == null) {
            recommendVodMainFragment = RecommendSubjectMainFragment.newInstance();
        }
        return recommendVodMainFragment;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }
}
