/*
 * Connects the framework's component switching to the online tab's pager. switchUiComponent
 * records the fragment as current, moves the pager to that fragment's index in the sub-fragment
 * list if the pager exists yet, and has the fragment set up the action bar.
 * HomeOnlineFragment.onBackPressed reads getCurrentFragment to route back presses.
 */
package com.bellanor.iptv.home.homeonline;

import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class HomeOnlineFragmentManager extends BaseUiManager {

    private HomeOnlineFragment homeOnlineFragment;
    private AbstractBaseFragment currentFragment;
    private ViewPager viewPager;

    public HomeOnlineFragmentManager(HomeOnlineFragment homeOnlineFragment) {
        this.homeOnlineFragment = homeOnlineFragment;
    }

    @Override
    public void switchUiComponent(AbstractBaseFragment fragment) {

        currentFragment = fragment;
        viewPager = homeOnlineFragment.getViewPager();
        if (viewPager != null) {
            // A fragment not in the list gives an index of -1, which ViewPager clamps to page 0.
            viewPager.setCurrentItem(homeOnlineFragment.getSubFragmentList().indexOf(fragment));
        }

        currentFragment.initActionBar();
    }

    public AbstractBaseFragment getCurrentFragment() {
        return currentFragment;
    }

}
