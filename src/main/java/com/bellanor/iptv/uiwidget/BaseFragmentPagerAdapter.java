/*
 * Pages through a caller-supplied list of fragments, with the list's order giving page positions.
 */
package com.bellanor.iptv.uiwidget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragmentsList;

    public BaseFragmentPagerAdapter(@NonNull FragmentManager fm, List<Fragment> mFragmentsList) {
        super(fm);
        this.mFragmentsList = mFragmentsList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager never asks getItem for a position.
        return mFragmentsList == null ? 0 : mFragmentsList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentsList.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Defers to the default, which reports every item as unchanged, so notifyDataSetChanged
        // does not rebuild existing pages.
        return super.getItemPosition(object);
    }
}
