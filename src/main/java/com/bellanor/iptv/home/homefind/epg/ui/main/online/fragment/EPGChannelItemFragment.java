/*
 * Shows one channel's program guide over four days (two days ago, yesterday, today, tomorrow),
 * with one ViewPager page per day and a row of day tabs kept in step with the pager. initFragment
 * builds one EPGOnlineProgramListFragment per entry of days and keys each in itemMap by its date
 * string. Each child reports when its view is created, and once all four have reported, getProgram
 * posts one request covering the whole range. setDataToItemFragment then routes each returned day
 * to the child whose key matches its system date. Tab clicks go through check, which restyles the
 * tabs and moves the pager; page changes call check back, either on selection or when scrolling
 * stops, depending on ProductFeature.PERFORMANCE. The public static start and end times are shared
 * across instances, and both must be set for onHiddenChanged to refresh the pages.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.online.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ProductFeature;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeModule.bean.CommonSimpleData;
import com.bellanor.iptv.home.homefind.epg.manager.EPGActionBarManager;
import com.bellanor.iptv.home.homefind.epg.ui.EPGBaseFragment;
import com.bellanor.iptv.home.homefind.epg.ui.EPGRootFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.online.bean.EPGOnlineProgramDayBase;
import com.bellanor.iptv.home.homefind.epg.ui.main.online.bean.EPGOnlineProgramWeek;
import com.bellanor.iptv.home.homeonline.onllinechannels.request.EpgChannelBean;
import com.bellanor.iptv.uiwidget.BaseViewPager;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 使用ViewPager + fragment 实现的，各种时间段的节目信息单元
 */
public class EPGChannelItemFragment extends EPGBaseFragment implements ViewPager.OnPageChangeListener {
    private String TAG = "EPGChannelItemFragment";
    /**
     * Pages in the order of days, so index 0 is FIRST_DAY and index 3 is TOMORROW; the adapter is
     * given this same list instance.
     */
    private ArrayList<Fragment> mFragmentsList = new ArrayList<>();
    private BaseViewPager viewPager;
    private ArrayList<TextView> buttons = new ArrayList<>();
    // 当前点击操作处理的时间范围（开始时间）
    public static String currentUserHandleStartTime;
    // 当前点击操作处理的时间范围（结束时间）
    public static String currentUserHanldeEndTime;

    /**
     * Starts at 2, the TODAY page that initFragment opens on; page-change handlers use it to pause
     * the page being left.
     */
    private int currentPageIndex = 2;
    private LinearLayout programTitleTag;
    private TimeInfoFragmentPagerAdapter viewPageFragmentPagerAdapter;

    private View mView;

    private String channelId;
    private String channelNumber;
    private String title;

    /**
     * Combined with channelId in getCacheKey.
     */
    private static final String CACHED_FILE = "EPGLiveProgram_";

    // 频道信息MAP
    private HashMap<String, EPGOnlineProgramListFragment> itemMap = new HashMap<String, EPGOnlineProgramListFragment>();

    /**
     * These values are passed to TimeUtil.getPastAnydayStr to build itemMap keys; getProgram
     * builds its start time from the same call with 2, the FIRST_DAY value.
     */
    public static final int TOMORROW = -1;
    public static final int TODAY = 0;
    public static final int YESTERDAY = 1;
    //  前天
    public static final int FIRST_DAY = 2;
    /**
     * Fixes page order, which must match the button order in initView and the hard-coded indexes 0
     * to 3 in check, onPageSelected and onPageScrollStateChanged; its length is also the count of
     * child views that getProgram waits for.
     */
    private int[] days = new int[]{FIRST_DAY, YESTERDAY, TODAY, TOMORROW};

    /**
     * 当前 fragment view 已经创建的次数, 根据 day 的数量进行判断
     * fragment初始化完成后回调，
     * 统计初始化完成的数量，全部初始化完成后，做后续逻辑
     */
    private int fragmentItemViewCreatedCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container argument is not used and the root's
        // layout_ attributes are not applied.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.epg_channel_item_time_infos_layout, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initFragment, because initFragment sets the adapter on the
        // viewPager that initView looks up.
        initActionBar();
        initView();
        initFragment();
    }

    /**
     * Reads the cached string under getCacheKey and returns if none is stored; otherwise Gson
     * parses the "data" field into a week and hands it to setDataToItemFragment, as the network
     * path does. A JSON error is only printed.
     */
    private void setCacheData() {
        JSONObject jsonObject;
        try {
            if (URLContentCacheUtil.getInstance().get(getCacheKey()) == null) return;
            jsonObject = new JSONObject(URLContentCacheUtil.getInstance().get(getCacheKey()));
            EPGOnlineProgramWeek week = new GsonBuilder().create().fromJson(jsonObject.getString("data"), EPGOnlineProgramWeek.class);
            setDataToItemFragment(week);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On being shown again, the action bar mode is re-applied, and when both static times are
        // set they are cleared before every added page is refreshed.
        if (!hidden) {
            initActionBar();

            if (viewPageFragmentPagerAdapter != null
                    && currentUserHandleStartTime != null
                    && currentUserHanldeEndTime != null) {
                currentUserHandleStartTime = null;
                currentUserHanldeEndTime = null;
                viewPageFragmentPagerAdapter.refreshEPGOnlineFragment();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // Expects an EPGRootFragment above this fragment; a null result here would throw on the
        // next call.
        EPGRootFragment rootFragment = this.getTargetParentFragment(EPGRootFragment.class);
        rootFragment.getEPGActionBarManager().setMode(EPGActionBarManager.EPGActionBarMode.EPG_ACTION_BAR_ONLINE_ITEM);
    }

    @Override
    public void onDestroyView() {
        // The adapter removes its pages and drops its list, and the counter is reset so that the
        // next view creation counts from zero.
        super.onDestroyView();
        if (viewPageFragmentPagerAdapter != null) {
            viewPageFragmentPagerAdapter.destroy();
        }
        fragmentItemViewCreatedCount = 0;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelTitle( String title) { this.title = title;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }


    private void initView() {
        viewPager = (BaseViewPager) mView.findViewById(R.id.v_detail_Pager);
        // A limit of 8 is above the four pages, so every page is created without swiping and the
        // view-created count can reach days.length.
        viewPager.setOffscreenPageLimit(8);
        viewPager.addOnPageChangeListener(this);

        programTitleTag = (LinearLayout) mView.findViewById(R.id.epg_program_title_tag);

        // initView runs again for each new view, so the old buttons are dropped first; the order
        // added must follow the page order.
        buttons.clear();
        buttons.add((TextView) mView.findViewById(R.id.epg_firstday_tag));
        buttons.add((TextView) mView.findViewById(R.id.epg_yest_tag));
        buttons.add((TextView) mView.findViewById(R.id.epg_today_tag));
        buttons.add((TextView) mView.findViewById(R.id.epg_tom_tag));

        setButtonListeners();
        // initTitle must come before check, because check casts each non-today button's tag, set
        // in getWeekOfDate, to Integer.
        initTitle();
        check(R.id.epg_today_tag, true);
    }

    private void setButtonListeners() {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int id = v.getId();
                    check(id, true);
                }
            });
        }
    }

    /**
     * The child index i is passed as the day offset, so the tab order in programTitleTag is the
     * page order, and any non-TextView child would still use up an index. The today tab is then
     * given the short "today" text in place of a weekday.
     */
    private void initTitle() {
        for (int i = 0; i < programTitleTag.getChildCount(); i++) {
            View childView = programTitleTag.getChildAt(i);
            if (childView instanceof TextView) {
                TextView childTextView = (TextView) programTitleTag.getChildAt(i);
                childTextView.setTextColor(ContextCompat.getColor(childView.getContext(), R.color.black));
                childTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F);
                childTextView.setText(getWeekOfDate(i, childTextView));
                if (childTextView.getId() == R.id.epg_today_tag) {
                    childTextView.setText(WiseTVClientApp.getInstance().getString(R.string.short_today));// 显示
                }
            }
        }
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus 1 gives 0 to 6, and minus 2 makes
     * index 0 two days back. On a Monday (2): index 0 gives -1, wrapped to 6 (Saturday), and index
     * 3 gives 2 (Tuesday). For indexes 0 to 3 the raw value stays within -2 to 9, so one wrap is
     * enough. The index is stored as the tab's tag and selects from R.array.week here and from
     * week or week_full in check.
     */
    private String getWeekOfDate(int index, TextView item) {
        Date dt = new Date();
        // 指定一个日期
        SimpleDateFormat df;
        df = new SimpleDateFormat("EEEE");
        String today = df.format(dt);
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);

        int w = (cal.get(Calendar.DAY_OF_WEEK) - 1) - 2 + index;
        if (w < 0) {
            w += 7;
        } else if (w > 6) {
            w -= 7;
        }
        item.setTag(new Integer(w));
        String[] weekDays = WiseTVClientApp.getInstance().getResources().getStringArray(R.array.week);
        return weekDays[w];
    }


    /**
     * 初始化EPG滚动列表
     */
    private void initFragment() {
        // initFragment runs again for each new view, so old pages are cleared first.
        mFragmentsList.clear();
        viewPager.removeAllViews();
        for (int i = 0; i < days.length; i++) {
            EPGOnlineProgramListFragment f = new EPGOnlineProgramListFragment();
            f.setOnFragmentItemViewCreatedListener(new EPGOnlineProgramListFragment.OnFragmentItemViewCreatedListener() {
                @Override
                public void onFragmentItemViewCreated() {
                    // All children share this counter; the request goes out once all days.length
                    // views exist, and the reset lets a later round of view creation trigger it
                    // again.
                    EPGChannelItemFragment.this.fragmentItemViewCreatedCount++;
                    if (EPGChannelItemFragment.this.fragmentItemViewCreatedCount == days.length) {
                        getProgram();
                        EPGChannelItemFragment.this.fragmentItemViewCreatedCount = 0;
                    }
                }
            });
            f.setItemTimeInfoFragment(this);
            f.setmOnlineChannelNumber(this.channelNumber);
            mFragmentsList.add(f);
            // The key is the day's date string; a later put for the same date replaces the earlier
            // child.
            itemMap.put(TimeUtil.getPastAnydayStr(days[i]), f);
        }
        // The child fragment manager keeps the pages nested under this fragment.
        viewPageFragmentPagerAdapter = new TimeInfoFragmentPagerAdapter(getChildFragmentManager(), mFragmentsList);
        viewPager.setAdapter(viewPageFragmentPagerAdapter);
        viewPager.setCurrentItem(2);
    }


    /**
     * Every tab is restyled: the tab with the given id gets white text, the red rounded background
     * and the full name ("today" for the today tab), and all others get black 15dip text, no
     * background and the short name. Then, if smooth, the pager moves to that tab's page.
     */
    public void check(int id, boolean smoothScroll) {
        boolean smooth = smoothScroll;

        // When PERFORMANCE is off, the argument is ignored and the pager is always moved.
        if (!ProductFeature.PERFORMANCE) {
            smooth = true;
        }

        for (int j = 0; j < buttons.size(); j++) {
            if (buttons.get(j).getId() != id) {
                buttons.get(j).setTextColor(ContextCompat.getColor(viewPager.getContext(), R.color.black));
                buttons.get(j).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F);
                buttons.get(j).setBackgroundResource(0);
                if (buttons.get(j).getId() == R.id.epg_today_tag) {
                    buttons.get(j).setText(WiseTVClientApp.getInstance().getString(R.string.short_today));
                } else {
                    buttons.get(j).setText(WiseTVClientApp.getInstance().getResources().getStringArray(R.array.week)[//
                            ((Integer) buttons.get(j).getTag()).intValue()]);
                }
            } else {
                buttons.get(j).setTextColor(ContextCompat.getColor(viewPager.getContext(), com.cyvenor.ssp.R.color.white));
                if (buttons.get(j).getId() == R.id.epg_today_tag) {
                    buttons.get(j).setText(WiseTVClientApp.getInstance().getString(R.string.today));
                } else {
                    buttons.get(j).setText(WiseTVClientApp.getInstance().getResources().getStringArray(R.array.week_full)[//
                            ((Integer) buttons.get(j).getTag()).intValue()]);
                }
                buttons.get(j).setBackgroundResource(R.drawable.round_bg_red);

            }
        }
        // smooth only decides whether the pager is moved, and it can only be false with
        // PERFORMANCE on. Scroll-idle handling passes false because the pager has already settled
        // there. An id not listed leaves the pager where it is.
        if (smooth) {
            switch (id) {
                case R.id.epg_yest_tag:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.epg_today_tag:
                    viewPager.setCurrentItem(2);
                    break;
                case R.id.epg_tom_tag:
                    viewPager.setCurrentItem(3);
                    break;
                case R.id.epg_firstday_tag:
                    viewPager.setCurrentItem(0);
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With PERFORMANCE off, each selection at once pauses the page being left, resumes the new
        // one if attached, syncs the tabs and records the position; onPause and onResume are
        // called directly on the fragments.
        if (!ProductFeature.PERFORMANCE) {
            programTitleTag.setClickable(true);
            mFragmentsList.get(currentPageIndex).onPause();
            if (mFragmentsList.get(position).isAdded()) {
                mFragmentsList.get(position).onResume();
            }

            switch (position) {
                case 0:
                    check(R.id.epg_firstday_tag, true);
                    break;
                case 1:
                    check(R.id.epg_yest_tag, true);
                    break;
                case 2:
                    check(R.id.epg_today_tag, true);
                    break;
                case 3:
                    check(R.id.epg_tom_tag, true);
                    break;
            }
            currentPageIndex = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // With PERFORMANCE on, the same work waits until scrolling stops and reads the settled
        // page from the pager. The title row is made non-clickable here, whereas the other mode
        // makes it clickable.
        if (ProductFeature.PERFORMANCE) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                int position = viewPager.getCurrentItem();
                programTitleTag.setClickable(false);
                mFragmentsList.get(currentPageIndex).onPause();
                if (mFragmentsList.get(position).isAdded()) {
                    mFragmentsList.get(position).onResume();
                }

                switch (position) {
                    case 0:
                        check(R.id.epg_firstday_tag, false);
                        break;
                    case 1:
                        check(R.id.epg_yest_tag, false);
                        break;
                    case 2:
                        check(R.id.epg_today_tag, false);
                        break;
                    case 3:
                        check(R.id.epg_tom_tag, false);
                        break;
                }
                currentPageIndex = position;
            }
        }
    }


    private String getCacheKey() {
        // A null channelId yields the text "null" in the key, by Java string concatenation.
        return CACHED_FILE + channelId;
    }

    private void getProgram() {
        /*
         *节目单数据 + 频道数据
         */
        HashMap<String, String> props = new HashMap<String, String>();

        // The range runs from the FIRST_DAY date to tomorrow, matching the four pages.
        String startTime = TimeUtil.getPastAnydayStr(2);
        String tomStr = TimeUtil.getTomStr();
        String url = NodeJSUrlApi.URL_BIND_CHANNEL_PROGRAM();
        WTStringRequest getEpgChannelInfoRequest = new WTStringRequest(
                WiseTVClientApp.getInstance().getApplicationContext(),
                Request.Method.POST,
                url,
                response -> {
                    try {
                        // fastjson parses the response; only the first channel's data is used,
                        // wrapped in a week object. A null or empty result changes nothing, and
                        // any parse exception is printed.
                        CommonSimpleData<EpgChannelBean> epgSecondDataResponse = JSON.parseObject(response, new TypeReference<CommonSimpleData<EpgChannelBean>>(EpgChannelBean.class) {
                        });

                        if (epgSecondDataResponse != null
                                && epgSecondDataResponse.getData() != null
                                && epgSecondDataResponse.getData().getChannels() != null
                                && !epgSecondDataResponse.getData().getChannels().isEmpty()) {

                            EPGOnlineProgramWeek programWeek = new EPGOnlineProgramWeek();
                            programWeek.setProgramslist(epgSecondDataResponse.getData().getChannels().get(0).getData());
                            setDataToItemFragment(programWeek);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {

                });
        // The "" + prefix turns a null channelId into the text "null" rather than a null value.
        props.put("channelId", "" + this.channelId);
        props.put("startTime", "" + startTime);
        props.put("endTime", "" + tomStr);
        getEpgChannelInfoRequest.setParams(props);
        getEpgChannelInfoRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(getEpgChannelInfoRequest);
    }


    /**
     * Uses the adapter that initFragment creates, so this must not be called before the view
     * exists.
     */
    public void refresh() {
        viewPageFragmentPagerAdapter.refreshEPGOnlineFragment();
    }

    /**
     * A day whose system date has no itemMap entry, meaning outside the four pages, is skipped.
     * Today's entry is passed false and every other matched day is passed true.
     */
    private void setDataToItemFragment(EPGOnlineProgramWeek weekObject) {
        if (weekObject == null) return;
        List<EPGOnlineProgramDayBase> list = weekObject.getProgramslist();
        for (int i = 0; i < list.size(); i++) {
            if (itemMap.get(list.get(i).getSystemDate()) != null) {
                if (list.get(i).getSystemDate().equals(TimeUtil.getTodayStr())) {
                    itemMap.get(list.get(i).getSystemDate()).updateProgramInfo(list.get(i), false);
                } else {
                    itemMap.get(list.get(i).getSystemDate()).updateProgramInfo(list.get(i), true);
                }
            }
        }
    }


    /**
     * @Description: EPG 频道节目单的 FragmentPagerAdapter
     */
    class TimeInfoFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Same list instance as the outer field; destroy only drops this reference.
         */
        private ArrayList<Fragment> mFragmentsList;

        /**
         * Begun once in the constructor and committed only in destroy, so each adapter removes its
         * pages once.
         */
        private FragmentTransaction mTransaction;

        public TimeInfoFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            mFragmentsList = list;
            mTransaction = fm.beginTransaction();
        }

        /**
         * Every page is cast to EPGOnlineProgramListFragment and removed in one transaction.
         * commitAllowingStateLoss does not throw if the state has already been saved. After this,
         * getCount returns 0 and refreshEPGOnlineFragment does nothing.
         */
        public void destroy() {
            if (mFragmentsList == null) return;

            for (Fragment fragment : mFragmentsList) {
                EPGOnlineProgramListFragment epgOnlineProgramListFragment = (EPGOnlineProgramListFragment) fragment;
                mTransaction.remove(epgOnlineProgramListFragment);
            }
            mTransaction.commitAllowingStateLoss();
            mFragmentsList = null;
        }

        @Override
        public int getCount() {
            if (mFragmentsList == null) return 0;
            return mFragmentsList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the existing instance; FragmentPagerAdapter asks for it only when no
            // fragment exists yet for that position.
            return mFragmentsList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // PagerAdapter's default is POSITION_UNCHANGED, so notifyDataSetChanged keeps the
            // existing pages.
            return super.getItemPosition(object);
        }


        /**
         * Only pages still attached are refreshed, so detached fragments are skipped.
         */
        public void refreshEPGOnlineFragment() {
            if (mFragmentsList == null) return;

            for (Fragment fragment : mFragmentsList) {
                EPGOnlineProgramListFragment epgOnlineProgramListFragment = (EPGOnlineProgramListFragment) fragment;
                if (epgOnlineProgramListFragment.isAdded()) {
                    epgOnlineProgramListFragment.refresh();
                }
            }
        }
    }

}
