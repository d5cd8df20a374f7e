/*
 * Shows one subject category as a row of sub-category titles above a ViewPager, with one
 * SubjectSubItemFragment per sub-category. The category bean arrives through the arguments bundle
 * filled in newInstance. onViewCreated reads it back, then sets up the shared action bar, finds
 * the views, and builds titles and pages, in that order because each step uses fields the previous
 * one fills. Title clicks and page swipes both go through checkTabItemChangeRes, which recolours
 * the titles and scrolls the strip so the highlight follows the visible page. While this view
 * exists, paging in the enclosing HomeRecommendFragment is switched off.
 */
package com.bellanor.iptv.home.homerecommend.subject.fragment;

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
import com.bellanor.iptv.home.homerecommend.subject.bean.SubjectCategoryItemBean;
import com.bellanor.iptv.home.homerecommend.subject.bean.SubjectSubCategoryItemBean;
import com.bellanor.iptv.home.homerecommend.subject.manager.SubjectActionBarManager;
import com.bellanor.iptv.home.homerecommend.vod.actionInterface.VodActionBarListener;
import com.bellanor.iptv.home.homerecommend.vod.widget.TitleHorizontalScrollView;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.bean.Node;
import com.bellanor.iptv.uiframework.handler.HomeRecommendFragmentHandler;
import com.bellanor.iptv.uiwidget.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题二级子分类信息展示界面，内部控件有 TAB 控件和 ViewPage 控件
 */
public class SubjectSubPagerFragment extends SubjectBaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Bundle key under which newInstance stores the category and onViewCreated reads it back.
     */
    private static final String KEY_CATEGORY_ITEM = "key-category-item";

    private SubjectCategoryItemBean mCategoryItem;
    private View mRootView;
    private LayoutInflater mInflater;
    private LinearLayout mTitleLayout;
    // vod title 横向滚动条
    private TitleHorizontalScrollView horizontalScrollView;
    private ViewPager mViewPager;
    private List<Fragment> fragmentList;
    /**
     * Title views in page order; each view's id equals its index, so an id also serves as a page
     * position.
     */
    private List<TextView> titleTextViewList;
    private BaseFragmentPagerAdapter mPagerAdapter;

    /**
     * The category travels in the arguments bundle, which Android restores when it recreates the
     * fragment.
     */
    public static SubjectSubPagerFragment newInstance(SubjectCategoryItemBean subCategoryItem) {
        SubjectSubPagerFragment fragment = new SubjectSubPagerFragment();
        fragment.setChangeMode(1);
        Bundle args = new Bundle();
        args.putSerializable(KEY_CATEGORY_ITEM, subCategoryItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_vod_sub_pager_layout, container, false);
        mInflater = inflater;
        // Disables paging in the enclosing HomeRecommendFragment while this view exists;
        // onDestroyView re-enables it, so the two calls must stay paired.
        Node node = FrameWorkManager.getInstance().getNodeByHandlerName(HomeRecommendFragmentHandler.class.getName());
        HomeRecommendFragment fragment = (HomeRecommendFragment) node.getmHandler().getFragment();
        fragment.viewPageEnable(false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            mCategoryItem = (SubjectCategoryItemBean) getArguments().getSerializable(KEY_CATEGORY_ITEM);
        }
        // These three calls read mCategoryItem or views found in initView, so they run after the
        // bean is restored and in this order.
        initActionBar();
        initView();
        initTitle(mCategoryItem.getSubCategorys());
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        SubjectActionBarManager manager = SubjectActionBarManager.getInstance();
        manager.initView();
        manager.setTitle(mCategoryItem.getCategoryName());
        manager.setVodActionBarListener(new VodActionBarListener() {
            @Override
            public void onClickLeftMenu() {
                // The back arrow hands off to the home fragment's onBackPressed; if the node,
                // handler or fragment is missing, the click does nothing.
                Node node = FrameWorkManager.getInstance().getNodeByHandlerName(HomeRecommendFragmentHandler.class.getName());
                if (node == null || node.getmHandler() == null || node.getmHandler().getFragment() == null) {
                    return;
                }
                node.getmHandler().getFragment().onBackPressed();
            }

            @Override
            public void onClickTitle() {

            }
        });
    }

    private void initView() {
        mTitleLayout = mRootView.findViewById(R.id.vod_category_title_layout);
        mViewPager = mRootView.findViewById(R.id.vod_category_view_pager);
        horizontalScrollView = mRootView.findViewById(R.id.vod_item_scrollView);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setOffscreenPageLimit(0);
        // Both lists are created here, so initTitle must run after initView.
        fragmentList = new ArrayList<>();
        titleTextViewList = new ArrayList<>();
    }

    /**
     * 获取横向标题栏单个标题控件的宽度
     *
     * @param size 标题的个数
     */
    private int getIndicatorWid(int size) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int itemWid = 0;
        // Up to five titles share the screen width exactly: for example, 1920 px across three
        // titles gives 640 each. Six or more get a fifth plus 20 px (404 for 1920), so the row is
        // wider than the screen and scrolls. A size of 0 also falls through to the last branch.
        if (size == 1)
            itemWid = dm.widthPixels;
        else if (size == 2)
            itemWid = dm.widthPixels / 2;
        else if (size == 3)
            itemWid = dm.widthPixels / 3;
        else if (size == 4)
            itemWid = dm.widthPixels / 4;
        else if (size == 5)
            itemWid = dm.widthPixels / size;
        else {
            itemWid = dm.widthPixels / 5 + 20;
        }
        return itemWid;
    }

    private void initTitle(List<SubjectSubCategoryItemBean> subCategoryItemBeanList) {
        // Rebuilds titles and pages from scratch; clearing first stops repeated calls from
        // doubling views or fragments.
        fragmentList.clear();
        titleTextViewList.clear();
        mTitleLayout.removeAllViews();
        int itemWid = getIndicatorWid(subCategoryItemBeanList == null ? 0 : subCategoryItemBeanList.size());
        if (subCategoryItemBeanList != null && subCategoryItemBeanList.size() != 0) {
            for (int i = 0; i < subCategoryItemBeanList.size(); i++) {
                TextView view = (TextView) mInflater.inflate(R.layout.epg_online_title_item_layout, null);
                view.setText(subCategoryItemBeanList.get(i).getCategoryName());
                // The id i ties this title to page i: onClick passes it to setCurrentItem, and
                // checkTabItemChangeRes compares against it.
                view.setId(i);
                view.setGravity(Gravity.CENTER);
                view.setLayoutParams(new ViewGroup.LayoutParams(itemWid,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                view.setOnClickListener(this);
                titleTextViewList.add(view);
                mTitleLayout.addView(view);
                SubjectSubItemFragment fragment = SubjectSubItemFragment.newInstance(subCategoryItemBeanList.get(i));
                fragmentList.add(fragment);
            }
            // Keeps every page alive beside the current one, so switching titles does not recreate
            // sub-item fragments.
            mViewPager.setOffscreenPageLimit(subCategoryItemBeanList.size());
            mPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
            mViewPager.setAdapter(mPagerAdapter);
            // Highlights the first title to match the pager's starting page 0.
            checkTabItemChangeRes(0);
        } else {
            // With no sub-categories the title strip is hidden and titleTextViewList stays empty,
            // so no highlighting is done.
            horizontalScrollView.setVisibility(View.GONE);
            //若二级分类不存在，就封装一个二级分类信息
            SubjectSubCategoryItemBean itemBean = new SubjectSubCategoryItemBean();
            // The single page is built from the parent category's own id, name and type.
            itemBean.setCategoryId(mCategoryItem.getCategoryId());
            itemBean.setCategoryName(mCategoryItem.getCategoryName());
            itemBean.setCategoryType(mCategoryItem.getCategoryType());
            SubjectSubItemFragment fragment = SubjectSubItemFragment.newInstance(itemBean);
            fragmentList.add(fragment);
            mPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
            mViewPager.setAdapter(mPagerAdapter);
        }
    }

    /**
     * Gives the title whose id matches the action-bar colour and every other title the normal
     * title colour. Scrolling is done only when more than five titles make the strip wider than
     * the screen, which also guarantees index 3 exists.
     */
    private void checkTabItemChangeRes(int id) {
        for (int i = 0; i < titleTextViewList.size(); i++) {
            if (titleTextViewList.get(i).getId() == id) {
                titleTextViewList.get(i).setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_actionbar_color));
                if (titleTextViewList.size() > 5) {
                    // Worked example with 404 px titles: selecting index 6 gives left 2424 minus
                    // the fourth title's left 1212, so scrollX is 1212 and the selected title
                    // lands where the fourth one sits. For indices 0 to 2 the target is negative,
                    // and HorizontalScrollView clamps it to the start.
                    int scrollLeft = id > 1 ? titleTextViewList.get(i).getLeft() : 0;
                    // 让标题滚动到栏目栏中间位置
                    int scrollViewWidth = titleTextViewList.get(3).getLeft();
                    int scrollX = scrollLeft - scrollViewWidth;
                    // 调用HorizontalScrollView的smoothScrollTo()方法滚动标题
                    horizontalScrollView.smoothScrollTo(scrollX, 0);
                }
            } else
                titleTextViewList.get(i).setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_viewpager_title_color));
        }
    }

    @Override
    public void onClick(View v) {
        // Highlights first, then moves the pager; if the page actually changes, onPageSelected
        // repeats the same highlighting, so both paths agree.
        checkTabItemChangeRes(v.getId());
        mViewPager.setCurrentItem(v.getId());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes reach the title strip through here, keeping the highlight on the visible page.
        checkTabItemChangeRes(position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Re-enables the home fragment's paging that was turned off in onCreateView.
        Node node = FrameWorkManager.getInstance().getNodeByHandlerName(HomeRecommendFragmentHandler.class.getName());
        ((HomeRecommendFragment) node.getmHandler().getFragment()).viewPageEnable(true);
    }
}
