/*
 * Keeps one process-wide handler and one recommend IPTV fragment in static fields. As a result
 * every newInstance call returns the same handler and every getFragment call returns the same
 * fragment.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homerecommend.recommend.iptv.RecommendChildBaseIptvFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

/**
 * 单例
 */
public class IptvRecommmendFragmentHandler extends BaseFragmentHandler {
    private static RecommendChildBaseIptvFragment mRecommendIptvFragment;
    private static IptvRecommmendFragmentHandler handler;

    public static IptvRecommmendFragmentHandler newInstance() {
        // The fragment is created here before the handler exists, so it is already in place on the
        // first getFragment call.
        if (mRecommendIptvFragment==null){
            mRecommendIptvFragment = RecommendChildBaseIptvFragment.newInstance();
        }
        // The handler is created only on the first call, and every later call returns this stored
        // object.
        if (handler==null){
            handler=new IptvRecommmendFragmentHandler();
        }
        return handler;
    }


    @Override
    public AbstractBaseFragment getFragment() {
        if (mRecommendIptvFragment==null){
            mRecommendIptvFragment = RecommendChildBaseIptvFragment.newInstance();
        }
        return mRecommendIptvFragment;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        // This page has no UI manager, so callers get null.
        return null;
    }


}
