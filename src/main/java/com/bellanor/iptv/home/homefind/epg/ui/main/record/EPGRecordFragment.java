/*
 * Hosts two swipeable tabs, favourites on page 0 and history on page 1, with a pair of text views
 * serving as tab headers above a ViewPager. The caller picks the opening tab through newInstance;
 * the value travels in the arguments bundle and is read back in onCreate. Once the view exists,
 * the enclosing root fragment's action bar is switched to record mode and then the pager is built.
 * Header clicks and swipes both end in checkTabItemChangeRes, which keeps the header highlight in
 * step with the page shown.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.manager.EPGActionBarManager;
import com.bellanor.iptv.home.homefind.epg.ui.EPGBaseFragment;
import com.bellanor.iptv.home.homefind.epg.ui.EPGRootFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.record.fav.EPGFavFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.record.his.EPGHisFragment;
import com.bellanor.iptv.uiwidget.BaseFragmentPagerAdapter;
import com.bellanor.iptv.uiwidget.BaseViewPager;

import java.util.ArrayList;
import java.util.List;

public class EPGRecordFragment extends EPGBaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private View rootView;
    private BaseViewPager mViewPager;
    private TextView favTv, hisTv;
    /**
     * This field outlives the fragment's view, so initView clears it before refilling; without
     * that, a recreated view would append a second pair of pages.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    private String source;

    public EPGRecordFragment() {
    }

    /**
     * The value is stored under the key "source": "fav" opens the favourites tab, and any other
     * value opens history.
     */
    public static EPGRecordFragment newInstance(String source) {
        EPGRecordFragment fragment = new EPGRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            source = getArguments().getString("source");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_epgrecord, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActionBar();
        initView();
    }


    private void initView() {
        mViewPager = rootView.findViewById(R.id.epg_record_view_pager);
        favTv = rootView.findViewById(R.id.epg_record_title_fav_tv);
        hisTv = rootView.findViewById(R.id.epg_record_title_his_tv);
        favTv.setOnClickListener(this);
        hisTv.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(this);
        fragmentList.clear();
        fragmentList.add(EPGFavFragment.newInstance());
        fragmentList.add(EPGHisFragment.newInstance());

        // With only two pages, this keeps both child fragments alive, so switching tabs never
        // tears down and rebuilds the other list.
        mViewPager.setOffscreenPageLimit(2);

        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
        // The highlight is set explicitly here because a new pager already sits on page 0. In that
        // case setCurrentItem(0) reports no page change, so onPageSelected would not run.
        if (source.equals("fav")) {
            checkTabItemChangeRes(R.id.epg_record_title_fav_tv);
            mViewPager.setCurrentItem(0);
        } else {
            checkTabItemChangeRes(R.id.epg_record_title_his_tv);
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // This looks up the enclosing EPGRootFragment and puts its shared action bar manager into
        // record mode.
        getTargetParentFragment(EPGRootFragment.class).getEPGActionBarManager().setMode(EPGActionBarManager.EPGActionBarMode.EPG_ACTION_BAR_RECORD);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            checkTabItemChangeRes(R.id.epg_record_title_fav_tv);
        } else {
            checkTabItemChangeRes(R.id.epg_record_title_his_tv);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.epg_record_title_fav_tv) {
            mViewPager.setCurrentItem(0);
        } else {
            mViewPager.setCurrentItem(1);
        }
        checkTabItemChangeRes(view.getId());

    }

    /**
     * The checked header gets the action bar text colour and the checked background, and the other
     * header gets the plain title colour and the unchecked background. Any id other than the
     * favourites header highlights history.
     */
    private void checkTabItemChangeRes(int id) {

        if (id == R.id.epg_record_title_fav_tv) {
            favTv.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_actionbar_color));
            favTv.setBackgroundColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_online_title_checked_bg_color));
            hisTv.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_viewpager_title_color));
            hisTv.setBackgroundColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_online_title_unchecked_bg_color));
        } else {
            hisTv.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_actionbar_color));
            hisTv.setBackgroundColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_online_title_checked_bg_color));
            favTv.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_viewpager_title_color));
            favTv.setBackgroundColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_online_title_unchecked_bg_color));
        }

    }
}
