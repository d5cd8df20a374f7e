/*
 * Feeds a ViewPager from a fixed list of fragments through FragmentPagerAdapter, returning the
 * same fragment instance for each position. destroyItem is emptied so pages are never removed once
 * created. After each pager update the optional listener is told the update has finished.
 */
package com.bellanor.iptv.home.homefind.search.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * search system Fragment 适配器
 */
public class SearchFragmentStatePagerAdapter extends FragmentPagerAdapter {
    private ViewPager mViewPager;
    private List<Fragment> mFragmentList;
    private FragmentManager mFragmentManager;
    private PagerFinishUpdataListener listener;

    public SearchFragmentStatePagerAdapter(FragmentManager fm, ViewPager viewPager, List<Fragment> fragmentList) {
        super(fm);
        mViewPager = viewPager;
        mFragmentList = fragmentList;
        mFragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // The list is used as given, so its order and size define the pages and must stay stable
        // while the pager uses it.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size(); // 标签个数
    }

    public interface PagerFinishUpdataListener {
        void onFinishUpdata();
    }


    @Override
    public void finishUpdate(ViewGroup container) {
        // super runs first so FragmentPagerAdapter commits its pending fragment transaction before
        // the listener is notified.
        super.finishUpdate(container);
        if(this.listener != null){
            this.listener.onFinishUpdata();
        }
    }

    /**
     * super is not called, so a fragment scrolled away is never detached and every visited page
     * stays in the FragmentManager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面，保留已创建的Fragment
    }

}
