/*
 * Hosts the guide's stack of child screens and forwards action-bar and back handling to it.
 * onCreateView makes a TvOnlineGuidanceFragmentManager and pushes the recommendation screen as the
 * first entry. Child screens such as the detail list pop themselves through
 * getmTvOnlineGuidanceFragmentManager.
 */
package com.bellanor.iptv.home.homeonline.guidance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeonline.guidance.manager.TvOnlineGuidanceFragmentManager;

/**
 * 程序指南界面路由
 * 默认显示推荐界面：TvOnlineGuidanceRecommendFragment
 */

public class TvOnlineGuidanceMainFragment extends TvOnlineGuidanceBaseFragment {

    private TvOnlineGuidanceFragmentManager mTvOnlineGuidanceFragmentManager;

    public static TvOnlineGuidanceMainFragment newInstance() {
        TvOnlineGuidanceMainFragment fragment;
        fragment = new TvOnlineGuidanceMainFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created anew each time the view is created, so the stack restarts at the recommendation
        // screen.
        mTvOnlineGuidanceFragmentManager = new TvOnlineGuidanceFragmentManager(TvOnlineGuidanceMainFragment.this);
        mTvOnlineGuidanceFragmentManager.pushFragment(TvOnlineGuidanceRecommendFragment.newInstance());
        return inflater.inflate(R.layout.fragment_tvonline_guidance_main, container, false);
    }

    public TvOnlineGuidanceFragmentManager getmTvOnlineGuidanceFragmentManager() {
        return mTvOnlineGuidanceFragmentManager;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 返回到此页面重新初始化标题栏
        if(!hidden){
            initActionBar();
        }
    }

    @Override
    public void initActionBar() {
        // The current child rebuilds the title, so it matches the screen on top of the stack.
        getmTvOnlineGuidanceFragmentManager().getCurrentFragment().initActionBar();
    }

    // 处理back键：栈顶不是推荐界面时弹出当前界面
    public boolean handleBackEvent() {
        // Returns true after popping a screen. It returns false when the manager is not yet made
        // or the recommendation screen is on top, leaving the back press to the caller.
        if(mTvOnlineGuidanceFragmentManager != null && !(mTvOnlineGuidanceFragmentManager.getStackTopFragment() instanceof TvOnlineGuidanceRecommendFragment)) {
            mTvOnlineGuidanceFragmentManager.popFragment();
            return true;
        } else {
            return false;
        }
    }
}
