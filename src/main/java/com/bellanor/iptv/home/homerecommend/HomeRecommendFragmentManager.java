/*
 * Tracks the current recommendation page for the framework and keeps the host fragment's pager on
 * it.
 */
package com.bellanor.iptv.home.homerecommend;

import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class HomeRecommendFragmentManager extends BaseUiManager {

    private HomeRecommendFragment homeRecommendFragment;
    private AbstractBaseFragment currentFragment;
    private ViewPager mViewPager;


    public HomeRecommendFragmentManager(HomeRecommendFragment homeRecommendFragment) {
        super();
        this.homeRecommendFragment = homeRecommendFragment;
    }


    @Override
    public void switchUiComponent(AbstractBaseFragment fragment) {
        currentFragment = fragment;
        mViewPager = homeRecommendFragment.getViewPager();
        if (mViewPager != null) {
            mViewPager.setCurrentItem(homeRecommendFragment.getSubFragments().indexOf(fragment));
        }
        currentFragment.initActionBar();
    }

    public AbstractBaseFragment getCurrentFragment() {

        // Before any switch, falls back to the host pager's current page.
        if (currentFragment == null) {
            currentFragment = (AbstractBaseFragment) homeRecommendFragment.getCurrentFragment();
        }
        return currentFragment;
    }

}
