/*
 * Hosts a VOD category as a row of sub-category title tabs above a ViewPager holding one
 * VodSubItemFragment per sub-category. A category without sub-categories gets a single page built
 * from its own fields, and the tab strip is hidden. The tab TextViews use their list index as view
 * id, so a click, a swipe and the page index all map onto the same number, which
 * checkTabItemChangeRes uses to colour and scroll the strip. While this fragment's view exists,
 * paging in the home recommend fragment is turned off, and it is turned back on in onDestroyView.
 */
package com.bellanor.iptv.home.homerecommend.vod.fragment;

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
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homerecommend.HomeRecommendFragment;
import com.bellanor.iptv.home.homerecommend.vod.actionInterface.VodActionBarListener;
import com.bellanor.iptv.home.homerecommend.vod.bean.VodCategoryItemBean;
import com.bellanor.iptv.home.homerecommend.vod.bean.VodSubCategoryItemBean;
import com.bellanor.iptv.home.homerecommend.vod.manager.VodActionBarManager;
import com.bellanor.iptv.home.homerecommend.vod.widget.TitleHorizontalScrollView;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.handler.HomeRecommendFragmentHandler;
import com.bellanor.iptv.uiwidget.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VodSubPagerFragment extends VodBaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Bundle key linking newInstance to onViewCreated for the category bean.
     */
    private static final String KEY_CATEGORY_ITEM = "key-category-item";
    private VodCategoryItemBean mCategoryItem;
    private View mRootView;

    private LinearLayout mTitleLayout;
    private ViewPager mViewPager;
    private TitleHorizontalScrollView horizontalScrollView;
    private BaseFragmentPagerAdapter mPagerAdapter;
    /**
     * Pages and tabs are filled in the same loop, so the tab at index i and the page at index i
     * always refer to the same sub-category.
     */
    private List<Fragment> fragmentList;
    private LayoutInflater mInflater;
    private List<TextView> titleTextViewList;

    public static VodSubPagerFragment newInstance(VodCategoryItemBean item){
        VodSubPagerFragment subPagerFragment = new VodSubPagerFragment();
        // The change mode is set to 1 before the arguments are attached.
        subPagerFragment.setChangeMode(1);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(KEY_CATEGORY_ITEM,item);
        subPagerFragment.setArguments(mBundle);
        return subPagerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_vod_sub_pager_layout,container,false);

        this.mInflater = inflater;

        // Paging in the enclosing home recommend fragment is switched off while this view exists,
        // and onDestroyView switches it back on; the cast is guarded because the registry returns
        // the abstract base type.
        AbstractBaseFragment mHomeRecommendFragment = FrameWorkManager.getInstance().getFragment(HomeRecommendFragmentHandler.class.getName());
        if (mHomeRecommendFragment instanceof HomeRecommendFragment)(
                (HomeRecommendFragment)mHomeRecommendFragment).viewPageEnable(false);

        return mRootView;
    }

    @Override
    public void onViewCreated(View mRootView, Bundle savedInstanceState) {
        super.onViewCreated(mRootView, savedInstanceState);
        if(getArguments()!=null){
            // mCategoryItem has to be set here before initActionBar and initTitle, because both
            // read it without a null check.
            mCategoryItem = (VodCategoryItemBean) getArguments().getSerializable(KEY_CATEGORY_ITEM);
        }
        initActionBar();
        initView();
        initTitle(mCategoryItem.getSubCategorys());
    }

    @Override
    public void initActionBar() {
        super.initActionBar();

        // The action bar manager is a shared singleton, so this call replaces whatever title and
        // listener it held before.
        VodActionBarManager mActionBarManager = VodActionBarManager.getInstance();
        mActionBarManager.initView();
        mActionBarManager.setTitle(mCategoryItem.getCategoryName());
        mActionBarManager.setVodActionBarListener(new VodActionBarListener() {
            @Override
            public void onClickLeftMenu() {
                // The left menu closes this view by sending a back press to the home recommend
                // fragment, and does nothing if that fragment is not registered.
                AbstractBaseFragment mHomeRecommendFragment = FrameWorkManager.getInstance().getFragment(HomeRecommendFragmentHandler.class.getName());
                if (mHomeRecommendFragment != null) {
                    mHomeRecommendFragment.onBackPressed();
                }
            }

            @Override
            public void onClickTitle() {

            }
        });
    }

    private void initView(){
        mTitleLayout = mRootView.findViewById(R.id.vod_category_title_layout);
        mViewPager = mRootView.findViewById(R.id.vod_category_view_pager);
        horizontalScrollView =(TitleHorizontalScrollView) mRootView.findViewById(R.id.vod_item_scrollView);

        mViewPager.addOnPageChangeListener(this);
        mViewPager.setOffscreenPageLimit(0);
        fragmentList = new ArrayList<>();
        titleTextViewList = new ArrayList<>();
    }

    /**
     * Sets the width of one tab from the screen width: up to five tabs share the screen equally,
     * while more tabs get a fifth of the width plus 20 px each, so the strip runs past the screen
     * and scrolls. For example, on a 1080 px screen, 3 tabs are 360 px wide each and 7 tabs are
     * 236 px wide each.
     */
    private int getIndicatorWid(int sizeNum) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        if (sizeNum == 1) {
            return width;
        }else if (sizeNum == 2) {
            return width / sizeNum;
        }else if (sizeNum == 3) {
            return width / sizeNum;
        }else if (sizeNum == 4) {
            return width / sizeNum;
        }else if (sizeNum == 5) {
            return width / sizeNum;
        }else {
            return width / 5 + 20;
        }
    }

    private void initTitle(List<VodSubCategoryItemBean> mTitleList){
        // All three lists are cleared first, so calling this again rebuilds the tabs instead of
        // adding to them.
        fragmentList.clear();
        titleTextViewList.clear();
        mTitleLayout.removeAllViews();

        if (mTitleList==null||mTitleList.size()==0){
            horizontalScrollView.setVisibility(View.GONE);

            // With no sub-categories, a stand-alone sub-category bean is built from the parent's
            // id, name and type, so the single page loads the parent category's items.
            VodSubCategoryItemBean subCategoryItemBean = new VodSubCategoryItemBean();
            subCategoryItemBean.setCategoryId(mCategoryItem.getCategoryId());
            subCategoryItemBean.setCategoryName(mCategoryItem.getCategoryName());
            subCategoryItemBean.setCategoryType(mCategoryItem.getCategoryType());
            fragmentList.add(VodSubItemFragment.newInstance(subCategoryItemBean));

            mPagerAdapter = new BaseFragmentPagerAdapter(
                    getChildFragmentManager(), fragmentList);
            mViewPager.setAdapter(mPagerAdapter);

        } else {
            int indicatorWid = getIndicatorWid(mTitleList.size());
            for (int i = 0; i < mTitleList.size(); i++) {
                TextView mTextView = (TextView) mInflater.inflate(
                        R.layout.vod_title_item_layout, null);
                mTextView.setText(mTitleList.get(i).getCategoryName());
                // The index becomes the view id, which onClick then passes to setCurrentItem as
                // the page number.
                mTextView.setId(i);
                mTextView.setGravity(Gravity.CENTER);
                mTextView.setLayoutParams(new ViewGroup.LayoutParams(indicatorWid,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                mTextView.setOnClickListener(this);

                titleTextViewList.add(mTextView);

                mTitleLayout.addView(mTextView);

                fragmentList.add(VodSubItemFragment.newInstance(mTitleList.get(i)));

            }
            // The offscreen limit covers every page, so the sub-item fragments keep their loaded
            // lists while the user moves between tabs.
            mViewPager.setOffscreenPageLimit(mTitleList.size());
            mPagerAdapter = new BaseFragmentPagerAdapter(
                    getChildFragmentManager(), fragmentList);
            mViewPager.setAdapter(mPagerAdapter);

            // The first tab is highlighted at the start, matching the pager's initial page 0.
            checkTabItemChangeRes(0);
        }
    }

    /**
     * Colours the tab whose id matches currentId as selected and all others as unselected. With
     * more than five tabs it also scrolls the strip. For tabs 0 and 1 the target is zero minus tab
     * 3's left edge, which is negative, and smoothScrollTo stops at the start of the strip. For
     * later tabs the selected tab's left edge is shifted by tab 3's. For example, with 236 px
     * tabs, selecting tab 5 scrolls to 1180 - 708 = 472.
     */
    private void checkTabItemChangeRes(int currentId) {
        for (int index = 0; index < titleTextViewList.size(); index++) {
            TextView titleTextView = titleTextViewList.get(index);
            if (titleTextView.getId() == currentId) {
                titleTextView.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_actionbar_color));
                if(titleTextViewList.size() > 5) {
                    int scrollToX = 0;
                    if(currentId > 1) {
                        scrollToX = titleTextView.getLeft();
                    }
                    horizontalScrollView.smoothScrollTo(scrollToX - titleTextViewList.get(3).getLeft(), 0);
                }
            } else {
                titleTextView.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_viewpager_title_color));
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Tab ids equal page indexes, so the clicked id is used directly as the page number.
        int currentId = view.getId();
        checkTabItemChangeRes(currentId);
        mViewPager.setCurrentItem(currentId);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes reach the tab highlight through this callback.
        checkTabItemChangeRes(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        AbstractBaseFragment mHomeRecommendFragment = FrameWorkManager.getInstance().getFragment(HomeRecommendFragmentHandler.class.getName());
        // Gives paging back to the home recommend fragment, undoing the lock set in onCreateView.
        if (mHomeRecommendFragment instanceof HomeRecommendFragment)(
                (HomeRecommendFragment)mHomeRecommendFragment).viewPageEnable(true);
    }
}
