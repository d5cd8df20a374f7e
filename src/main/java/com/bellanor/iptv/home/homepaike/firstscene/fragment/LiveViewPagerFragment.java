/*
 * Hosts a two-page ViewPager for the live screen: page 0 is a LiveAndWatchIdleFragment and page 1
 * is a LiveMainFragment. Both pages are created anew on each onCreateView and are served by an
 * adapter that reads mFragmentList, so the list's order is the page order.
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

/**
 * 直播页面的ViewPager容器
 */

public class LiveViewPagerFragment extends Fragment{
    private static final String TAG = "LiveViewPagerFragment";
    private View mRootView;
    private ViewPager mViewPager;
    /**
     * Page fragments in page order. The list is rebuilt on every onCreateView, and the adapter
     * reads from it directly.
     */
    private List<Fragment> mFragmentList;


    public LiveViewPagerFragment() {
        super();
    }

    public static LiveViewPagerFragment newInstance() {
        return new LiveViewPagerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_live_view_pager, container, false);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.fragment_first_scene_live_view_pager);
        mFragmentList = new ArrayList<>();
        LiveAndWatchIdleFragment liveAndWatchIdleFragment = LiveAndWatchIdleFragment.newInstance();
        LiveMainFragment liveMainFragment = LiveMainFragment.newInstance();
        mFragmentList.add(liveAndWatchIdleFragment);
        mFragmentList.add(liveMainFragment);
        // Using the child fragment manager ties the pages to this fragment rather than to the
        // activity.
        mViewPager.setAdapter(new LiveViewPagerAdapter(getChildFragmentManager()));
        // Index 1 is the LiveMainFragment; the idle page at index 0 is reached by paging left.
        mViewPager.setCurrentItem(1);//初始化显示直播页面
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
     * A state adapter can destroy pages that leave the screen. When it needs one again, getItem
     * returns the instance stored in the list rather than building a new one.
     */
    class LiveViewPagerAdapter extends FragmentStatePagerAdapter {

        public LiveViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }
}
