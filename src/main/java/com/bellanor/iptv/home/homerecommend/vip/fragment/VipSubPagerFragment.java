/*
 * Shows one VIP category as a row of tab titles over a ViewPager, with one VipSubItemFragment page
 * per subcategory. newInstance stores the category as a serialized argument. onViewCreated reads
 * it back, sets the shared action bar title and back handler, finds the views, then builds the
 * tabs and pages. Tab clicks and page swipes both go through checkTabItemChangeRes, which
 * recolours the tabs and scrolls the strip. onCreateView calls viewPageEnable(false) on the home
 * recommend fragment, and onDestroyView calls viewPageEnable(true), so the two calls stay paired
 * across this view's lifetime.
 */
package com.bellanor.iptv.home.homerecommend.vip.fragment;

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
import com.bellanor.iptv.home.homerecommend.HomeRecommendFragment;
import com.bellanor.iptv.home.homerecommend.vip.bean.VipCategoryItemBean;
import com.bellanor.iptv.home.homerecommend.vip.bean.VipSubCategoryItemBean;
import com.bellanor.iptv.home.homerecommend.vip.manager.VipActionBarManager;
import com.bellanor.iptv.home.homerecommend.vod.actionInterface.VodActionBarListener;
import com.bellanor.iptv.home.homerecommend.vod.widget.TitleHorizontalScrollView;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.bean.Node;
import com.bellanor.iptv.uiframework.handler.HomeRecommendFragmentHandler;
import com.bellanor.iptv.uiwidget.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VipSubPagerFragment extends VipBaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Bundle key under which newInstance stores the category and onViewCreated reads it back.
     */
    private static final String KEY_CATEGORY_ITEM = "key-category-item";

    private View mRootView;
    private LayoutInflater mInflater;

    private VipCategoryItemBean mCategoryItem;

    private LinearLayout mTitleLayout;
    private ViewPager mViewPager;
    /**
     * fragmentList and titleTextViewList run in parallel: entry i of each belongs to subcategory
     * i, and each tab's view id is also i.
     */
    private List<Fragment> fragmentList;
    private BaseFragmentPagerAdapter mPagerAdapter;
    private List<TextView> titleTextViewList;
    private TitleHorizontalScrollView horizontalScrollView;

    /**
     * The category goes through the arguments Bundle with putSerializable, so the bean type must
     * be Serializable.
     */
    public static VipSubPagerFragment newInstance(VipCategoryItemBean categoryItem) {
        VipSubPagerFragment fragment = new VipSubPagerFragment();
        fragment.setChangeMode(1);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CATEGORY_ITEM, categoryItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_vod_sub_pager_layout, container, false);
        mInflater = inflater;
        // Looks up the home recommend fragment through the framework node registry and calls
        // viewPageEnable(false) on it; onDestroyView makes the matching call with true.
        Node homeRecommendFragmentNode = FrameWorkManager.getInstance().getNodeByHandlerName
                (HomeRecommendFragmentHandler.class.getName());
        HomeRecommendFragment mHomeFragment = (HomeRecommendFragment) homeRecommendFragmentNode.getmHandler().getFragment();
        mHomeFragment.viewPageEnable(false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The category must be read before initActionBar and initTitle, because both dereference
        // mCategoryItem. initView must also run before initTitle, which fills the lists and layout
        // that initView creates.
        if (getArguments() != null) {
            mCategoryItem = (VipCategoryItemBean) getArguments().getSerializable(KEY_CATEGORY_ITEM);
        }
        initActionBar();
        initView();
        initTitle(mCategoryItem.getSubCategorys());
    }


    @Override
    public void initActionBar() {
        super.initActionBar();
        // initView rebinds the shared manager's views to a freshly set up toolbar. It has to come
        // before setTitle, which writes into the title view that initView finds.
        VipActionBarManager manager = VipActionBarManager.getInstance();
        manager.initView();
        manager.setTitle(mCategoryItem.getCategoryName());
        manager.setVodActionBarListener(new VodActionBarListener() {
            @Override
            public void onClickLeftMenu() {
                // The back arrow forwards to the home recommend fragment's onBackPressed, after
                // checking the node, its handler and its fragment for null.
                Node homeRecommendFragmentNode = FrameWorkManager.getInstance().getNodeByHandlerName
                        (HomeRecommendFragmentHandler.class.getName());
                if (homeRecommendFragmentNode != null && homeRecommendFragmentNode.getmHandler() != null &&
                        homeRecommendFragmentNode.getmHandler().getFragment() != null) {
                    homeRecommendFragmentNode.getmHandler().getFragment().onBackPressed();
                }
            }

            // Title clicks do nothing on this screen.
            @Override
            public void onClickTitle() {

            }


        });

    }

    private void initView() {
        mTitleLayout = (LinearLayout) mRootView.findViewById(R.id.vod_category_title_layout);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.vod_category_view_pager);
        horizontalScrollView = (TitleHorizontalScrollView) mRootView.findViewById(R.id.vod_item_scrollView);
        // The offscreen page limit is set again in initTitle, once the page count is known.
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setOffscreenPageLimit(0);
        fragmentList = new ArrayList<>();
        titleTextViewList = new ArrayList<>();
    }


    /**
     * Gives the width of each tab. One to five tabs split the screen width evenly, and six or more
     * get a fifth of it plus 20 px, so the strip grows wider than the screen and scrolls. On a
     * 1080 px screen, 3 tabs get 360 px each, while 7 tabs get 216 + 20 = 236 px, 1652 px in
     * total. initTitle never passes zero.
     */
    private int getIndicatorWid(int tabIndicatorSize) {
//屏幕宽度
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return tabIndicatorSize == 1 ? metrics.widthPixels :
                tabIndicatorSize == 2 ? metrics.widthPixels / 2 :
                        tabIndicatorSize == 3 ? metrics.widthPixels / 3 :
                                tabIndicatorSize == 4 ? metrics.widthPixels / 4 :
                                        tabIndicatorSize == 5 ? metrics.widthPixels / 5 : (metrics.widthPixels / 5) + 20;
    }

    private void initTitle(List<VipSubCategoryItemBean> datas) {
        fragmentList.clear();
        titleTextViewList.clear();
        mTitleLayout.removeAllViews();
        // Only a non-empty subcategory list produces tabs; a null or empty list takes the else
        // branch.
        if (datas != null && datas.size() != 0) {
            int indicatorWid = getIndicatorWid(datas.size());
            for (int i = 0; i < datas.size(); i++) {
                TextView textView = (TextView) mInflater.inflate(R.layout.vod_title_item_layout, null);
                textView.setText(datas.get(i).getCategoryName());
                // The view id doubles as the tab's page index, which onClick passes to
                // setCurrentItem and checkTabItemChangeRes matches against.
                textView.setId(i);
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(new ViewGroup.LayoutParams(indicatorWid, ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setOnClickListener(this);
                titleTextViewList.add(textView);
                mTitleLayout.addView(textView);
                fragmentList.add(VipSubItemFragment.newInstance(datas.get(i)));
            }
            // With every page kept alive offscreen, switching tabs never recreates a
            // VipSubItemFragment.
            mViewPager.setOffscreenPageLimit(datas.size());
            mPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
            mViewPager.setAdapter(mPagerAdapter);
            // Highlights the first tab to match the pager's initial page 0.
            checkTabItemChangeRes(0);
        } else {
            // With no subcategories, the tab strip is hidden and one page is built from the parent
            // category's id, name and type.
            horizontalScrollView.setVisibility(View.GONE);
            VipSubCategoryItemBean bean = new VipSubCategoryItemBean();
            bean.setCategoryId(mCategoryItem.getCategoryId());
            bean.setCategoryName(mCategoryItem.getCategoryName());
            bean.setCategoryType(mCategoryItem.getCategoryType());
            fragmentList.add(VipSubItemFragment.newInstance(bean));
            mPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
            mViewPager.setAdapter(mPagerAdapter);
        }
    }

    /**
     * 切换顶部标签颜色
     */
    private void checkTabItemChangeRes(int index) {
        // Matches on view id, which equals the tab index, so index is a page position. The
        // matching tab gets the action bar colour and every other tab gets the normal title
        // colour.
        for (int i = 0; i < titleTextViewList.size(); i++) {
            if (titleTextViewList.get(i).getId() == index) {
                titleTextViewList.get(i).setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_actionbar_color));
                if (titleTextViewList.size() > 5) {
                    // With more than five tabs, the strip scrolls so that the selected tab sits
                    // where tab 3 starts. With tabs edge to edge at 236 px, selecting tab 6
                    // scrolls to 1416 − 708 = 708. For index 0 or 1 the target is 0 − 708 = −708.
                    horizontalScrollView.smoothScrollTo(((index > 1 ? titleTextViewList.get(i).getLeft() : 0) - titleTextViewList.get(3).getLeft()), 0);
                }
            } else {
                titleTextViewList.get(i).setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_viewpager_title_color));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Recolours the tabs at once, then moves the pager. onPageSelected also recolours when the
        // page changes, so swipes and clicks end in the same state.
        checkTabItemChangeRes(v.getId());
        mViewPager.setCurrentItem(v.getId());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        checkTabItemChangeRes(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Node homeRecommendFragmentNode = FrameWorkManager.getInstance().getNodeByHandlerName
                (HomeRecommendFragmentHandler.class.getName());
        HomeRecommendFragment mHomeFragment = (HomeRecommendFragment) homeRecommendFragmentNode.getmHandler().getFragment();
        // Re-enables the home pager that onCreateView disabled.
        mHomeFragment.viewPageEnable(true);
    }
}
