/*
 * Supplies the recommend home fragment and a HomeRecommendFragmentManager built around it. Both
 * are created lazily and kept for the life of the handler.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homerecommend.HomeRecommendFragment;
import com.bellanor.iptv.home.homerecommend.HomeRecommendFragmentManager;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class HomeRecommendFragmentHandler extends BaseFragmentHandler {
    private HomeRecommendFragmentManager mFragmentManager;
    private HomeRecommendFragment homeRecommendFragment;

    public static HomeRecommendFragmentHandler newInstance() {
        return new HomeRecommendFragmentHandler();
    }

    /**
     * The constructor is private, so handlers are created only by newInstance.
     */
    private HomeRecommendFragmentHandler() {
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        // Calling this before getFragment is fine, because the fragment is created here through
        // getFragment and then cached, so both methods keep returning the same fragment.
        if (null==mFragmentManager){
            HomeRecommendFragment fragment= (HomeRecommendFragment) getFragment();
            mFragmentManager=new HomeRecommendFragmentManager(fragment);
        }
        return mFragmentManager;
    }

    @Override
    public AbstractBaseFragment getFragment() {
        if (homeRecommendFragment==null){
            homeRecommendFragment=HomeRecommendFragment.newInstance();
        }
        return homeRecommendFragment;
    }


}
