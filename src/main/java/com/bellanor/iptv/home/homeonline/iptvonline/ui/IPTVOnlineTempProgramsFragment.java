/*
 * Shows one channel's program guide as seven day pages, running from five days before today
 * through tomorrow, with a row of day tags above a ViewPager. The channel and list beans come in
 * through the arguments, and onCreate builds one item fragment per day, keyed by its date string.
 * Once today's page has its view, cached JSON is applied and then a network request is sent, and
 * each returned day is routed to its page by date. check() keeps the tags and the pager in step:
 * it follows page selection in normal mode and waits for the scroll to go idle in PERFORMANCE
 * mode. While this view exists, paging in the surrounding HomeOnlineFragment is switched off.
 */
package com.bellanor.iptv.home.homeonline.iptvonline.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ProductFeature;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeonline.HomeOnlineFragment;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgram;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgramDay;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineData;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineProgramWeek;
import com.bellanor.iptv.home.homeonline.tvonline.ui.TVOnlineProgramsFragment;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.handler.HomeOnlineFragmentHandler;
import com.bellanor.iptv.uiwidget.BaseFragmentPagerAdapter;
import com.bellanor.iptv.uiwidget.BaseViewPager;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 直播频道的7天节目列表
 */

public class IPTVOnlineTempProgramsFragment extends IPTVBaseFragment implements ViewPager.OnPageChangeListener, IPTVOnlineActionBarListener, IPTVResultListener {

    /**
     * 直播频道
     */
    public static final String ONLINEDATA_PARAM = "ONLINEDATA";
    /**
     * 直播节目列表参数
     */
    public static final String ONLINEDATA_BASE_PARAM = "ONLINEBASEDATA";

    /**
     * 日期标签布局
     */
    LinearLayout programTitleTag;

    /**
     * 节目列表ViewPager
     */
    BaseViewPager viewPager;

    /**
     * 用于显示7天切换日期按钮的数组
     */
    private ArrayList<TextView> buttons = new ArrayList<>();

    /**
     * 7天节目列表的fragment的List
     */
    List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * 第一天节目列表展示的itemfragment
     */
    private IPTVProgramTempItemFragment firstDayProgramItemFragment;

    /**
     * 第二天节目列表展示的itemfragment
     */
    private IPTVProgramTempItemFragment secondDayProgramItemFragment;
    /**
     * 第三天节目列表展示的itemfragment
     */
    private IPTVProgramTempItemFragment thirdDayProgramItemFragment;
    /**
     * 第四天节目列表展示的itemfragment
     */
    private IPTVProgramTempItemFragment forthDayProgramItemFragment;
    /**
     * 昨天节目列表展示的itemfragment
     */
    private IPTVProgramTempItemFragment yesProgramItemFragment;
    /**
     * 这一天节目列表展示的itemfragment
     */
    private IPTVProgramTempItemFragment todayProgramItemFragment;
    /**
     * 明天节目列表展示的itemfragment
     */
    private IPTVProgramTempItemFragment tomProgramItemFragment;
    /**
     * 7天节目列表的ViewPager的适配器
     */
    BaseFragmentPagerAdapter viewPagerAdapter;
    /**
     * 第一天距今天的天数
     */
    private final int FIRST_DAY = 5;
    /**
     * 第二天距今天的天数
     */
    private final int SECOND_DAY = 4;
    /**
     * 第三天距今天的天数
     */
    private final int THIRD_DAY = 3;
    /**
     * 第四天距今天的天数
     */
    private final int FORTH_DAY = 2;
    /**
     * 昨天距今天的天数
     */
    private final int YESTERDAY = 1;
    /**
     * 今天距今天的天数
     */
    private final int TODAY = 0;
    /**
     * 明天距今天的天数
     */
    private final int TOMORROW = -1;
    /**
     * 频道数据
     */
    private OnlineData onlineData;
    /**
     * 节目列表参数
     */
    private OnlineBaseBean onlineBaseBean;
    /**
     * 节目列表数据
     */
    private OnlineProgramWeek onlineProgramWeek;

    /**
     * 存放7天数据
     */
    private HashMap<String, IPTVProgramTempItemFragment> itemMap = new HashMap<String, IPTVProgramTempItemFragment>();

    /**
     * 当前页面索引
     */
    int currentPageIndex = 0;

    /**
     * 实例化IPTVOnlineTempProgramsFragment
     *
     * @param onlineBaseBean 界面数据
     * @param onlineData     频道数据
     * @return IPTVOnlineTempProgramsFragment 实例化的Fragment对象
     */
    public static IPTVOnlineTempProgramsFragment newInstance(OnlineBaseBean onlineBaseBean, OnlineData onlineData) {
        // Both beans travel as Serializable arguments so the fragment can be rebuilt from its
        // Bundle. onCreate reads them back under these same two keys.
        IPTVOnlineTempProgramsFragment fragment = new IPTVOnlineTempProgramsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ONLINEDATA_BASE_PARAM, onlineBaseBean);
        args.putSerializable(ONLINEDATA_PARAM, onlineData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments no page is built, so fragmentList stays empty and viewPagerAdapter
        // stays null. Building the pages here, before any view exists, means the adapter is ready
        // when initView attaches it.
        if (getArguments() != null) {
            onlineBaseBean = (OnlineBaseBean) getArguments().getSerializable(ONLINEDATA_BASE_PARAM);
            onlineData = (OnlineData) getArguments().getSerializable(ONLINEDATA_PARAM);
            initFragments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.iptv_programs_fragment_layout, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. initView must run first because it fills buttons, programTitleTag
        // and viewPager. initTitle must come before initRadioBtnCheck, because check() unboxes the
        // weekday Integer that getWeekOfDate stores in each tag's view tag.
        initActionBar();
        initView(view);
        initTitle();
        //根据当前播放的节目，决定进入频道时默认选中哪一天的节目列表
        initRadioBtnCheck();
        //当进入当前fragment的时候，更新HomeOnlineFragment的ViewPager的ScrollEnable=false
        AbstractBaseFragment fragment = FrameWorkManager.getInstance().getFragment(HomeOnlineFragmentHandler.class.getName());
        // The lookup goes by the handler's class name, and the instanceof test also covers a null
        // result or a fragment of another type.
        if (fragment instanceof HomeOnlineFragment) {
            ((HomeOnlineFragment) fragment).viewPageEnable(false);
        }
    }


    /**
     * 初始化Fragment
     */
    private void initFragments() {

        // The order of the seven adds sets the page indices 0 to 6, which check() and
        // onPageSelected hard-code. For example, FIRST_DAY = 5 makes page 0 the day five days
        // before today. The same date string is used as the itemMap key, so setDataToItemFragment
        // can match each returned day's systemdate to its page.
        firstDayProgramItemFragment = IPTVProgramTempItemFragment.newInstance(TimeUtil.getPastAnydayStr(FIRST_DAY), onlineBaseBean, onlineData);
        fragmentList.add(firstDayProgramItemFragment);
        itemMap.put(TimeUtil.getPastAnydayStr(FIRST_DAY), firstDayProgramItemFragment);


        secondDayProgramItemFragment = IPTVProgramTempItemFragment.newInstance(TimeUtil.getPastAnydayStr(SECOND_DAY), onlineBaseBean, onlineData);
        fragmentList.add(secondDayProgramItemFragment);
        itemMap.put(TimeUtil.getPastAnydayStr(SECOND_DAY), secondDayProgramItemFragment);


        thirdDayProgramItemFragment = IPTVProgramTempItemFragment.newInstance(TimeUtil.getPastAnydayStr(THIRD_DAY), onlineBaseBean, onlineData);
        fragmentList.add(thirdDayProgramItemFragment);
        itemMap.put(TimeUtil.getPastAnydayStr(THIRD_DAY), thirdDayProgramItemFragment);


        forthDayProgramItemFragment = IPTVProgramTempItemFragment.newInstance(TimeUtil.getPastAnydayStr(FORTH_DAY), onlineBaseBean, onlineData);
        fragmentList.add(forthDayProgramItemFragment);
        itemMap.put(TimeUtil.getPastAnydayStr(FORTH_DAY), forthDayProgramItemFragment);

        yesProgramItemFragment = IPTVProgramTempItemFragment.newInstance(TimeUtil.getYesStr(), onlineBaseBean, onlineData);
        fragmentList.add(yesProgramItemFragment);
        itemMap.put(TimeUtil.getYesStr(), yesProgramItemFragment);


        todayProgramItemFragment = IPTVProgramTempItemFragment.newInstance(TimeUtil.getTodayStr(), onlineBaseBean, onlineData);
        fragmentList.add(todayProgramItemFragment);
        itemMap.put(TimeUtil.getTodayStr(), todayProgramItemFragment);
        // Loading starts from today's page view creation rather than this fragment's, so at least
        // that page has a view when data arrives. The cache is applied first so something shows at
        // once; the network result then goes through the same setDataToItemFragment path in
        // onResultSuccess.
        todayProgramItemFragment.setOnFragmentItemViewCreatedListener(new IPTVProgramTempItemFragment.OnFragmentItemViewCreatedListener() {
            @Override
            public void onFragmentItemViewCreated() {
                setCacheData();
                requestProgramList(onlineData, IPTVOnlineTempProgramsFragment.this);
            }
        });

        tomProgramItemFragment = IPTVProgramTempItemFragment.newInstance(TimeUtil.getTomStr(), onlineBaseBean, onlineData);
        fragmentList.add(tomProgramItemFragment);
        itemMap.put(TimeUtil.getTomStr(), tomProgramItemFragment);

        // The child fragment manager nests the seven day pages under this fragment, so their
        // lifecycle follows it.
        viewPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList);

    }

    /**
     * 初始化View
     *
     * @param view v
     */
    private void initView(View view) {
        // The fields outlive the view, so clearing prevents stale TextViews from a previous view
        // from piling up. The add order below must match the page order from initFragments.
        view.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        programTitleTag = (LinearLayout) view.findViewById(R.id.program_title_tag);
        buttons.clear();
        buttons.add((TextView) view.findViewById(R.id.firstday_tag));
        buttons.add((TextView) view.findViewById(R.id.secondday_tag));
        buttons.add((TextView) view.findViewById(R.id.thirdday_tag));
        buttons.add((TextView) view.findViewById(R.id.forthday_tag));
        buttons.add((TextView) view.findViewById(R.id.yest_tag));
        buttons.add((TextView) view.findViewById(R.id.today_tag));
        buttons.add((TextView) view.findViewById(R.id.tom_tag));
        setButtonListeners();

        viewPager = (BaseViewPager) view.findViewById(R.id.program_viewpager);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(viewPagerAdapter);
        // An offscreen limit equal to the page count (7) keeps every day page alive, so swiping
        // between days does not rebuild them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }


    /**
     * 为切换日期tag添加点击事件
     */
    private void setButtonListeners() {
        // Each click hands the tag's view id to check with scrollable set to true, so a tap both
        // restyles the tags and moves the pager.
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    check(v.getId(), true);
                }
            });
        }
    }

    @Override
    public void initActionBar() {

        // The parent fragment must be an IPTVMainFragment, otherwise this cast throws. Registering
        // this fragment as the listener routes action bar back and online clicks to onClickBack
        // and onClickOnlineButton.
        IPTVOnlineActionBarManager iptvOnlineActionBarManager = ((IPTVMainFragment) getParentFragment()).getIPTVOnlineActionBarManager();
        iptvOnlineActionBarManager.setTitle(onlineData.getChannelName());
        iptvOnlineActionBarManager.setMode(IPTVOnlineActionBarManager.IPTVOnlineActionBarEnum.ACTIONBAR_IPTVONLINE_MODE_DETAIL);
        iptvOnlineActionBarManager.setmIPTVOnlineActionBarListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The action bar manager belongs to the parent, so the title, mode and listener are set
        // again each time this fragment becomes visible.
        if (!hidden) {
            initActionBar();
        }

    }

    /**
     * 初始化7天所要显示的tag
     */
    private void initTitle() {
        // The child index i is used as the day offset from the first page, so the tag children
        // must be laid out in page order. The today tag still gets its weekday stored by
        // getWeekOfDate before its label is replaced with the short today string.
        for (int i = 0; i < programTitleTag.getChildCount(); i++) {
            View childAt = programTitleTag.getChildAt(i);
            if (childAt instanceof TextView) {
                TextView textView = (TextView) programTitleTag.getChildAt(i);
                textView.setTextColor(ContextCompat.getColor(childAt.getContext(), R.color.black));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                textView.setText(getWeekOfDate(i, textView));

                if (textView.getId() == R.id.today_tag) {
                    textView.setText(WiseTVClientApp.getInstance().getString(R.string.short_today));
                }
            }
        }
    }

    /**
     * 频道缓存字段
     *
     * @return String
     */
    private String getCacheKey() {
        // The same key is handed to the network request in requestProgramList, so cached and fresh
        // data for a channel share one entry.
        return "IPTV_PROGRAM_LIST" + onlineData.getId();
    }

    /**
     * 设置缓存数据
     */
    private void setCacheData() {
        // A cache miss returns quietly. A parse error is caught and printed, which leaves the
        // pages as they were until the request answers.
        try {
            String json = URLContentCacheUtil.getInstance().get(getCacheKey());
            if (json == null) {
                return;
            }
            Gson gson = new GsonBuilder().create();
            OnlineProgramWeek onlineProgramWeek = null;
            onlineProgramWeek = gson.fromJson(json, OnlineProgramWeek.class);
            setDataToItemFragment(onlineProgramWeek);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 请求节目列表
     *
     * @param onlineData
     * @param iptvResultListener
     */
    private void requestProgramList(OnlineData onlineData, final IPTVResultListener iptvResultListener) {
        // The range starts at the first page's day, five days back, and ends at the date from
        // TimeUtil.getTomNextStr.
        String startYmd = TimeUtil.getPastAnydayStr(FIRST_DAY);
        String endYmd = TimeUtil.getTomNextStr();
        NodeIPTVNetTask.getInstance().requestProgramList(getActivity(), onlineData.getId(), getCacheKey(), startYmd, endYmd, iptvResultListener);
    }

    /**
     * 根据索引展示周信息
     *
     * @param i        索引
     * @param textView 赋值的TextView
     * @return 周几的文字
     */
    private String getWeekOfDate(int i, TextView textView) {

        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so now is 0 to 6 with Sunday as 0, and sum ranges
        // from -5 to 7, which one wrap of 7 brings back into 0 to 6. Example on a Wednesday:
        // DAY_OF_WEEK 4 gives now 3. For i = 0 the sum is -2, wrapped to 5 (Friday, five days
        // earlier). For i = 6 the sum is 4 (Thursday, tomorrow). The week array is therefore read
        // as Sunday-first.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        sdf.format(date);
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        int dayOfWeek = instance.get(Calendar.DAY_OF_WEEK);
        int now = dayOfWeek - 1;
        int num = now - FIRST_DAY;
        int sum = num + i;
        if (sum < 0) {
            sum = sum + 7;
        } else if (sum > 6) {
            sum = sum - 7;
        }
        // check() reads this stored index later to relabel the tag with the short or full weekday
        // name.
        textView.setTag(sum);
        String[] week = WiseTVClientApp.getInstance().getResources().getStringArray(R.array.week);

        return week[sum];
    }

    /**
     * 设置最开始选择的状态
     */
    private void initRadioBtnCheck() {


        // The day of the replayed program is selected only when the video type is ONLINE_BACK and
        // the channel at the player's play index has this channel's id. Every other case selects
        // today.
        VideoContentProvider videoContentProvider = HomeConfig.getInstance().getTvMain().getVideoContentProvider();

        /**
         * 当前播放的是直播频道
         */
        if (videoContentProvider != null && videoContentProvider.getVideoType() == VideoContentProvider.ONLINE_BACK) {

            //当前播放的频道与该频道一致时，按正在播放的节目选中对应日期
            if (videoContentProvider.getOnlineBaseBean() != null && videoContentProvider.getOnlineBaseBean().getData().get(videoContentProvider.getOnlineBaseBean().getPlayIndex()).getId().equals(onlineData.getId())) {

                // The replayed program's start time decides the page, through checkRadioButton.
                checkRadioButton(videoContentProvider.getOnlineBaseBean().getReBackNowPlayProgram());
            } else {
                check(R.id.today_tag, true);
            }

        } else {
            //说明当前未播放，选中今天
            check(R.id.today_tag, true);
        }

    }

    /**
     * 根据viewpager的滑动，改变频道列表按钮的状态，同时只让一个为选中状态
     *
     * @param checkedId dayTag id
     */
    public void check(int checkedId, boolean scrollable) {

        //非性能模式下始终切换ViewPager
        if (!ProductFeature.PERFORMANCE) {
            // Outside PERFORMANCE mode the pager always follows the tags. In PERFORMANCE mode,
            // onPageScrollStateChanged passes false so the pager is not moved again after it has
            // just settled.
            scrollable = true;
        }

        // Every tag is restyled on each call, so exactly the tag with checkedId gets the blue
        // background. Unselected tags take the short name from week and the selected tag takes the
        // full name from week_full, both indexed by the Integer tag; the today tag uses the today
        // strings instead. The tags must already have been set by initTitle, or the unboxing
        // fails.
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).getId() != checkedId) {
                buttons.get(i).setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance().getApplicationContext(), R.color.black));
                buttons.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                buttons.get(i).setBackgroundResource(0);
                if (buttons.get(i).getId() == R.id.today_tag) {
                    buttons.get(i).setText(WiseTVClientApp.getInstance().getString(R.string.short_today));
                } else {
                    String[] week = WiseTVClientApp.getInstance().getResources().getStringArray(R.array.week);
                    buttons.get(i).setText(week[(Integer) buttons.get(i).getTag()]);
                }

            } else {
                buttons.get(i).setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance().getApplicationContext(), com.cyvenor.ssp.R.color.white));
                if (buttons.get(i).getId() == R.id.today_tag) {
                    buttons.get(i).setText(WiseTVClientApp.getInstance().getString(R.string.today));
                } else {
                    String[] week_full = WiseTVClientApp.getInstance().getResources().getStringArray(R.array.week_full);
                    buttons.get(i).setText(week_full[(Integer) buttons.get(i).getTag()]);
                }
                // 选中的textView颜色变蓝
                buttons.get(i).setBackgroundResource(R.drawable.round_bg_blue);
            }
        }

        // The ids map to page indices in the order initFragments added them, and an unknown id
        // moves nothing. Moving to a new page fires onPageSelected, which calls check again with
        // the same id; by then the pager is already on that page, so no further selection event
        // follows.
        if (scrollable) {
            switch (checkedId) {
                case R.id.firstday_tag:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.secondday_tag:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.thirdday_tag:
                    viewPager.setCurrentItem(2);
                    break;
                case R.id.forthday_tag:
                    viewPager.setCurrentItem(3);
                    break;
                case R.id.yest_tag:
                    viewPager.setCurrentItem(4);
                    break;
                case R.id.today_tag:
                    viewPager.setCurrentItem(5);
                    break;
                case R.id.tom_tag:
                    viewPager.setCurrentItem(6);
                    break;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        //非性能模式下，页面选中时同步按钮状态
        if (!ProductFeature.PERFORMANCE) {
            // The page fragments' onPause and onResume are called directly, so only the visible
            // day behaves as resumed. The resume call is skipped if the fragment is not yet added.
            // currentPageIndex starts at 0 and records which page to pause on the next change.
            programTitleTag.setClickable(false);

            fragmentList.get(currentPageIndex).onPause();

            if (fragmentList.get(position).isAdded()) {
                fragmentList.get(position).onResume();
            }

            switch (position) {
                case 0:
                    check(R.id.firstday_tag, true);
                    break;
                case 1:
                    check(R.id.secondday_tag, true);
                    break;
                case 2:
                    check(R.id.thirdday_tag, true);
                    break;
                case 3:
                    check(R.id.forthday_tag, true);
                    break;
                case 4:
                    check(R.id.yest_tag, true);
                    break;
                case 5:
                    check(R.id.today_tag, true);
                    break;
                case 6:
                    check(R.id.tom_tag, true);
                    break;
            }

            currentPageIndex = position;
        }


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

        //性能模式下，滑动停止后再同步按钮状态
        if (ProductFeature.PERFORMANCE) {
            // Acting only on SCROLL_STATE_IDLE handles a swipe once, after it ends, instead of on
            // every selection during the fling. The position is read from the pager itself because
            // this callback does not supply one.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                int position = viewPager.getCurrentItem();

                programTitleTag.setClickable(false);

                fragmentList.get(currentPageIndex).onPause();

                if (fragmentList.get(position).isAdded()) {
                    fragmentList.get(position).onResume();
                }

                //只更新按钮状态，不再切换viewpager
                switch (position) {
                    case 0:
                        check(R.id.firstday_tag, false);
                        break;
                    case 1:
                        check(R.id.secondday_tag, false);
                        break;
                    case 2:
                        check(R.id.thirdday_tag, false);
                        break;
                    case 3:
                        check(R.id.forthday_tag, false);
                        break;
                    case 4:
                        check(R.id.yest_tag, false);
                        break;
                    case 5:
                        check(R.id.today_tag, false);
                        break;
                    case 6:
                        check(R.id.tom_tag, false);
                        break;
                }
                currentPageIndex = position;
            }
        }

    }

    /**
     * 检查哪一天被选中
     *
     * @param onlineChannelProgram p
     */
    private void checkRadioButton(OnlineChannelProgram onlineChannelProgram) {
        // Differences of 5 down to 0 map to the first six tags. Any other value, such as a program
        // starting tomorrow, matches no case, so no tag is checked and the pager stays where it
        // is.
        int poor = TimeUtil.calDiffBetweenToday(onlineChannelProgram.getStarttime());
        switch (poor) {
            case 5:
                check(R.id.firstday_tag, true);
                break;
            case 4:
                check(R.id.secondday_tag, true);
                break;
            case 3:
                check(R.id.thirdday_tag, true);
                break;
            case 2:
                check(R.id.forthday_tag, true);
                break;
            case 1:
                check(R.id.yest_tag, true);
                break;
            case 0:
                check(R.id.today_tag, true);
                break;
        }

    }

    /**
     * 刷新数据
     *
     * @param onlineChannelProgram p
     */
    public void refreshData(OnlineChannelProgram onlineChannelProgram) {

        // The new program is stored in onlineBaseBean and in the static isPlayingProgramId shared
        // with TVOnlineProgramsFragment before each day page refreshes, so every page can mark the
        // playing item.
        checkRadioButton(onlineChannelProgram);
        onlineBaseBean.setReBackNowPlayProgram(onlineChannelProgram);
        for (int i = 0; i < fragmentList.size(); i++) {

            TVOnlineProgramsFragment.isPlayingProgramId = onlineChannelProgram.getId();

            ((IPTVProgramTempItemFragment) fragmentList.get(i)).refreshData(onlineBaseBean, onlineChannelProgram);
        }
    }

    /**
     * 节目预约
     */
    public void onProgramSchedule() {

        // Only the today and tomorrow pages receive the schedule action.
        todayProgramItemFragment.programSchedule();
        tomProgramItemFragment.programSchedule();
    }

    @Override
    public void onResultSuccess(int requestCode, Object responseData) {

        switch (requestCode) {

            // Only the program-list code is handled. Failures and other codes leave the pages
            // showing whatever they already had.
            case NodeIPTVNetTask.PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST:
                // The week is kept in a field, and setDataToItemFragment also attaches it to
                // onlineData for other users of that bean.
                onlineProgramWeek = (OnlineProgramWeek) responseData;
                setDataToItemFragment(onlineProgramWeek);
                break;
        }

    }

    @Override
    public void onResultFailed(int requestCode, Exception e) {

    }

    /**
     * 设置数据
     *
     * @param onlineProgramWeek 周节目
     */
    private void setDataToItemFragment(OnlineProgramWeek onlineProgramWeek) {
        // Any missing level of the response, whether the week, its list or the day data, leaves
        // all pages unchanged.
        if (onlineProgramWeek == null || onlineProgramWeek.getProgramslist() == null || onlineProgramWeek.getProgramslist().getData() == null) {
            return;
        }

        List<OnlineChannelProgramDay> dayList = onlineProgramWeek.getProgramslist().getData();

        onlineData.setOnlineProgramWeek(onlineProgramWeek);

        for (int i = 0; i < dayList.size(); i++) {

            // Days whose systemdate does not equal one of the seven keys built in initFragments
            // have no page and are skipped.
            if (null == itemMap.get(dayList.get(i).getSystemdate())) {
                continue;
            }
            itemMap.get(dayList.get(i).getSystemdate()).setData(dayList.get(i).getPrograms());


        }
    }

    @Override
    public void onClickBack() {
        ((IPTVMainFragment) getParentFragment()).handleBackEvent();
    }

    @Override
    public void onClickOnlineButton() {
        // The action bar's online button starts live playback through today's page.
        todayProgramItemFragment.playOnline();
    }

    @Override
    public boolean onBackPressed() {
        // Back handling is left entirely to the parent IPTVMainFragment, and its result is
        // returned unchanged.
        return ((IPTVMainFragment) getParentFragment()).onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // Re-enabling the outer pager here mirrors onViewCreated, so the switch follows the
        // lifetime of this view rather than the fragment.
        super.onDestroyView();

        //离开当前fragment的时候，更新HomeOnlineFragment的ViewPager的ScrollEnable=true
        AbstractBaseFragment fragment = FrameWorkManager.getInstance().getFragment(HomeOnlineFragmentHandler.class.getName());
        if (fragment instanceof HomeOnlineFragment) {
            ((HomeOnlineFragment) fragment).viewPageEnable(true);
        }
    }
}
