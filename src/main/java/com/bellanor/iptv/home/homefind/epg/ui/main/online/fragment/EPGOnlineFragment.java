/*
 * Builds the live TV tab screen: it requests the bind groups, then creates one equal-width title
 * tab and one EPGOnlineChannelListFragment page per group. Each tab's view id is set to its page
 * index, so tab clicks, page swipes and checkTabItemChangeRes all use the same 0-based index. The
 * fetched groups are kept in groupBean for getIndexChannel. All pages are kept alive by the
 * offscreen limit, which lets clearNotShownPagePlayState reach every page's list when a child
 * starts playback.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.online.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeModule.ModuleItemHelp;
import com.bellanor.iptv.home.homeModule.bean.CommonDataBean;
import com.bellanor.iptv.home.homefind.epg.manager.EPGActionBarManager;
import com.bellanor.iptv.home.homefind.epg.ui.EPGBaseFragment;
import com.bellanor.iptv.home.homefind.epg.ui.EPGRootFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.online.bean.EPGBindGroup;
import com.bellanor.iptv.uiwidget.BaseFragmentPagerAdapter;
import com.bellanor.iptv.uiwidget.BaseViewPager;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线直播
 */
public class EPGOnlineFragment extends EPGBaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public final static String TAG = "EPGOnlineFragment";
    /**
     * Key for cached group JSON read by cachedContent.
     */
    private static final String CACHED_FILE = "EPGOnlineChannel";

    private LinearLayout titleLayout;
    private BaseViewPager mViewPager;
    private BaseFragmentPagerAdapter mPagerAdapter;

    /**
     * Parallel to fragmentList: entry i is the tab for page i, and both are rebuilt together in
     * initTitle.
     */
    private List<TextView> titleTextViewList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    private CommonDataBean<EPGBindGroup> groupBean;

    private View rootView;

    private LayoutInflater mInflater;

    /**
     * Returns an empty list before any data has arrived, so callers need no null check.
     */
    private List<EPGBindGroup> getListGroup() {
        if (groupBean == null) {
            return new ArrayList<>();
        }
        return groupBean.getData();
    }

    /**
     * Returns null for a position past the end of the group list, including any position before
     * the data loads.
     */
    public EPGBindGroup getIndexChannel(int position) {
        EPGBindGroup epgChannelInfo = null;
        List<EPGBindGroup> groupList = getListGroup();
        if (position < groupList.size()) {
            epgChannelInfo = groupList.get(position);
        }
        return epgChannelInfo;
    }

    public static EPGOnlineFragment newInstance() {
        return new EPGOnlineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_epgonline, container, false);
        mInflater = inflater;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initActionBar();
        initView();
        // The action bar is set before the view and data, and the tabs are only built once the
        // request succeeds.
        getData();
    }

    private void initView() {
        titleLayout = rootView.findViewById(R.id.epg_online_title_layout);
        mViewPager = rootView.findViewById(R.id.epg_online_view_pager);
        mViewPager.addOnPageChangeListener(this);
    }

    private void initTitle(List<EPGBindGroup> datalist) {
        // Clears the old tabs and pages first, so a second load replaces them instead of adding to
        // them.
        fragmentList.clear();
        titleTextViewList.clear();
        titleLayout.removeAllViews();
        // Tabs share the screen width equally, e.g. 1080 px with 4 groups gives 270 px per tab; an
        // empty list uses 0 and avoids dividing by zero.
        int width = datalist.isEmpty() ? 0 : (ScreenUtil.getScreenWidth()) / datalist.size();
        for (int i = 0; i < datalist.size(); i++) {
            TextView titleTextView = (TextView) mInflater.inflate(R.layout.epg_online_title_item_layout, null);
            titleTextView.setText(datalist.get(i).getName());
            // The id is the page index; onClick and checkTabItemChangeRes depend on this.
            titleTextView.setId(i);
            titleTextView.setGravity(Gravity.CENTER);
            titleTextView.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            width,
                            ViewGroup.LayoutParams.MATCH_PARENT)
            );
            titleTextView.setOnClickListener(this);
            titleTextViewList.add(titleTextView);
            titleLayout.addView(titleTextView);
            fragmentList.add(EPGOnlineChannelListFragment.newInstance(datalist.get(i)));

        }
        // Keeping as many offscreen pages as there are groups keeps every page fragment and its
        // adapter alive for clearNotShownPagePlayState.
        mViewPager.setOffscreenPageLimit(datalist.size());
        mPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(mPagerAdapter);

        // After a rebuild the first tab is highlighted, matching the adapter's first page.
        checkTabItemChangeRes(0);
    }

    /**
     * Takes a page index, not a resource id; the matching tab gets the checked colors and every
     * other tab the unchecked ones.
     */
    private void checkTabItemChangeRes(int viewId) {
        for (int i = 0; i < titleTextViewList.size(); i++) {
            if (titleTextViewList.get(i).getId() == viewId) {
                titleTextViewList.get(i).setTextColor(
                        ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_actionbar_color));

                titleTextViewList.get(i).setBackgroundColor(
                        ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_online_title_checked_bg_color));
            } else {
                titleTextViewList.get(i).setTextColor(
                        ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_viewpager_title_color));

                titleTextViewList.get(i).setBackgroundColor(
                        ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_online_title_unchecked_bg_color));
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Puts the action bar back in online mode each time this fragment is shown again.
        if (!hidden) {
            initActionBar();
        }
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // Switches the shared action bar owned by the EPGRootFragment ancestor to online mode.
        this.getTargetParentFragment(EPGRootFragment.class)
                .getEPGActionBarManager()
                .setMode(EPGActionBarManager.EPGActionBarMode.EPG_ACTION_BAR_ONLINE);
    }

    private void cachedContent() {
        // Reads the cache only when HomeConfig.ALLOW_FAKE_CACHE is on and the fragment is attached
        // to an activity.
        if (!HomeConfig.ALLOW_FAKE_CACHE) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        try {
            String jsonString = URLContentCacheUtil.getInstance()
                    .get(CACHED_FILE);
            W4Log.i(TAG, "cachedContent " + jsonString);
            if (StringUtils.isEmpty(jsonString)) {
                return;
            }
            Gson gson = new Gson();
            // The TypeToken keeps the generic EPGBindGroup type, so Gson builds typed groups
            // rather than plain maps.
            CommonDataBean<EPGBindGroup> groupCommonDataBean = gson.fromJson(jsonString, new TypeToken<CommonDataBean<EPGBindGroup>>() {
            }.getType());
            setBeanData(groupCommonDataBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBeanData(CommonDataBean<EPGBindGroup> groupBean) {
        // Stores the groups first so getIndexChannel sees the same data the tabs are built from.
        this.groupBean = groupBean;
        initTitle(groupBean.getData());
    }

    private void getData() {
        ModuleItemHelp.requestBindGroup(new ModuleItemHelp.IBindChannelsCallback() {
            @Override
            public void onBindChannelsSuccess(CommonDataBean<EPGBindGroup> data, String oriContent) {
                setBeanData(data);
            }

            @Override
            public void onBindChannelsError() {

            }
        });
    }


    @Override
    public void onClick(View v) {
        checkTabItemChangeRes(v.getId());
        // The clicked view's id is its page index, so it selects the matching page directly.
        mViewPager.setCurrentItem(v.getId());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the highlighted tab in step when the page changes by swiping.
        checkTabItemChangeRes(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Used by a child list before it starts playback; every page except the current one clears its
     * play marker. The cast holds because initTitle fills fragmentList only with
     * EPGOnlineChannelListFragment pages.
     */
    public void clearNotShownPagePlayState() {
        int fragmentSize = fragmentList.size();
        for (int i = 0; i < fragmentSize; i++) {
            if (mViewPager.getCurrentItem() != i) {
                EPGOnlineChannelListFragment fragment = (EPGOnlineChannelListFragment) fragmentList.get(i);
                fragment.clearPlayState();
            }
        }
    }
}
