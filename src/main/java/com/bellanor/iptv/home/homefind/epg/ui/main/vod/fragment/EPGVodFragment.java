/*
 * Shows a channel's sub-categories as a row of tabs above a pager, with one list page per
 * sub-category. Each tab TextView's id equals its index. That id links tab clicks, pager page
 * changes and highlighting, and checkTabItemChangeRes keeps them in step. The channel bean from
 * the arguments supplies both the action bar title and the tab list.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.vod.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.manager.EPGActionBarManager;
import com.bellanor.iptv.home.homefind.epg.ui.EPGBaseFragment;
import com.bellanor.iptv.home.homefind.epg.ui.EPGRootFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.vod.bean.EPGVodChannelResultBean;
import com.bellanor.iptv.home.homefind.epg.ui.main.vod.bean.EPGVodChannelResultSubBean;
import com.bellanor.iptv.home.homerecommend.vod.widget.TitleHorizontalScrollView;
import com.bellanor.iptv.uiwidget.BaseFragmentPagerAdapter;
import com.bellanor.iptv.uiwidget.BaseViewPager;

import java.util.ArrayList;
import java.util.List;

public class EPGVodFragment extends EPGBaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener{
    
    /**
     * Bundle key that newInstance writes and onCreate reads.
     */
    private static final String BEAN = "EPGVodChannelResultBean";
    private EPGVodChannelResultBean bean;
    
    private LinearLayout titleLayout;
    private BaseViewPager mViewPager;
    private View rootView;
    private List<Fragment> fragmentList;
    private BaseFragmentPagerAdapter mPagerAdapter;
    private LayoutInflater mInflater;
    
    private List<TextView> titleTextViewList;
    private TitleHorizontalScrollView horizontalScrollView;
    
    
    public static EPGVodFragment newInstance(EPGVodChannelResultBean beans) {
        EPGVodFragment fragment = new EPGVodFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BEAN, beans);
        fragment.setArguments(bundle);
        fragment.setChangeMode(1);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bean = (EPGVodChannelResultBean)getArguments().getSerializable(BEAN);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_epgvod, container, false);
        mInflater = inflater;
        return rootView;
    }
    
    /**
     * Tabs and pages are built only when the bean and its sub-category list are present; otherwise
     * the pager has no adapter.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActionBar();
        initActionBar();
        initView();
        if (bean != null && bean.getSubCategorys() != null) {
            initTitle(bean.getSubCategorys());
        }
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            initActionBar();
        }
    }
    
    /**
     * Sets VOD mode and uses the channel's category name as the action bar title.
     */
    @Override
    public void initActionBar() {
        super.initActionBar();
        getTargetParentFragment(EPGRootFragment.class).getEPGActionBarManager().setMode(EPGActionBarManager.EPGActionBarMode.EPG_ACTION_BAR_VOD);
        getTargetParentFragment(EPGRootFragment.class).getEPGActionBarManager().setTitle(bean.getCategoryName());
    }
    
    private void initView(){
        titleLayout = rootView.findViewById(R.id.epg_vod_category_title_layout);
        mViewPager = rootView.findViewById(R.id.epg_vod_category_view_pager);
        horizontalScrollView = rootView.findViewById(R.id.vod_item_scrollView);
        
        mViewPager.addOnPageChangeListener(this);
        // initTitle replaces this with the number of sub-categories.
        mViewPager.setOffscreenPageLimit(1);
        
        fragmentList = new ArrayList<>();
        titleTextViewList = new ArrayList<>();
    }
    
    /**
     * Splits the screen width by the tab count, capped at five. With 1080 px and 3 tabs each tab
     * is 360 px. With 8 tabs each tab is 216 px, so the row is 1728 px and scrolls.
     */
    private int getIndicatorWid(int size){
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w;
        if (size == 1) {
            w = dm.widthPixels;
        } else if (size == 2){
            w = dm.widthPixels / 2;
        } else if (size == 3){
            w = dm.widthPixels / 3;
        } else if (size == 4) {
            w = dm.widthPixels / 4;
        } else {
            w = dm.widthPixels / 5;
        }
        return w;
    }
    
    /**
     * Clears earlier tabs, pages and views first, so calling this again rebuilds everything
     * instead of appending. Pages for indices 0–2 get a false flag, and every later index gets
     * true.
     */
    private void initTitle(List<EPGVodChannelResultSubBean> list){
        fragmentList.clear();
        titleTextViewList.clear();
        titleLayout.removeAllViews();
        int w = getIndicatorWid(list.size());
        for (int i = 0; i < list.size(); i ++) {
            TextView textView = (TextView) mInflater.inflate(R.layout.epg_online_title_item_layout, null);
            textView.setText(list.get(i).getCategoryName());
            textView.setId(i); /*设置id*/
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setOnClickListener(this);
            /*添加到集合*/
            titleTextViewList.add(textView);
            titleLayout.addView(textView);
            /*将fragment 添加到Fragment集合*/
            if (i < 3) {
                fragmentList.add(EPGOnlineVodListFragment.newInstance(false, list.get(i)));
            } else {
                fragmentList.add(EPGOnlineVodListFragment.newInstance(true, list.get(i)));
            }
        }
        // A limit equal to the page count keeps every page alive once it has been created.
        mViewPager.setOffscreenPageLimit(list.size());
        /*数据完成后将适配器重置，控件显示更新后的效果*/
        mPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        /*默认选中第一个标签*/
        checkTabItemChangeRes(0);
    }
    
    /**
     * 用户点击和切换时都会调用方法，所以逻辑应该相同
     */
    private void checkTabItemChangeRes(int position){
        for (int i=0; i<titleTextViewList.size(); i++){
            if (titleTextViewList.get(i).getId() == position){
                titleTextViewList.get(i).setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_actionbar_color));
                titleTextViewList.get(i).setBackgroundColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_online_title_checked_bg_color));
                if (titleTextViewList.size() > 5) {
                    int scrollWid = position > 1 ? titleTextViewList.get(i).getLeft() : 0;
                    horizontalScrollView.smoothScrollTo(scrollWid - titleTextViewList.get(3).getLeft(), 0);
                }
            } else {
                titleTextViewList.get(i).setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_viewpager_title_color));
                titleTextViewList.get(i).setBackgroundColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_online_title_unchecked_bg_color));
            }
        }
    }
    
    /**
     * The view id is the tab index. When the page actually changes, the pager also calls
     * onPageSelected, which repeats the same highlight.
     */
    @Override
    public void onClick(View v) {
        checkTabItemChangeRes(v.getId());
        mViewPager.setCurrentItem(v.getId());
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    
    }
    
    /**
     * Keeps the tab highlight in step with swipes, not just clicks.
     */
    @Override
    public void onPageSelected(int position) {
        checkTabItemChangeRes(position);
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    
    }
}
