/*
 * Builds a tabbed pager of VIP category sub-fragments from channel data and keeps the tab strip,
 * the pager and the UI framework's node navigation in step. onCreateView's order matters:
 * initFragments fills three index-aligned lists (names, nodes, fragments), initTitle adds one tab
 * per name, and initView then binds the pager to the already-created tab strip. Selecting a page
 * logs an analytics event and jumps the framework to that page's node. Back presses and un-hiding
 * are passed on to the selected sub-fragment, which lets it restore the bottom tab, the tab strip
 * or its own action bar.
 */
package com.bellanor.iptv.home.homevip;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractHomeFragment;
import com.bellanor.iptv.home.homevip.bean.HomeVipMoudleChannelsBean;
import com.bellanor.iptv.home.homevip.category.fragment.VipCategoryMainFragment;
import com.bellanor.iptv.home.manager.HomeActionBarManager;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.bean.Node;
import com.bellanor.iptv.uiframework.handler.HomeVipFragmentHandler;
import com.bellanor.iptv.uiwidget.BaseViewPager;
import com.bellanor.iptv.uiwidget.mytablayout.TabLayout;
import com.bellanor.iptv.utils.HomeVipMoudleChannelInfoBeanUtils;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeVipFragment extends AbstractHomeFragment {
    private static String TAG = HomeVipFragment.class.getSimpleName();
    private static String TAGS = "HomeVipFragment的Actionbar";

    private View mRootView;
    private FragmentPagerAdapter mAdapter;
    private BaseViewPager mViewPager;
    private String[] mViptitles;

    private List<String> mCategoryNameList = new ArrayList<>();   //存储标题
    private List<Fragment> mFragmentList = new ArrayList<>();   //存储fragment
    private List<Node> mFragmentNodeList = new ArrayList<>();

    public static HomeVipFragment newInstance() {
        return new HomeVipFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_home_vip_layout, container, false);
        initFragments();
        initTitle();
        initView();
        return mRootView;
    }

    @Override
    public void onLeftBtnClick() {

    }

    @Override
    public void onFirstRadioClick() {

    }

    @Override
    public void onSecondRadioClick() {

    }

    @Override
    public void onThirdRadioClick() {

    }

    @Override
    public void onRightBtnClick() {
        WiseTVClientApp.getInstance().getMainActivity().showSearchMainFragment();
    }

    @Override
    public void onRightBtnScanClick() {
        WiseTVClientApp.getInstance().getMainActivity().switchToCaptureScreen();
    }

    private TabLayout tablayout;
    private void initTitle() {
        tablayout = mRootView.findViewById(R.id.tablayout);
        // One tab is added per category name, so a run with no channel data produces an empty
        // strip.
        for (int i = 0; i< mCategoryNameList.size(); i++){
            TabLayout.Tab tab = tablayout.newTab().setCustomView(R.layout.my_item_tablayout);
            tablayout.addTab(tab);
        }
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {//设置tab切换监听事件
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom view can be absent, so it is inflated again before the title text
                // view is looked up.
                View tabView = tab.getCustomView();
                if (tabView == null){
                    tab.setCustomView(R.layout.my_item_tablayout);
                }
                TextView tv = tab.getCustomView().findViewById(R.id.tab_title);
                tv.setText(tab.getText());//设置tab文字
                // Selected tabs get orange, bold, 16dip text; onTabUnselected reverts them to
                // grey, non-bold, 13dip, so the active tab stands out.
                if (tab.isSelected()){//如果tab被选中，则文字修改为橙色
                    tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.default_orange_color));
                }else {
                    tv.setTextColor(Color.parseColor("#696969"));
                }
                tv.getPaint().setFakeBoldText(true);//进行对tab的文字进行加粗显示
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = tab.getCustomView().findViewById(R.id.tab_title);
                tv.setTextColor(Color.parseColor("#696969"));//设置为未选中颜色
                tv.getPaint().setFakeBoldText(false);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initFragments() {
        HomeVipMoudleChannelsBean homeVipMoudleChannelsBena = HomeVipMoudleChannelInfoBeanUtils.getHomeVipMoudleChannelsBena();
        // Null or empty channel data leaves all three lists empty, which gives an adapter with
        // zero pages.
        if (homeVipMoudleChannelsBena!=null && homeVipMoudleChannelsBena.getData()!=null && homeVipMoudleChannelsBena.getData().size()>0){
            for (int i = 0;i<homeVipMoudleChannelsBena.getData().size(); i++){
                mCategoryNameList.add(homeVipMoudleChannelsBena.getData().get(i).getCategoryName());
                // Each node is found by the category name plus the suffix "vip"; for example,
                // category "Movies" looks up handler name "Moviesvip".
                Node node = FrameWorkManager.getInstance().getNodeByHandlerName(homeVipMoudleChannelsBena.getData().get(i).getCategoryName() + "vip");
                mFragmentNodeList.add(node);
                // The node's handler fragment is cast to VipCategoryMainFragment, so every
                // category node must supply that type. Index i in the name, node and fragment
                // lists always refers to the same category.
                VipCategoryMainFragment vipCategoryMainFragment = (VipCategoryMainFragment) node.getmHandler().getFragment();
                mFragmentList.add(vipCategoryMainFragment);
            }
        }
    }

    private void initView() {
        mViewPager = (BaseViewPager) mRootView.findViewById(R.id.vip_view_pager);
        // The adapter reads the shared lists directly and uses the child fragment manager, so the
        // pages are owned by this fragment.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList != null ? mFragmentList.size() : 0;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mCategoryNameList.get(position);
            }
        };
        mViewPager.setAdapter(mAdapter);
        tablayout.setupWithViewPager(mViewPager, false);
        // The offscreen limit equals the page count, so every page, once created, is kept alive.
        // With 4 categories the limit is 4, and switching tabs never destroys a sibling page.
        mViewPager.setOffscreenPageLimit(mFragmentList != null ? mFragmentList.size() : 0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // The page index is used to read both the name list and the node list, which
                // depends on their alignment from initFragments.
                WiseTv4AnalyticsUtils.getInstance().navigationClickEvent(mCategoryNameList.get(i));
                FrameWorkManager.getInstance().jumpToNode(mFragmentNodeList.get(i));

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When this fragment is shown again, the sub-fragment at the selected tab rebuilds its
        // action bar. The guards skip this when no pages or tabs exist.
        if (!hidden) {
            if (mFragmentList!=null && mFragmentList.size()>0 && tablayout.getTabCount()>0){
                Fragment fragment = mFragmentList.get(tablayout.getSelectedTabPosition());
                if (fragment != null) {
                    ((VipCategoryMainFragment)fragment).initActionBar();
                }
            }
        }
    }

    @Override
    public void initActionBar() {
        // Recommend mode is set first; then the current framework node's fragment, if it has one,
        // applies its own action bar on top.
        HomeActionBarManager.getInstance().setMode(HomeActionBarManager.ActionBarEnum.ACTIONBAR_RECOMMEND);
        if(FrameWorkManager.getInstance().getCurrentNode().getmHandler().getFragment()!=null){
            FrameWorkManager.getInstance().getCurrentNode().getmHandler().getFragment().initActionBar();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The manager attached to the HomeVipFragmentHandler node holds whichever sub-fragment the
        // framework last switched to.
        HomeVipFragmentManager uiComponentManager = (HomeVipFragmentManager) FrameWorkManager.getInstance().getNodeByHandlerName(HomeVipFragmentHandler.class.getName()).getmHandler().getUiComponentManager();
        if (uiComponentManager.getCurrentFragment() instanceof VipCategoryMainFragment) {
            // If that sub-fragment consumes the back press, the bottom tab and the tab strip
            // (which showTitleView may have hidden) are made visible again, and the event is
            // reported as handled.
            if (((VipCategoryMainFragment)uiComponentManager.getCurrentFragment()).handleBackPressed()) {
                WiseTVClientApp.getInstance().getMainActivity().showBottomTab();
                if (tablayout!=null){
                    if (!(tablayout.getVisibility() == View.VISIBLE)){
                        tablayout.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
        }
        return super.onBackPressed();
    }

    /**
     * Returns a per-tab width from the screen width. With a 1080px screen, a size of 3 gives 360
     * and a size of 6 gives 1080/5+20 = 236. Sizes of 0 or below also take the last branch.
     */
    private int getIndicatorWid(int size) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int indicatorwidth = 0;
        if (size == 1) {
            indicatorwidth = metrics.widthPixels;
        } else if (size == 2) {
            indicatorwidth = metrics.widthPixels / 2;
        } else if (size == 3) {
            indicatorwidth = metrics.widthPixels / 3;
        } else if (size == 4) {
            indicatorwidth = metrics.widthPixels / 4;
        } else if (size == 5) {
            indicatorwidth = metrics.widthPixels / 5;
        } else
            indicatorwidth = metrics.widthPixels / 5 + 20;
        return indicatorwidth;
    }

    /**
     * Turns swipe paging on or off; before initView has run there is no pager, so the call does
     * nothing.
     */
    public void viewPageEnable(boolean enable) {
        if (mViewPager!=null){
            mViewPager.setSlideEnable(enable);
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public List<Fragment> getSubFragments() {
        return mFragmentList;
    }

    /**
     * Only hides the tab strip: passing true returns at once, and visibility is restored only in
     * onBackPressed.
     */
    public void showTitleView(boolean show) {
        if (show){
            return;
        }
        if (tablayout!=null){
            if (tablayout.getVisibility() == View.VISIBLE){
                tablayout.setVisibility(View.GONE);
            }
        }

    }

}
