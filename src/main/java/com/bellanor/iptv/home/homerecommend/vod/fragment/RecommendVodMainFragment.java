/*
 * Hosts the video-on-demand pages of the recommend tab and hands page switching to a
 * RecommendVodFragmentManager. The manager is created lazily with this fragment as its owner. When
 * the view is created, and on every visibility change, the manager shows its current child page.
 * Back presses and like-refreshes are also passed on to the manager. initActionBar puts the shared
 * home action bar in recommend mode, then lets a VodSubPagerFragment child adjust the bar further.
 * showHomeRecommendTitleView finds the HomeRecommendFragment through the framework handler
 * registry and shows or hides its title bar.
 */
package com.bellanor.iptv.home.homerecommend.vod.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homerecommend.HomeRecommendFragment;
import com.bellanor.iptv.home.homerecommend.vod.manager.RecommendVodFragmentManager;
import com.bellanor.iptv.home.manager.HomeActionBarManager;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.handler.HomeRecommendFragmentHandler;

/**
 * 推荐模块，点播底层Fragment管理
 * 1.管理点播模块的Fragment切换
 * 2.管理点播模块在ActionBar变化前与变化后
 */
public class RecommendVodMainFragment extends VodBaseFragment {
    private View rootView;
    /**
     * Public, and null until getVodFragmentManager first runs, so read it through that getter.
     */
    public RecommendVodFragmentManager vodFragmentManager;

    public static RecommendVodMainFragment newInstance(){
        return new RecommendVodMainFragment();
    }

    public RecommendVodMainFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root layout attributes in vod_main_fragment are not
        // resolved against the container.
        rootView = inflater.inflate(R.layout.vod_main_fragment, null);
        // On the first run, this call creates the manager through getVodFragmentManager, before
        // showCurrentFragment uses it.
        initActionBar();
        getVodFragmentManager().showCurrentFragment();

        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs for both hiding and showing, so the manager is asked to show its current page
        // either way.
        getVodFragmentManager().showCurrentFragment();
    }

    /**处理back键的回退事件*/
    public boolean handleBackPressed() {
        // Returns the manager's popBackStack result unchanged; onBackPress below does the same.
        return getVodFragmentManager().popBackStack();
    }

    public RecommendVodFragmentManager getVodFragmentManager() {
        if (vodFragmentManager == null) {
            vodFragmentManager = new RecommendVodFragmentManager(this);
        }
        return vodFragmentManager;
    }

    @Override
    public void refreshVodListLike() {
        // Needs the manager to have a current fragment; a null one would throw here.
        getVodFragmentManager().getCurrentFragment().refreshVodListLike();
    }

    public boolean onBackPress(){
        return getVodFragmentManager().popBackStack();
    }

    @Override
    public void initActionBar() {
        HomeActionBarManager.getInstance().setMode(HomeActionBarManager.ActionBarEnum.ACTIONBAR_RECOMMEND);
        // Only a VodSubPagerFragment child gets to apply its own action bar setup. Any other child
        // keeps the recommend mode set just above.
        if (getVodFragmentManager().getCurrentFragment() instanceof VodSubPagerFragment){
            getVodFragmentManager().getCurrentFragment().initActionBar();
        }
    }

    /**
     * 方法说明：显示隐藏首页推荐模块的主导航<br>
     *
     * @param isVisible true 显示，false 隐藏
     */

    public void showHomeRecommendTitleView(boolean isVisible){
        // Needs a registered node for HomeRecommendFragmentHandler whose handler fragment is a
        // HomeRecommendFragment. Otherwise this chain throws.
        HomeRecommendFragment homeRecommendFragment = (HomeRecommendFragment) FrameWorkManager.getInstance()
                .getNodeByHandlerName(HomeRecommendFragmentHandler.class.getName()).getmHandler().getFragment();
        homeRecommendFragment.showTitleView(isVisible);
    }
}
