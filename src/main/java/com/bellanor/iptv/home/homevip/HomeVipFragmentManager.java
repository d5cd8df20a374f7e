/*
 * Records which VIP sub-fragment the UI framework switched to and turns HomeVipFragment's pager to
 * that fragment's page. HomeVipFragment.onBackPressed reads the recorded fragment back.
 */
package com.bellanor.iptv.home.homevip;

import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class HomeVipFragmentManager extends BaseUiManager {

    private AbstractBaseFragment currentFragment;

    private ViewPager mViewPager;
    
    private HomeVipFragment  homeVipFragment;

    public HomeVipFragmentManager(HomeVipFragment homeVipFragment){
        this.homeVipFragment = homeVipFragment;
    }
    /**
     * 切换UI组件
     *
     * @param fragment 当前UI组件界面
     */
    @Override
    public void switchUiComponent(AbstractBaseFragment fragment) {
        this.currentFragment = fragment;
        // The pager is fetched on every call because it only exists once HomeVipFragment's view is
        // built; before then only the current fragment is recorded.
        mViewPager = homeVipFragment.getViewPager();
        if(mViewPager != null){
            // The page index comes from the fragment's position in the sub-fragment list, so pages
            // must stay in that list's order.
            mViewPager.setCurrentItem(homeVipFragment.getSubFragments().indexOf(fragment));
        }
    }

    public AbstractBaseFragment getCurrentFragment(){
        return currentFragment;
    }
}
