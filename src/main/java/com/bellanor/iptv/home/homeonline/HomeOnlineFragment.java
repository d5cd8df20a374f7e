/*
 * Shows the home "online" tab as a tab strip over a swipeable pager of channel fragments. After
 * the view is created it reads the configured channel list and keeps each channel whose
 * FrameWorkManager node has a handler with a fragment. It then builds one tab per kept channel and
 * feeds the fragments to a FragmentPagerAdapter. Selecting a page moves the framework to that
 * channel's node and logs an analytics event, while HomeOnlineFragmentManager moves the pager when
 * the framework switches component. Back presses first go to the current channel fragment's own
 * handleBackEvent.
 */
package com.bellanor.iptv.home.homeonline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.abstracts.AbstractHomeFragment;
import com.bellanor.iptv.home.homeonline.guidance.fragment.TvOnlineGuidanceMainFragment;
import com.bellanor.iptv.home.homeonline.iptvonline.ui.IPTVMainFragment;
import com.bellanor.iptv.home.homeonline.onllinechannels.channelsbean.request.HomeOnLineChannelsBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homeonline.tvonline.ui.TVOnlineMainFragment;
import com.bellanor.iptv.home.homeradio.HomeRadioFragment;
import com.bellanor.iptv.home.manager.HomeActionBarManager;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.bean.Node;
import com.bellanor.iptv.uiframework.handler.HomeOnlineFragmentHandler;
import com.bellanor.iptv.uiwidget.BaseViewPager;
import com.bellanor.iptv.uiwidget.mytablayout.TabLayout;
import com.bellanor.iptv.utils.HomeOnlineChannelInfoBeanUtils;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeOnlineFragment extends AbstractHomeFragment implements ViewPager.OnPageChangeListener {

    private View rootView;
    private static boolean vPlayingFlg;
    private BaseViewPager viewPager;
    private TabLayout tablayout;

    private FragmentPagerAdapter mAdapter;
    /**
     * The three lists are filled together by setChannelData in channel order. fragmentList gets an
     * entry only when getNodeFragment returns non-null, so it is the one list that can be shorter
     * than the other two.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private List<Node> mFragmentNodeList = new ArrayList<Node>();
    private List<String> channelsTitles = new ArrayList<String>();
    private View mTitleView;

    public static HomeOnlineFragment newInstance() {
        return new HomeOnlineFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Toolbar and radio-button callbacks required by AbstractHomeFragment; only the scan button
     * does anything here.
     */
    @Override
    public void onLeftBtnClick() {

    }

    @Override
    public void onRightBtnScanClick() {
        // The scan button hands off to the main activity's capture screen.
        WiseTVClientApp.getInstance().getMainActivity().switchToCaptureScreen();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_online, container, false);
        return rootView;
    }

    private void setChannelData() {
        // An exception partway through is printed and swallowed, leaving the lists with whatever
        // channels were added before it.
        try {


            HomeOnLineChannelsBean channelsBean = HomeOnlineChannelInfoBeanUtils.getHomeOnlineChanelsBean();
            // With no channel data every list stays empty, so there are no tabs and the pager has
            // zero pages.
            if (channelsBean.getData() == null || channelsBean.getData().size() <= 0)
                return;

            for (int i = 0; i < channelsBean.getData().size(); i++) {
                // The channel name is used as the handler name to find the framework node.
                Node fragmentNode = FrameWorkManager.getInstance().getNodeByHandlerName(channelsBean.getData().get(i).getName());
                // Channels without a usable node are skipped. For example, with three channels
                // where only the middle one has no handler, two tabs are built, for the first and
                // third channels.
                if (fragmentNode == null
                        || fragmentNode.getmHandler() == null
                        || fragmentNode.getmHandler().getFragment() == null
                ) {
                    continue;
                }
                channelsTitles.add(channelsBean.getData().get(i).getName());
                mFragmentNodeList.add(fragmentNode);
                AbstractBaseFragment uIComponentFragment = FrameWorkManager.getInstance().getNodeFragment(fragmentNode);
                if (uIComponentFragment != null) {
                    fragmentList.add(uIComponentFragment);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void initTitle() {
        tablayout = (TabLayout) rootView.findViewById(R.id.tablayout);

        // One tab per kept title, each with the custom item layout. Tab text comes from the
        // adapter's getPageTitle after setupWithViewPager runs in initView.
        for (int i = 0; i < channelsTitles.size(); i++) {
            tablayout.addTab(tablayout.newTab().setCustomView(R.layout.my_item_tablayout_online));
        }

        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom view is set again if a tab has none, so the title lookup below has a
                // view to search.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.my_item_tablayout_online);
                }
                TextView tv_tablayout = (TextView) tab.getCustomView().findViewById(R.id.tab_title);

                tv_tablayout.setText(tab.getText());
                // The selected tab is orange, bold and 16dp; onTabUnselected sets the grey,
                // normal, 13dp style.
                if (tab.isSelected()) {
                    tv_tablayout.setTextColor(ContextCompat.getColor(getActivity(), R.color.default_orange_color));
                } else {
                    tv_tablayout.setTextColor(Color.parseColor("#696969"));
                }
                tv_tablayout.getPaint().setFakeBoldText(true);
                tv_tablayout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv_tablayout = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
                tv_tablayout.setTextColor(Color.parseColor("#696969"));
                tv_tablayout.getPaint().setFakeBoldText(false);
                tv_tablayout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the lists must exist before initTitle counts the titles, and initView
        // needs the tablayout that initTitle looks up.
        setChannelData();
        initTitle();
        initView();
    }

    private void initView() {
        viewPager = (BaseViewPager) rootView.findViewById(R.id.online_viewPager);
        // The child fragment manager ties the pages to this fragment. getItem returns the
        // fragments built in setChannelData instead of creating new ones.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList != null ? fragmentList.size() : 0;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return channelsTitles.get(position);
            }
        };
        viewPager.setAdapter(mAdapter);

        tablayout.setupWithViewPager(viewPager, false);
        // The offscreen limit equals the page count, so every channel fragment stays created while
        // swiping. With four channels the limit is four.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.addOnPageChangeListener(this);

        viewPager.setCurrentItem(0);
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // On becoming visible again the toolbar is rebuilt for the current node.
            initActionBar();
        }
    }

    public void hideToolBar() {
        // Hiding the tab strip is skipped once the fragment is detached.
        if (isDetached()) {
            return;
        }
        if (tablayout != null) {
            tablayout.setVisibility(View.GONE);
        }
    }

    public void showToolBar() {
        if (isDetached()) {
            return;
        }
        if (tablayout != null) {
            tablayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void initActionBar() {
        // The recommend action bar mode is set first; then the fragment of the framework's current
        // node, if any, applies its own bar.
        HomeActionBarManager.getInstance().setMode(HomeActionBarManager.ActionBarEnum.ACTIONBAR_RECOMMEND);
        Node currentNode = FrameWorkManager.getInstance().getCurrentNode();

        AbstractBaseFragment fragment = FrameWorkManager.getInstance().getNodeFragment(currentNode);
        if (fragment != null) {
            fragment.initActionBar();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The pager position indexes mFragmentNodeList and channelsTitles. Those lists match the
        // pages only while every kept channel produced a fragment.
        FrameWorkManager.getInstance().jumpToNode(mFragmentNodeList.get(position));
        WiseTv4AnalyticsUtils.getInstance().navigationClickEvent(channelsTitles.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public boolean onBackPressed() {
        // The manager is found through the node registered for HomeOnlineFragmentHandler, and the
        // cast expects that node's UI manager to be a HomeOnlineFragmentManager.
        HomeOnlineFragmentManager manager = (HomeOnlineFragmentManager) FrameWorkManager.getInstance().getNodeByHandlerName(HomeOnlineFragmentHandler.class.getName()).getmHandler().getUiComponentManager();
        // Each known channel type may consume the press; if it returns true the press stops here,
        // otherwise the base class handles it.
        if (manager.getCurrentFragment() instanceof TVOnlineMainFragment) {
            if (((TVOnlineMainFragment) manager.getCurrentFragment()).handleBackEvent()) {
                return true;
            }
        } else if (manager.getCurrentFragment() instanceof HomeRadioFragment) {
            if (((HomeRadioFragment) manager.getCurrentFragment()).handleBackEvent()) {
                return true;
            }
        } else if (manager.getCurrentFragment() instanceof TvOnlineGuidanceMainFragment) {
            if (((TvOnlineGuidanceMainFragment) manager.getCurrentFragment()).handleBackEvent()) {
                return true;
            }
        } else if (manager.getCurrentFragment() instanceof IPTVMainFragment) {
            if (((IPTVMainFragment) manager.getCurrentFragment()).handleBackEvent()) {
                return true;
            }
        }

        return super.onBackPressed();
    }

    public BaseViewPager getViewPager() {
        return viewPager;
    }

    public List<Fragment> getSubFragmentList() {
        return fragmentList;
    }

    public void viewPageEnable(boolean enable) {
        if (viewPager != null) {
            // Turns swiping between channel pages on or off; tab taps are not affected here.
            viewPager.setSlideEnable(enable);
        }
    }

    public void onActivityResultForHomeOnlineFragment(int requestCode, int resultCode, Intent data) {
        // Activity results are passed on only to the first page, and only when that page is an
        // IPTVMainFragment.
        if (fragmentList.get(0) instanceof IPTVMainFragment) {
            IPTVMainFragment fragment = (IPTVMainFragment) fragmentList.get(0);
            fragment.onActivityResultForIPTVFragment(requestCode, resultCode, data);
        }
    }

}
