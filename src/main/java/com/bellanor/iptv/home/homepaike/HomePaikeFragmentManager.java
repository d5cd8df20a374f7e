/*
 * Tracks which sub-fragment of the paike tab is current. When switched, it moves the tab's
 * ViewPager to that fragment's position in the tab's page list, then has the fragment set up the
 * action bar.
 */
package com.bellanor.iptv.home.homepaike;

import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.abstracts.AbstractHomeFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class HomePaikeFragmentManager extends BaseUiManager {

    private HomePaikeFragment homePaikeFragment;
    /**
     * Last fragment passed to switchUiComponent; HomePaikeFragment.onRightBtnClick forwards clicks
     * to it.
     */
    private AbstractHomeFragment currentFragment;

    public HomePaikeFragmentManager(HomePaikeFragment homePaikeFragment) {
        this.homePaikeFragment = homePaikeFragment;
    }

    @Override
    public void switchUiComponent(AbstractBaseFragment mCurrentFragment) {
        // The fragment must be an AbstractHomeFragment, or the cast throws.
        currentFragment = (AbstractHomeFragment) mCurrentFragment;
        ViewPager viewPager = homePaikeFragment.getViewPager();
        // The pager is null until the tab's view is created, in which case only the current
        // fragment and action bar are updated.
        if(viewPager != null) {
            int index = homePaikeFragment.getSubFragmentList().indexOf(mCurrentFragment);
            viewPager.setCurrentItem(index);

        }
        currentFragment.initActionBar();
    }

    public AbstractHomeFragment getCurrentFragment(){
        return currentFragment;
    }
}
