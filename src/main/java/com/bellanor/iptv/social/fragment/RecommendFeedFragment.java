/*
 * Hosts three recommended-feed pages, for periods of 1, 7 and 30 days, in a ViewPager with a text
 * tab above each page and a cursor view that slides under the selected tab. Clicking a tab only
 * changes the pager's current item, so both tab clicks and swipes end in onPageSelected, which
 * moves the cursor and updates the tabs' selected state. The page fragments are created lazily by
 * getFragment and cached in fields, and the pager adapter hands out those cached instances. The
 * cursor is placed by translate animations whose offsets come from mTabDistance, so initTab has to
 * run after mScreenWidth is read in onCreateView.
 */
package com.bellanor.iptv.social.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.activity.R;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.DeviceUtils;

public class RecommendFeedFragment extends AbstractSocialFragment {
    private View mRootView;
    // 显示Tab页的容器ViewPager
    private ViewPager mViewPager;
    /**
     * Fixed three-page adapter built over the child fragment manager; it is created in
     * onCreateView.
     */
    private FragmentPagerAdapter mAdapter;
    //  滑动光标
    private View mTabCursor;
    // 当前tab页
    private int mCurrentTab;
    private TextView mTabText1day;
    private TextView mTabText7day;
    private TextView mTabText30day;
    private RecommendFeedItemFragment mRecommendsFragment1day;
    private RecommendFeedItemFragment mRecommendsFragment7day;
    private RecommendFeedItemFragment mRecommendsFragment30day;
    // Tab页切换滑动的距离
    private int mTabDistance;
    // 屏幕宽度
    private int mScreenWidth;

    public RecommendFeedFragment() {
    }


    public static RecommendFeedFragment newInstance() {
        return new RecommendFeedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.social_recommend_feed_pager_fragment, container, false);
        // Width in pixels, read before initTab, which needs it to compute mTabDistance.
        mScreenWidth = DeviceUtils.getScreenSize(getActivity()).x;
        mTabCursor = mRootView.findViewById(R.id.umeng_comm_tab_cursor);

        mViewPager = (ViewPager) mRootView.findViewById(R.id.umeng_recommend_feeds_viewPager);
        mTabText1day = (TextView) mRootView.findViewById(R.id.recommend_feed_1_day);
        mTabText7day = (TextView) mRootView.findViewById(R.id.recommend_feed_7_day);
        mTabText30day = (TextView) mRootView.findViewById(R.id.recommend_feed_30_day);

        mTabText1day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });

        mTabText7day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });

        mTabText30day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(2);
            }
        });
        // The single place where tab state follows the pager, so cursor and selection stay in step
        // whichever way the page changed.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int pageIndex) {
                moveTabCurosr(pageIndex);
                changeSelectedTab(pageIndex);
            }
        });
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // Three pages, matching positions 0 to 2 in getFragment; any other position would
                // return null from getFragment.
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                return getFragment(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The base class may return a fragment that the child manager already holds under
                // this page's tag. In that case it is swapped, in one committed transaction, for
                // the instance cached by getFragment, which is kept under the same tag so the
                // pager can still find it by tag.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                String fragmentTag = fragment.getTag();
                if (fragment.isAdded()) {
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.remove(fragment);
                    fragment = getFragment(position);
                    ft.add(container.getId(), fragment, fragmentTag);
                    ft.attach(fragment);
                    ft.commit();
                }
                return fragment;
            }
        };

        mViewPager.setAdapter(mAdapter);
        initTab();
        initActionBar();
        // Makes the pager re-query its pages now that the adapter and tabs are set up.
        mAdapter.notifyDataSetChanged();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 根据位置获取响应的Fragment
     */
    private Fragment getFragment(int position) {
        // Maps a pager position to a day count (0 to 1, 1 to 7, 2 to 30) and builds each page at
        // most once while this fragment instance lives.
        if (position == 0) {
            if (mRecommendsFragment1day == null) {
                mRecommendsFragment1day = RecommendFeedItemFragment.newInstance(1);
            }
            return mRecommendsFragment1day;
        } else if (position == 1) {
            if (mRecommendsFragment7day == null) {
                mRecommendsFragment7day = RecommendFeedItemFragment.newInstance(7);
            }
            return mRecommendsFragment7day;
        } else if (position == 2) {
            if (mRecommendsFragment30day == null) {
                mRecommendsFragment30day = RecommendFeedItemFragment.newInstance(30);
            }
            return mRecommendsFragment30day;
        }
        return null;
    }

    /**
     * 水平移动Tab光标
     *
     * @param tabIndex Tab页索引
     */
    private void moveTabCurosr(int tabIndex) {
        // Selecting the tab that is already current starts no animation.
        if (mCurrentTab == tabIndex) {
            return;
        }
        // Cursor x-offsets are tab 0 = d, tab 1 = 87dp + 2d, tab 2 = 72dp + 6d, where d is
        // mTabDistance. For example, with a 1080px screen and 3 px per dp, d is (1080 - 480) / 6 =
        // 100, giving 100, 461 and 816.
        int currentCurorLeft = 0;
        if (mCurrentTab == 0) {
            currentCurorLeft = mTabDistance;
        } else if (mCurrentTab == 1) {
            currentCurorLeft = CommonUtils.dip2px(getActivity(), 87) + mTabDistance * 2;
        } else {
            currentCurorLeft = CommonUtils.dip2px(getActivity(), 72) + mTabDistance * 6;
        }
        int newCurorLeft = 0;
        if (tabIndex == 0) {
            newCurorLeft = mTabDistance;
        } else if (tabIndex == 1) {
            newCurorLeft = CommonUtils.dip2px(getActivity(), 87) + mTabDistance * 2;
        } else {
            newCurorLeft = CommonUtils.dip2px(getActivity(), 72) + mTabDistance * 6;
        }

        float fromX = currentCurorLeft;
        float toX = newCurorLeft;
        // Updated before the animation starts, so the next page change begins from this tab's
        // offset.
        mCurrentTab = tabIndex;
        // The cursor's layout position never changes; fillAfter keeps it drawn at toX, so every
        // offset is measured from its original layout position.
        TranslateAnimation transAnim = new TranslateAnimation(fromX, toX, 0, 0);
        transAnim.setDuration(180);
        transAnim.setFillAfter(true);
        mTabCursor.startAnimation(transAnim);
    }

    private void changeSelectedTab(int tabIndex) {
        // For indices 0 to 2, exactly one tab is marked selected.
        mTabText1day.setSelected(tabIndex == 0);
        mTabText7day.setSelected(tabIndex == 1);
        mTabText30day.setSelected(tabIndex == 2);
    }

    /**
     * 初始化Tab选中状态和光标位置
     */
    private void initTab() {
        // Tab 0 is selected here and mCurrentTab is reset to 0 to match. Until the first page change,
        // the cursor is assumed to be at tab 0's offset.
        mCurrentTab = 0;
        changeSelectedTab(0);
        // For example, 1080px wide at 3 px per dp: 160dp is 480px, so mTabDistance is (1080 - 480)
        // / 6 = 100.
        mTabDistance = (mScreenWidth - CommonUtils.dip2px(getActivity(), 160)) / 6;
        // A zero-duration translate with fillAfter places the cursor at tab 0's offset at once,
        // which matches the start point moveTabCurosr assumes for mCurrentTab 0.
        TranslateAnimation transAnim = new TranslateAnimation(0, mTabDistance, 0, 0);
        transAnim.setDuration(0);
        transAnim.setFillAfter(true);
        mTabCursor.startAnimation(transAnim);
    }

    @Override
    public void onActivityResultForSocial(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onBackPressed() {
        // Returns false, so this fragment never consumes the back press.
        return false;
    }

}
