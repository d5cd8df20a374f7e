/*
 * Serves a fixed list of fragments to a ViewPager by position. The page count comes from the list,
 * and a null list gives zero pages, so getItem is never asked for one.
 */
package com.bellanor.iptv.home.homerecommend.vod.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one fragment each, kept alive while the pager lives.
 */
public class VodFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Shared with the caller, not copied; after the list changes, call notifyDataSetChanged on
     * this adapter before the pager sees the new count.
     */
    private List<Fragment> mFragmentsList;

    public VodFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentsList) {
        super(fm);
        mFragmentsList = fragmentsList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentsList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentsList == null ? 0 : mFragmentsList.size();
    }
}
