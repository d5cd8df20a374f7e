/*
 * Holds a two-page ViewPager, with an idle page at index 0 and the main watch page at index 1.
 * Each onCreateView builds a new page list, sets an adapter backed by the child fragment manager,
 * and opens on index 1, so the idle page sits to its left.
 */
package com.bellanor.iptv.home.homepaike.firstscene.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.activity.R;

import java.util.ArrayList;
import java.util.List;

public class WatchViewPagerFragment extends Fragment {
    private static final String TAG = "WatchViewPagerFragment";

    private View mRootView;

    private ViewPager mViewPager;
    /**
     * Built again on each onCreateView; the adapter reads pages and their count from this list.
     */
    private List<Fragment> mFragmentList;

    public WatchViewPagerFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment WatchViewPagerFragment.
     */
    public static WatchViewPagerFragment newInstance() {
        return new WatchViewPagerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView =  inflater.inflate(R.layout.fragment_watch_view_pager, container, false);

        mViewPager = mRootView.findViewById(R.id.fragment_first_scene_watch_view_pager);

        mFragmentList = new ArrayList<>();

        LiveAndWatchIdleFragment mLiveAndWatchIdleFragment = LiveAndWatchIdleFragment.newInstance();
        WatchMainFragment mWatchMainFragment = WatchMainFragment.newInstance();

        mFragmentList.add(mLiveAndWatchIdleFragment);
        mFragmentList.add(mWatchMainFragment);

        // The child fragment manager is used because the pages are nested inside this fragment.
        mViewPager.setAdapter(new WatchViewPagerAdapter(getChildFragmentManager()));
        //设置viewPage当前页显示为第二页
        mViewPager.setCurrentItem(1);
        return mRootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Serves the instances already held in mFragmentList, by position, instead of creating pages.
     */
    class WatchViewPagerAdapter extends FragmentStatePagerAdapter {

        public WatchViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the idle page and 1 is the main watch page.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

}
