/*
 * Shows one live channel's program schedule as two swipeable pages, today and tomorrow, each a
 * ProgramTempItemFragment, with a row of date tags above the pager that both follow it and drive
 * it. The arguments carry the channel bundle and the channel data. onCreate builds both pages;
 * once today's page has its view, the schedule is read from the URL cache and then requested from
 * the network, and each day of the result goes to the page whose date string matches. A page
 * change pauses the old page and resumes the new one: on selection, or, when
 * ProductFeature.PERFORMANCE is set, only once scrolling goes idle. While this fragment is shown,
 * the host home fragment's paging and toolbar are turned off, and view destruction and detach turn
 * them back on.
 */
package com.bellanor.iptv.home.homeonline.tvonline.ui;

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
import com.bellanor.iptv.home.homeonline.tvonline.listener.TVOnlineActionBarListener;
import com.bellanor.iptv.home.homeonline.tvonline.listener.TVOnlineResultListener;
import com.bellanor.iptv.home.homeonline.tvonline.manager.TVOnlineActionBarManager;
import com.bellanor.iptv.home.homeonline.tvonline.task.NodeTVOnlineNetTask;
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

public class TVOnlineTempProgramsFragment extends TVOnlineBaseFragment implements ViewPager.OnPageChangeListener, TVOnlineResultListener, TVOnlineActionBarListener {


    /**
     * Day offsets compared against TimeUtil.calDiffBetweenToday in checkRadioButton; only TODAY
     * and TOMORROW are matched there, so the other values leave the current selection unchanged.
     */
    private final int FORTH_DAY = 2, YESTERDAY = 1, TODAY = 0, TOMORROW = -1;
    List<Fragment> fragmentList = new ArrayList<>();
    BaseViewPager viewPager;
    LinearLayout programTitleTag;
    BaseFragmentPagerAdapter viewPagerAdapter;

    /**
     * The today and tomorrow date tags in pager order, rebuilt by initView on each view creation;
     * check reads the day index that initTitle stored as each tag's view tag.
     */
    private ArrayList<TextView> buttons = new ArrayList<>();


    private ProgramTempItemFragment todayProgramItemFragment, tomProgramItemFragment;


    private OnlineBaseBean onlineBaseBean;
    private OnlineData onlineData;
    private OnlineProgramWeek onlineProgramWeek;
    /**
     * Pages keyed by the date strings from TimeUtil.getTodayStr and getTomStr; a day in a schedule
     * result reaches a page only if its systemdate equals one of these keys exactly.
     */
    private HashMap<String, ProgramTempItemFragment> itemMap = new HashMap<>();


    public static final String ONLINEDATA_BASE_PARAM = "ONLINEBASEDATA";
    public static final String ONLINEDATA_PARAM = "ONLINEDATA";

    /**
     * The bundle is the only way onCreate gets its data; without arguments no pages or adapter are
     * built.
     */
    public static TVOnlineTempProgramsFragment newInstance(OnlineBaseBean baseBean, OnlineData data) {
        TVOnlineTempProgramsFragment fragment = new TVOnlineTempProgramsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ONLINEDATA_BASE_PARAM, baseBean);
        args.putSerializable(ONLINEDATA_PARAM, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            onlineBaseBean = (OnlineBaseBean) getArguments().getSerializable(ONLINEDATA_BASE_PARAM);
            onlineData = (OnlineData) getArguments().getSerializable(ONLINEDATA_PARAM);
            // The pages and adapter are created here, before any view exists, so initView can
            // attach the adapter straight away.
            initFragments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_online_programs_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initView fills buttons, initTitle stores each tag's day index, and
        // initRadioBtnCheck then calls check, which unboxes those indexes and would fail on a tag
        // without one.
        initActionBar();
        initView(view);
        initTitle();
        initRadioBtnCheck();

        // The host is looked up by its handler's class name; the instanceof test also covers a
        // null or different fragment, in which case nothing is changed.
        AbstractBaseFragment homeFragment = FrameWorkManager.getInstance().getFragment(HomeOnlineFragmentHandler.class.getName());
        if (homeFragment instanceof HomeOnlineFragment) {
            HomeOnlineFragment homeOnlineFragment = (HomeOnlineFragment) homeFragment;
            homeOnlineFragment.viewPageEnable(false);
            homeOnlineFragment.hideToolBar();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Brings back the toolbar hidden in onViewCreated; paging is re-enabled separately in
        // onDestroyView.
        AbstractBaseFragment homeFragment = FrameWorkManager.getInstance().getFragment(HomeOnlineFragmentHandler.class.getName());
        if (homeFragment instanceof HomeOnlineFragment) {
            HomeOnlineFragment homeOnlineFragment = (HomeOnlineFragment) homeFragment;
            homeOnlineFragment.showToolBar();
        }
    }

    /**
     * 根据今天和明天的日期初始化两个Fragment
     */
    private void initFragments() {
        String day_0 = TimeUtil.getTodayStr();
        todayProgramItemFragment = ProgramTempItemFragment.newInstance(day_0, onlineBaseBean, onlineData);
        fragmentList.add(todayProgramItemFragment);
        itemMap.put(day_0, todayProgramItemFragment);

        // Only today's page triggers loading; a single load fills both pages through itemMap.
        // Cached content is applied first, so something shows at once, and the network result then
        // overwrites it.
        todayProgramItemFragment.setOnFragmentItemViewCreatedListener(new ProgramTempItemFragment.OnFragmentItemViewCreatedListener() {
            @Override
            public void onFragmentItemViewCreated() {
                //请求缓存
                setCacheData();
                //请求网络
                requestProgramList(onlineData, TVOnlineTempProgramsFragment.this);
            }
        });

        String day_1 = TimeUtil.getTomStr();
        tomProgramItemFragment = ProgramTempItemFragment.newInstance(day_1, onlineBaseBean, onlineData);
        fragmentList.add(tomProgramItemFragment);
        itemMap.put(day_1, tomProgramItemFragment);

        // Child fragment manager, so both pages are owned by this fragment and removed along with
        // it.
        viewPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList);

    }

    private String getCacheKey() {
        // One cache entry per channel id; requestProgramList passes the same key to the network
        // task.
        return "TV_PROGRAM_LIST" + onlineData.getId();
    }

    private void setCacheData() {
        try {
            String cacheData = URLContentCacheUtil.getInstance().get(getCacheKey());
            // No cache entry simply means nothing is shown until the network result arrives.
            if (cacheData == null) return;
            Gson gson = new GsonBuilder().create();
            // Parsed into a local variable, so the onlineProgramWeek field keeps only network
            // results; a malformed entry throws, and the exception is printed and ignored.
            OnlineProgramWeek onlineProgramWeek = gson.fromJson(cacheData, OnlineProgramWeek.class);
            setDataToItemFragment(onlineProgramWeek);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView(View view) {
        // This layout is shared with another programs screen; the bottom bar is not used here.
        view.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        programTitleTag = (LinearLayout) view.findViewById(R.id.program_title_tag);
        TextView today = (TextView) view.findViewById(R.id.today_tag);
        TextView tom = (TextView) view.findViewById(R.id.tom_tag);
        // Cleared because onViewCreated runs again whenever the view is recreated, and listeners
        // must not pile up.
        buttons.clear();
        buttons.add(today);
        buttons.add(tom);
        setButtonListeners();
        viewPager = (BaseViewPager) view.findViewById(R.id.program_viewpager);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(viewPagerAdapter);
        // With two pages this keeps both alive, so the data set on tomorrow's page is not lost
        // when it scrolls off screen.
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }

    /**
     * 设置日期按钮的监听事件
     */
    private void setButtonListeners() {
        for (int i = 0; i < buttons.size(); i++)
            buttons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes true so that a tap also moves the pager, whether or not PERFORMANCE
                    // is set.
                    check(v.getId(), true);
                }
            });

    }

    @Override
    public void initActionBar() {
        // Assumes the parent is a TVOnlineMainFragment; the action bar is shared, so it is set
        // again from onHiddenChanged whenever this fragment is shown.
        TVOnlineActionBarManager tvOnlineActionBarManager = ((TVOnlineMainFragment) getParentFragment()).getTVOnlineActionBarManager();
        tvOnlineActionBarManager.setTitle(onlineData.getChannelName());
        tvOnlineActionBarManager.setMode(TVOnlineActionBarManager.TVOnlineActionBarEnum.ACTIONBAR_ONLINE_MODE_DETAIL);
        tvOnlineActionBarManager.setTVOnlineActionBarListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initActionBar();
        }
    }


    /**
     * 设置周某天的字
     */
    private void initTitle() {
        // The loop index is passed to getWeekOfDate as the day offset, so each tag's position
        // inside programTitleTag decides which weekday it shows.
        for (int i = 0; i < programTitleTag.getChildCount(); i++) {
            if (programTitleTag.getChildAt(i) instanceof TextView) {
                TextView tv = (TextView) programTitleTag.getChildAt(i);
                tv.setTextColor(ContextCompat.getColor(context, R.color.black));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv.setText(getWeekOfDate(i, tv));
                // Today's tag still keeps the day index set by getWeekOfDate; only its label is
                // replaced by the short "today" string.
                if (tv.getId() == R.id.today_tag)
                    tv.setText(WiseTVClientApp.getInstance().getString(R.string.short_today));
            }
        }
    }

    /**
     * 请求节目列表数据
     *
     * @param onlineData
     */
    private void requestProgramList(OnlineData onlineData, TVOnlineResultListener listener) {
        // The result comes back through onResultSuccess or onResultFailed on the given listener.
        NodeTVOnlineNetTask.getInstance().requestChannelList(onlineData.getId(), getCacheKey(), listener);
    }

    /**
     * 获取周某天
     *
     * @return
     */
    private String getWeekOfDate(int position, TextView tv) {
        Date dt = new Date();
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE"); // 星期
        String week = simpleDateformat.format(dt);
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // Calendar.DAY_OF_WEEK runs from 1 to 7 with Sunday as 1, so this gives 0 to 6; adding the
        // offset and wrapping once keeps it in range. For example, Saturday gives 6, and offset 1
        // gives 7, which wraps to 0.
        int dayPosition = day - 1;
        dayPosition = dayPosition + position;
        if (dayPosition < 0) {
            dayPosition += 7;
        } else if (dayPosition > 6) {
            dayPosition -= 7;
        }
        // check reads this index later to pick the short or full weekday label.
        tv.setTag(new Integer(dayPosition));
        return WiseTVClientApp.getInstance().getResources().getStringArray(R.array.week)[dayPosition];
    }

    /**
     * 根据节目来初始化今天明天的按钮
     */
    private void initRadioBtnCheck() {
        VideoContentProvider videoContentProvider = HomeConfig.getInstance()
                .getTvMain().getVideoContentProvider();
        // Applies only when the player is on replay content and the channel at the bundle's play
        // index is this channel; then the tag for the replayed program's day is selected, and in
        // every other case today is selected.
        if (videoContentProvider != null
                && videoContentProvider.getVideoType() == VideoContentProvider.ONLINE_BACK
                && videoContentProvider.getOnlineBaseBean() != null
                && videoContentProvider.getOnlineBaseBean().getData()
                .get(videoContentProvider.getOnlineBaseBean().getPlayIndex())
                .getId().equals(onlineData.getId())
                ) {
            checkRadioButton(videoContentProvider.getOnlineBaseBean().getReBackNowPlayProgram());
        } else {
            check(R.id.today_tag, true);
        }
    }

    /**
     * 设置选中效果
     *
     * @param id
     */
    public void check(int id, boolean use_animation) {
        // Without PERFORMANCE the pager is always moved. With it, calls from
        // onPageScrollStateChanged pass false, so the pager, which has already settled, is not
        // moved again.
        if (!ProductFeature.PERFORMANCE) use_animation = true;
        for (int i = 0; i < buttons.size(); i++) {
            // Unselected tags get black text, 15dip size, no background and a short label; the
            // selected tag gets white text, the full label and a blue rounded background.
            if (buttons.get(i).getId() != id) {
                buttons.get(i).setTextColor(ContextCompat.getColor(context, R.color.black));
                buttons.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                buttons.get(i).setBackgroundResource(0);
                if (buttons.get(i).getId() == R.id.today_tag)
                    buttons.get(i).setText(WiseTVClientApp.getInstance().getString(R.string.short_today));
                else
                    buttons.get(i).setText(WiseTVClientApp.getInstance().getResources().getStringArray(R.array.week)[(Integer) buttons.get(i).getTag()]);
            } else {
                buttons.get(i).setTextColor(ContextCompat.getColor(context, com.cyvenor.ssp.R.color.white));
                if (buttons.get(i).getId() == R.id.today_tag)
                    buttons.get(i).setText(WiseTVClientApp.getInstance().getString(R.string.today));
                else {
                    buttons.get(i).setText(WiseTVClientApp.getInstance().getResources().getStringArray(R.array.week_full)[(Integer) buttons.get(i).getTag()]);
                }
                buttons.get(i).setBackgroundResource(R.drawable.round_bg_blue);
            }
        }

        if (!use_animation) return;
        switch (id) {
            case R.id.today_tag:
                // Called from onPageSelected, this targets the page already selected.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tom_tag:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * This starts at 0, matching the pager's first page, so the first page change pauses the
     * today page. It must stay a valid index into fragmentList.
     */
    int currentPageIndex = 0;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    /**
     * 切换节目Fragment并设置周title
     *
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        // With PERFORMANCE set, this work moves to onPageScrollStateChanged and waits until
        // scrolling is idle.
        if (ProductFeature.PERFORMANCE) return;
        programTitleTag.setClickable(false);
        // Pages in a pager are not paused or resumed by the fragment lifecycle when swiped, so
        // these callbacks are called by hand; currentPageIndex still names the page being left,
        // because it is updated last.
        fragmentList.get(currentPageIndex).onPause();
        if (fragmentList.get(position).isAdded())
            fragmentList.get(position).onResume();

        switch (position) {
            case 0:
                //today
                check(R.id.today_tag, true);
                break;
            case 1:
                //tom
                check(R.id.tom_tag, true);
                break;
            default:
                break;
        }
        currentPageIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Runs only with PERFORMANCE set, and only when the pager comes to rest; if it settles on
        // the same page, that page is paused and then resumed.
        if (!ProductFeature.PERFORMANCE) return;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            int position = viewPager.getCurrentItem();
            programTitleTag.setClickable(false);
            // Same pause and resume hand-off as onPageSelected, but for the page read from the
            // pager once it is idle.
            fragmentList.get(currentPageIndex).onPause();
            if (fragmentList.get(position).isAdded())
                fragmentList.get(position).onResume();

            switch (position) {

                case 0:
                    //today
                    check(R.id.today_tag, false);
                    break;
                case 1:
                    //tom
                    check(R.id.tom_tag, false);
                    break;
                default:
                    break;
            }
            currentPageIndex = position;
        }
    }

    private void checkRadioButton(OnlineChannelProgram reBackNowPlayProgram) {
        // Maps the program's start time to a day offset. For example, an offset equal to TOMORROW
        // (-1) selects the tomorrow tag, and any unmatched offset leaves the tags and pager as
        // they are.
        int dayGapStatus = TimeUtil.calDiffBetweenToday(reBackNowPlayProgram.getStarttime());
        switch (dayGapStatus) {
            case TOMORROW:
                check(R.id.tom_tag, true);
                break;
            case TODAY:
                check(R.id.today_tag, true);
                break;
        }
    }

    /**
     * Selects the program's day, records it as the replay program in the bundle, marks it as
     * playing for TVOnlineProgramsFragment, and pushes it to every page; the cast holds because
     * initFragments adds only ProgramTempItemFragment pages.
     */
    public void refreshData(OnlineChannelProgram onlineChannelProgram) {
        checkRadioButton(onlineChannelProgram);
        onlineBaseBean.setReBackNowPlayProgram(onlineChannelProgram);
        for (int i = 0; i < fragmentList.size(); i++) {
            TVOnlineProgramsFragment.isPlayingProgramId = onlineChannelProgram.getId();
            ((ProgramTempItemFragment) fragmentList.get(i)).refreshData(onlineBaseBean, onlineChannelProgram);
        }
    }

    /**
     * 通知今天和明天的节目Fragment执行播单
     */
    public void onProgramSchedule() {
        // Both pages are always told, whichever one is visible.
        todayProgramItemFragment.programSchedule();
        tomProgramItemFragment.programSchedule();
    }


    private void setDataToItemFragment(OnlineProgramWeek onlineProgramWeek) {
        // A result without a program list or day data is ignored, and the pages keep what they
        // show.
        if (onlineProgramWeek == null) return;
        if (onlineProgramWeek.getProgramslist() == null || onlineProgramWeek.getProgramslist().getData() == null) return;
        List<OnlineChannelProgramDay> programDayList = onlineProgramWeek.getProgramslist().getData();
        // The whole week is stored on the channel data, but only days whose date matches a page
        // key are shown; all other days are skipped.
        onlineData.setOnlineProgramWeek(onlineProgramWeek);
        for (int i = 0; i < programDayList.size(); i++) {
            if (itemMap.get(programDayList.get(i).getSystemdate()) == null) continue;
            itemMap.get(programDayList.get(i).getSystemdate()).setData(programDayList.get(i).getPrograms());
        }
    }

    @Override
    public void onResultSuccess(int taskId, Object obj) {
        switch (taskId) {
            // Only program-list results are handled; any other task id is ignored.
            case NodeTVOnlineNetTask.PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST:
                // Kept in a field and then shown; results from the cache path do not update this
                // field.
                onlineProgramWeek = (OnlineProgramWeek) obj;
                setDataToItemFragment(onlineProgramWeek);
                break;
        }
    }

    @Override
    public void onResultFailed(int taskId, Exception ex) {
    }

    @Override
    public void onClickBack() {
        ((TVOnlineMainFragment) getParentFragment()).handleBackEvent();
    }

    @Override
    public void onClickOnlineButton() {
        // Always goes through today's page, whichever page is selected.
        todayProgramItemFragment.playOnline();
    }

    @Override
    public boolean onBackPressed() {
        return ((TVOnlineMainFragment) getParentFragment()).onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AbstractBaseFragment homeFragment = FrameWorkManager.getInstance().getFragment(HomeOnlineFragmentHandler.class.getName());
        if (homeFragment instanceof HomeOnlineFragment) {
            HomeOnlineFragment homeOnlineFragment = (HomeOnlineFragment) homeFragment;
            // Re-enables the paging that onViewCreated turned off; the toolbar is restored
            // separately in onDetach.
            homeOnlineFragment.viewPageEnable(true);
        }
    }
}
