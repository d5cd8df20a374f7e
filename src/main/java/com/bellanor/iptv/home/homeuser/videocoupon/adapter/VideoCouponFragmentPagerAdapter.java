/*
 * Serves each page straight from the fragment list given at construction, by index. The list
 * reference is kept, not copied.
 */
package com.bellanor.iptv.home.homeuser.videocoupon.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The two pages of the video coupon screen (my coupons, exchange records), one fragment each.
 */
public class VideoCouponFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragmentList;

    public VideoCouponFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }
}
