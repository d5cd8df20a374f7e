/*
 * Builds the home recommendation screen: a tab strip above a paged view whose pages are fragments
 * taken from framework nodes, one per category in the cached channel-info bean. onCreate fills the
 * category names, either from the cache or through a POST request whose parsed reply is cached.
 * onViewCreated then builds the page and node lists, the tabs and the pager, and selects the first
 * node through HomeRecommendFragmentManager. Each page change moves the framework's current node
 * and sends an analytics event. showTitleView slides the tab strip in or out, resizes the pager
 * and toggles the main activity's bottom tab.
 */
package com.bellanor.iptv.home.homerecommend;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.abstracts.AbstractHomeFragment;
import com.bellanor.iptv.home.homerecommend.category.fragment.RecommendCategoryMainFragment;
import com.bellanor.iptv.home.homerecommend.recommend.iptv.RecommendChildBaseIptvFragment;
import com.bellanor.iptv.home.homerecommend.recommend.main.RecommendChildBaseMainFragment;
import com.bellanor.iptv.home.manager.HomeActionBarManager;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.bean.Node;
import com.bellanor.iptv.uiframework.handler.HomeRecommendFragmentHandler;
import com.bellanor.iptv.uiframework.handler.PaikeListFragmentHandler;
import com.bellanor.iptv.uiwidget.BaseViewPager;
import com.bellanor.iptv.uiwidget.mytablayout.TabLayout;
import com.bellanor.iptv.utils.HomeRecommendChannelInfoBeanUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeRecommendFragment extends AbstractHomeFragment implements View.OnClickListener {

    private View mRootView;
    private View mTop_view_recommmend;
    private HorizontalScrollView mTitleScrollView;
    private TabLayout tablayout;
    /**
     * Title views read by changeSelectedTab, onHiddenChanged and showTitleView; a view's id is
     * treated as its page index.
     */
    private List<TextView> mTitleList = new ArrayList<>();
    private BaseViewPager mViewPager;
    /**
     * Set in onCreateView and checked in onViewCreated before the first node is selected.
     */
    private boolean isFirstInited = false;
    private FragmentPagerAdapter mAdapter;
    private LinearLayout mTitleGroup;
    private LayoutInflater mInflater;
    /**
     * Pager height captured at the start of each showTitleView call, used as the base for the new
     * height.
     */
    int viewPagerHeight;
    /**
     * The name, fragment and node lists are appended in the order of the channel-info data, so
     * index i in each refers to the same category.
     */
    private List<String> mCategoryNameList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<Node> mFragmentNodeList = new ArrayList<>();

    /**
     * Resolved in onViewCreated from the framework node that owns HomeRecommendFragmentHandler.
     */
    private HomeRecommendFragmentManager mFragmentManager;
    private HomeRecommendChannelInfoBean homepageInfoBean;

    /**
     * Last boolean delivered by getScoreControlMessage.
     */
    private boolean mIsShow_status_view;


    public HomeRecommendFragment() {
    }

    public static HomeRecommendFragment newInstance() {
        HomeRecommendFragment fragment = new HomeRecommendFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * instantiateItem returns the fragment already attached for the current page, or creates it
     * through getItem; needs initViews to have set the adapter and pager.
     */
    public Fragment getCurrentFragment() {
        return (Fragment) mAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy; getScoreControlMessage is the
        // subscriber it enables.
        EventBus.getDefault().register(this);
        List<HomeRecommendChannelInfoBean.DataBean> data = HomeRecommendChannelInfoBeanUtils.getHomepageInfoBean().getData();
        // With no cached data the names arrive only when the reply does, so tabs built by
        // initTitle before then use whatever the list holds at that moment.
        if (data == null) {
            Map<String, String> map = new HashMap<String, String>();
            String url = NodeJSUrlApi.URL_MODULE_CHANNEL();
            WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance()
                    .getApplicationContext(),
                    Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // The whole bean is saved to the cache, so later getHomepageInfoBean calls in
                    // initFragments and onViewCreated read this reply.
                    HomeRecommendChannelInfoBean homepageInfoBean = new Gson().fromJson(response, HomeRecommendChannelInfoBean.class);
                    if (homepageInfoBean != null) {
                        List<HomeRecommendChannelInfoBean.DataBean> data = homepageInfoBean.getData();
                        if (data != null && data.size() > 0) {
                            for (int i = 0; i < data.size(); i++) {
                                mCategoryNameList.add(data.get(i).getCategoryName());
                            }
                        }
                        HomeRecommendChannelInfoBeanUtils.saveHomePageChannelInfoBean(homepageInfoBean);
                    }
                }
            }, new Response.ErrorListener() {
                // On failure nothing is recorded and the name list stays as it was.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            // Parameters and auth info are set after construction but before the request is
            // queued, so they go out with it.
            map.put("timestamp", System.currentTimeMillis() + "");
            map.put("type", "rec");
            wtStringRequest.setParams(map);
            wtStringRequest.setAuthInfos();
            WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);

        } else {
            // Cached path: names are filled synchronously, before onCreateView runs.
            if (data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    mCategoryNameList.add(data.get(i).getCategoryName());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mRootView = inflater.inflate(R.layout.fragment_home_recommend_layout, container, false);
        isFirstInited = true;
        W4Log.e("Leon", "onCreateView");
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initFragments fills the list the adapter reads, and initTitle assigns
        // tablayout, which initViews passes to setupWithViewPager; running initViews before
        // initTitle would dereference a null tab layout.
        initFragments();
        initTitle();
        initViews();
        // Only with at least one node: the first node's fragment goes to the manager, which
        // selects its page and refreshes its action bar, then the framework records that node as
        // current.
        if (isFirstInited && !isDetached() && !mFragmentNodeList.isEmpty()) {
            W4Log.e("Leon", "is first init");
            this.homepageInfoBean = HomeRecommendChannelInfoBeanUtils.getHomepageInfoBean();
            List<HomeRecommendChannelInfoBean.DataBean> data = homepageInfoBean.getData();
            mFragmentManager = (HomeRecommendFragmentManager) FrameWorkManager.getInstance().getNodeByHandlerName(HomeRecommendFragmentHandler.class.getName()).getmHandler().getUiComponentManager();
            Node node = mFragmentNodeList.get(0);
            AbstractBaseFragment fragment = node.getmHandler().getFragment();
            mFragmentManager.switchUiComponent(fragment);
            FrameWorkManager.getInstance().setCurrentNode(node);
        }
    }


    private void initViews() {
        mViewPager = (BaseViewPager) mRootView.findViewById(R.id.recommend_view_pager);

        // The adapter reads the live fragment list; getPageTitle returns an empty string when
        // there are no names, and otherwise indexes the name list by page position.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (mCategoryNameList != null && mCategoryNameList.size() > 0) {
                    return mCategoryNameList.get(position);
                } else {
                    return "";
                }
            }
        };
        mViewPager.setAdapter(mAdapter);
        // Links the tab strip to the pager so tab and page selection follow each other.
        tablayout.setupWithViewPager(mViewPager, false);
        // Keeps up to three pages on each side of the current one alive, so with four or fewer
        // categories no page is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    if (mFragmentNodeList != null && !mFragmentNodeList.isEmpty()
                            && mFragmentNodeList.size() > position) {
                        FrameWorkManager.getInstance().jumpToNode(mFragmentNodeList.get(position));
                    } else {
                        FrameWorkManager.getInstance().jumpToNode(mFragmentNodeList.get(mFragmentNodeList.size() - 1));
                    }
                    //---------------维测--------------------------------------
                    if (mCategoryNameList != null && !mCategoryNameList.isEmpty()
                            && mCategoryNameList.size() > position) {
                        WiseTv4AnalyticsUtils.getInstance().navigationClickEvent(mCategoryNameList.get(position));
                    } else {
                        WiseTv4AnalyticsUtils.getInstance().navigationClickEvent(mCategoryNameList.get(mCategoryNameList.size() - 1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Starts on page 0, matching the first node chosen in onViewCreated.
        mViewPager.setCurrentItem(0);
    }

    /**
     * Highlights the title whose view id equals id and greys the others; with more than five
     * titles it also scrolls the strip so the selected title lands where the fourth title sits.
     */
    private void changeSelectedTab(int id) {
        for (int i = 0; i < mTitleList.size(); i++) {
            if (mTitleList.get(i).getId() == id) {
                mTitleList.get(i).setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_actionbar_color));
                if (mTitleList.size() > 5) {//导航项大于5个时，滚动标题栏
                    int scrollOffset = 0;
                    // For id 0 or 1 the offset stays 0, so the target is negative and
                    // HorizontalScrollView clamps it to the start; otherwise, with the selected
                    // left edge at 800 and the fourth title's at 360, it scrolls to 440.
                    if (id > 1) {
                        scrollOffset = mTitleList.get(i).getLeft();
                    }
                    mTitleScrollView.smoothScrollTo(scrollOffset - mTitleList.get(3).getLeft(), 0);
                }
                mTitleList.get(i).setSelected(true);
            } else {
                mTitleList.get(i).setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_viewpager_title_color));
                mTitleList.get(i).setSelected(false);
            }
        }
    }

    @Override
    public void initActionBar() {
        HomeActionBarManager.getInstance().setMode(HomeActionBarManager.ActionBarEnum.ACTIONBAR_RECOMMEND);
        Node node = FrameWorkManager.getInstance().getCurrentNode();
        AbstractBaseFragment fragment = FrameWorkManager.getInstance().getNodeFragment(node);
        if (null != fragment) {
            fragment.initActionBar();
        }
    }

    @Override
    public void onLeftBtnClick() {

    }

    @Override
    public void onRightBtnClick() {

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
    public void onFourthRadioClick() {

    }

    @Override
    public void onRightBtnScanClick() {
        WiseTVClientApp.getInstance().getMainActivity().switchToCaptureScreen();
    }


    /**
     * Adds one tab, with the custom item layout, for each name known at this point; the listener
     * makes the selected title bold at 16dp and the others plain at 13dp.
     */
    private void initTitle() {
        tablayout = (TabLayout) mRootView.findViewById(R.id.tablayout);
        for (int i = 0; i < mCategoryNameList.size(); i++) {
            TabLayout.Tab tab = tablayout.newTab().setCustomView(R.layout.my_item_tablayout);
            tablayout.addTab(tab);
        }

        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without the custom layout get it inflated before the title view is looked
                // up, so the cast below has a view to use.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.my_item_tablayout);
                }
                TextView tabTextView = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
                // Copies the tab's text into the custom title view, which is what is shown.
                tabTextView.setText(tab.getText());

                if (tab.isSelected())
                    tabTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.default_orange_color));
                else
                    tabTextView.setTextColor(Color.parseColor("#696969"));

                tabTextView.getPaint().setFakeBoldText(true);
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Assumes the tab already has the custom layout, set at creation or when it was
                // selected.
                TextView tabTextView = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
                tabTextView.setTextColor(Color.parseColor("#696969"));
                tabTextView.getPaint().setFakeBoldText(false);
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Builds the page and node lists from the cached data; each node must be found, since the
     * lookup result is dereferenced directly.
     */
    private void initFragments() {
        List<HomeRecommendChannelInfoBean.DataBean> data = HomeRecommendChannelInfoBeanUtils.getHomepageInfoBean().getData();
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                HomeRecommendChannelInfoBean.DataBean dataBean = data.get(i);
                // The entry with this fixed name always maps to the PaikeListFragmentHandler node;
                // every other entry looks up the node whose handler name equals its category name
                // and tells that handler its index.
                if (dataBean.getCategoryName().equals("短视频")) {
                    Node node = FrameWorkManager.getInstance().getNodeByHandlerName(PaikeListFragmentHandler.class.getName());
                    mFragmentList.add(node.getmHandler().getFragment());
                    mFragmentNodeList.add(node);
                } else {
                    Node node = FrameWorkManager.getInstance().getNodeByHandlerName(dataBean.getCategoryName());
                    node.getmHandler().setPostion(i);
                    AbstractBaseFragment fragment = node.getmHandler().getFragment();
                    mFragmentList.add(fragment);
                    mFragmentNodeList.add(node);
                }
            }
            Log.d("", "initFragments: ");
        }
    }

    /**
     * On becoming visible again, refreshes the action bar of the page whose title is selected, so
     * the bar matches that page rather than whatever was shown meanwhile.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            if (mFragmentList != null && mFragmentList.size() > 2) {
                // Runs only with more than two fragments and starts at index 1, so the first title
                // is never examined; it stops at the first selected title.
                for (int i = 1; i < mTitleList.size(); i++) {
                    if (mTitleList.get(i).isSelected()) {
                        final Fragment fragment = mFragmentList.get(i);
                        if (fragment != null && fragment.isVisible()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((AbstractBaseFragment) fragment).initActionBar();
                                }
                            });

                        }
                        break;
                    }

                }
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public boolean onBackPressed() {
        HomeRecommendFragmentManager homeRecommendFragmentManager = (HomeRecommendFragmentManager) FrameWorkManager.getInstance().getNodeByHandlerName(HomeRecommendFragmentHandler.class.getName()).getmHandler().getUiComponentManager();

        if (homeRecommendFragmentManager.getCurrentFragment() instanceof RecommendCategoryMainFragment) {
            boolean result = ((RecommendCategoryMainFragment) homeRecommendFragmentManager.getCurrentFragment()).handleBackPressed();
            if (result) {
                showTitleView(true);
                WiseTVClientApp.getInstance().getMainActivity().showBottomTab();
                return true;
            }
        }
        if (homeRecommendFragmentManager.getCurrentFragment() instanceof RecommendChildBaseMainFragment) {
            RecommendChildBaseMainFragment mainFragment = (RecommendChildBaseMainFragment) homeRecommendFragmentManager.getCurrentFragment();
            boolean result = mainFragment.handleBackPressed();
            if (result) {
                showTitleView(true);
                mainFragment.initActionBar();
                WiseTVClientApp.getInstance().getMainActivity().showBottomTab();
                return true;
            }
        }
        if (homeRecommendFragmentManager.getCurrentFragment() instanceof RecommendChildBaseIptvFragment) {
            RecommendChildBaseIptvFragment mainFragment = (RecommendChildBaseIptvFragment) homeRecommendFragmentManager.getCurrentFragment();
            boolean result = mainFragment.handleBackPressed();
            if (result) {
                showTitleView(true);
                mainFragment.initActionBar();
                WiseTVClientApp.getInstance().getMainActivity().showBottomTab();
                return true;
            }
        }
        // No child consumed the press, so the base class decides.
        return super.onBackPressed();

    }

    /**
     * Resolves the pager from the root view when it is not yet assigned; returns null before
     * onCreateView.
     */
    public ViewPager getViewPager() {
        if (mViewPager == null && mRootView != null) {
            mViewPager = (BaseViewPager) mRootView.findViewById(R.id.recommend_view_pager);
        }
        return mViewPager;
    }

    public List<Fragment> getSubFragments() {
        return mFragmentList;
    }

    /**
     * Animates the tab strip over 350 ms and moves the pager to stay just below it on every frame;
     * the pager's height is changed once, before the animation starts.
     */
    public void showTitleView(boolean show) {
        viewPagerHeight = mViewPager.getHeight();
        if (show) {
            for (TextView tv : mTitleList) {
                tv.setClickable(true);
            }

            final float top = tablayout.getTop();
            final float height = tablayout.getHeight();
            final ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(tablayout, "translationY", top - height, top); //显示title view
            titleAnimator.setDuration(350);
            titleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float value = (float) animation.getAnimatedValue();
                    ViewHelper.setY(tablayout, value);
                    ViewHelper.setY(mViewPager, value + height);
                }
            });
            ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
            // Example: pager 1000, strip 100, home tag group 120 gives a shown height of 1000 -
            // 100 - 120 = 780.
            layoutParams.height = viewPagerHeight - Math.abs((int) height) - WiseTVClientApp.getInstance().getMainActivity().getHomeTagGroupHeight();
            mViewPager.setLayoutParams(layoutParams);
            titleAnimator.start();
            WiseTVClientApp.getInstance().getMainActivity().showBottomTab();
        } else {
            for (TextView tv : mTitleList) {
                tv.setClickable(false);
            }

            final float top = tablayout.getTop();
            final float height = tablayout.getHeight();
            final ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(tablayout, "translationY", top, top - height); //隐藏title view
            titleAnimator.setDuration(350);
            titleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float value = (float) animation.getAnimatedValue();
                    ViewHelper.setY(tablayout, value);
                    ViewHelper.setY(mViewPager, value + height);
                }
            });
            ViewGroup.LayoutParams layoutParams2 = mViewPager.getLayoutParams();
            // Same numbers when hiding: 1000 + 100 + 120 = 1220, so the pager fills the space the
            // strip and bottom tab release.
            layoutParams2.height = viewPagerHeight + Math.abs((int) height) + WiseTVClientApp.getInstance().getMainActivity().getHomeTagGroupHeight();
            mViewPager.setLayoutParams(layoutParams2);
            titleAnimator.start();

            WiseTVClientApp.getInstance().getMainActivity().hideBottomTab();
        }
    }

    /**
     * Before initViews the pager is null and the call is ignored.
     */
    public void viewPageEnable(boolean isEnable) {
        if (mViewPager != null) {
            mViewPager.setSlideEnable(isEnable);
        }
    }

    @Override
    public void onClick(View v) {
        changeSelectedTab(v.getId());
        mViewPager.setCurrentItem(v.getId());
    }

    /**
     * Compares only pages from index 3 on, casting each to RecommendCategoryMainFragment, so those
     * pages must be of that type; the first whose category id matches is selected.
     */
    public void switchSubCategoryFragment(String categoryId) {
        if (mFragmentList != null && mFragmentList.size() > 2) {
            for (int i = 1; i < mFragmentList.size(); i++) {
                Fragment fragment = mFragmentList.get(i);
                if (fragment != null && i != 1 && i != 2) {
                    if (((RecommendCategoryMainFragment) fragment).getCategoryId().equals(categoryId)) {
                        mViewPager.setCurrentItem(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Delivered on the main thread; a message with what 1 must carry a Boolean, and true shows the
     * top view when it is set, while false only updates the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getScoreControlMessage(Message msg) {
        if (msg.what == 1) {
            mIsShow_status_view = (boolean) msg.obj;
            if (mIsShow_status_view) {
                if (mTop_view_recommmend != null) {
                    mTop_view_recommmend.setVisibility(View.VISIBLE);
                }
            }
        }
        Log.d("eventbus", "getScoreControlMessage: " + msg.what + "boolean" + mIsShow_status_view);
    }

    /**
     * Delegates back only to a RecommendCategoryMainFragment on the current page; any exception,
     * such as a null pager or an index past the list, yields false.
     */
    public boolean backPressed() {
        try {
            Fragment fragment = getSubFragments().get(mViewPager.getCurrentItem());
            if (fragment instanceof RecommendCategoryMainFragment) {
                return ((RecommendCategoryMainFragment) fragment).handleBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus drops this fragment.
        EventBus.getDefault().unregister(this);
    }
}
