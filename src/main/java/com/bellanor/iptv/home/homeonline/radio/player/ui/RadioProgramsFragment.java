/*
 * Shows a channel's radio schedule as seven swipeable day pages, from five days back through
 * tomorrow, with a row of day tabs kept in step with the pager. A RadioPlayerController callback
 * builds or rebuilds the seven child fragments. Once every child view exists, the week's schedule
 * is loaded, first from the URL cache and then from the network. Each day's program list goes to
 * the child whose date key matches. Tab clicks and page swipes both end in check(), which restyles
 * the tabs, records the selected day and moves the pager.
 */
package com.bellanor.iptv.home.homeonline.radio.player.ui;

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
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelDataBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelProgramBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelProgramDayBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelProgramWeekBean;
import com.bellanor.iptv.home.homeonline.radio.listener.RadioResultListener;
import com.bellanor.iptv.home.homeonline.radio.player.controller.RadioPlayerController;
import com.bellanor.iptv.home.homeonline.radio.player.controller.RadioPlayerControllerListenerAdapter;
import com.bellanor.iptv.home.homeonline.radio.task.NodeRadioNetTask;
import com.bellanor.iptv.home.widget.radio.WrapContentHeightViewPager;
import com.bellanor.iptv.uiwidget.BaseFragmentPagerAdapter;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.ListUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Pager index i always shows the day TimeUtil.getPastAnydayStr(days[i]) gives, so index 5 is today
 * and index 6 is tomorrow; day_radio_id lists the tab views in the same order.
 */
public class RadioProgramsFragment extends RadioBaseFragment implements ViewPager.OnPageChangeListener {

    public static RadioProgramsFragment newInstance() {
        return new RadioProgramsFragment();
    }

    /**
     * Static, so it is shared by every instance of this fragment. It maps a date string to the
     * child page for that day, and schedule data is routed by matching each day bean's systemdate
     * against these keys. Each rebuild overwrites the entries for the same dates.
     */
    private static HashMap<String, RadioProgramItemFragment> itemMap = new HashMap<>();

    public interface OnChangeViewPageListener {
        void onChangeViewPage();
    }

    /**
     * 日期标记
     */
    private LinearLayout programTitleTag;

    private WrapContentHeightViewPager viewPager;

    /**
     * Holds the seven RadioProgramItemFragment pages in pager order; it stays empty until a player
     * callback calls initFragments().
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    private String currentDay;

    private BaseFragmentPagerAdapter viewPagerAdapter;

    private RadioPlayerController mRadioPlayerController;

    private RadioPlayerControllerListenerAdapter mRadioPlayerControllerListenerAdapter;
    private ArrayList<TextView> buttons = new ArrayList<>();
    private View mEmptyView;

    /**
     * Day offsets as compared against TimeUtil.calDiffBetweenToday and passed to getPastAnydayStr:
     * positive values are days in the past, 0 is today and -1 is tomorrow.
     */
    public static final int TODAY = 0;
    public static final int YESTERDAY = 1;

    public static final int TOMORROW = -1;
    public static final int FIRST_DAY = 5;
    public static final int SECOND_DAY = 4;
    public static final int THIRD_DAY = 3;
    public static final int FORTH_DAY = 2;

    private int[] days = new int[]{FIRST_DAY, SECOND_DAY, THIRD_DAY, FORTH_DAY, YESTERDAY, TODAY, TOMORROW};

    private int[] day_radio_id = new int[]{R.id.radio_firstday_tag, R.id.radio_secondday_tag, R.id.radio_thirdday_tag, R.id.radio_forthday_tag, R.id.radio_yest_tag, R.id.radio_today_tag,R.id.radio_tom_tag};

    private RadioChannelBean mRadioChannelBean;
    private RadioChannelDataBean mRadioChannelDataBean;
    private RadioChannelProgramWeekBean mRadioChannelProgramWeekBean;
    private TextView mRefreshTv;
    /**
     * Counts how many child pages have reported their view as created; when it reaches seven, the
     * schedule load starts.
     */
    private int fragmentItemViewCreatedCount = 0;
    private OnChangeViewPageListener mOnChangeViewPageListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_radio_programs2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }


    /**
     * Forwards the scheduling call to every child page in pager order; it does nothing extra when
     * no pages have been built yet.
     */
    public void scheduleProgram(){
        if(fragmentList==null)return;
        for (int i=0;i<fragmentList.size();i++){
            RadioProgramItemFragment radioProgramItemFragment = (RadioProgramItemFragment) fragmentList.get(i);
            radioProgramItemFragment.scheduleProgram();
        }
    }

    private void initView(View view) {
        programTitleTag = view.findViewById(R.id.radio_program_title_tag);
        for (int i = 0; i < day_radio_id.length; i++) {
            buttons.add((TextView) view.findViewById(day_radio_id[i]));
        }
        setButtonListeners();
        viewPager = view.findViewById(R.id.radio_program_viewpager);
        viewPager.addOnPageChangeListener(this);
        // The empty view stays visible until setDataToItemFragment hides it after the first
        // schedule arrives. release() shows it again.
        mEmptyView = view.findViewById(R.id.radio_program_empty_view);
        ViewGroup.LayoutParams layoutParams = mEmptyView.getLayoutParams();
        // Stretching it to the full screen height keeps the pager's wrap-content height from
        // collapsing the page before any data exists.
        layoutParams.height = ScreenUtil.getScreenHeight();
        mEmptyView.setLayoutParams(layoutParams);
        mEmptyView.setVisibility(View.VISIBLE);
        mRefreshTv = view.findViewById(R.id.radio_program_refresh_tv);
        mRefreshTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the week bean stored on the channel makes requestRadioProgramData skip
                // its cached copy and fetch the schedule from the network again.
                if (mRadioChannelBean != null) {
                    mRadioChannelBean.setRadioChannelProgramWeekBean(null);
                    requestRadioProgramData(mRadioChannelBean);
                }

            }
        });
    }

    private void initFragments() {
        if (!ListUtils.isEmpty(fragmentList)) {

        } else {
            // Builds one child per entry in days, each keyed by its date string, and hands it the
            // player controller. setRadioPlayerController must therefore have run first.
            for (int i = 0; i < days.length; i++) {
                RadioProgramItemFragment fragment = RadioProgramItemFragment.newInstance(TimeUtil.getPastAnydayStr(days[i]));
                fragment.setRadioPlayerController(mRadioPlayerController);
                fragmentList.add(fragment);
                itemMap.put(TimeUtil.getPastAnydayStr(days[i]), fragment);
                fragment.setOnFragmentItemViewCreatedListener(new RadioProgramItemFragment.OnFragmentItemViewCreatedListener() {
                    @Override
                    public void onFragmentItemViewCreated() {
                        ++fragmentItemViewCreatedCount;
                        // Seven is the number of pages. With the offscreen limit set to the list
                        // size, every page gets its view created, so this fires once per built
                        // set. The cached schedule is shown first and the network request follows.
                        // Resetting the counter lets a rebuilt set count again from zero.
                        if (fragmentItemViewCreatedCount == 7) {
                            setCacheData();
                            requestRadioProgramData(mRadioChannelBean);
                            fragmentItemViewCreatedCount = 0;
                        }
                    }
                });
            }
            viewPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
            viewPager.setAdapter(viewPagerAdapter);
            // Keeps all seven pages alive off screen, which the created-view count above depends
            // on.
            viewPager.setOffscreenPageLimit(fragmentList.size());
        }

    }

    /**
     * Throws away the current pages and builds seven new ones for the current dates. Setting the
     * adapter again makes the pager drop the old page instances. A new created-view round then
     * reloads data for the current mRadioChannelBean.
     */
    private void resetFragments() {
        fragmentList.clear();
        for (int i = 0; i < days.length; i++) {
            RadioProgramItemFragment fragment = RadioProgramItemFragment.newInstance(TimeUtil.getPastAnydayStr(days[i]));
            fragment.setRadioPlayerController(mRadioPlayerController);
            fragmentList.add(fragment);
            itemMap.put(TimeUtil.getPastAnydayStr(days[i]), fragment);
            fragment.setOnFragmentItemViewCreatedListener(new RadioProgramItemFragment.OnFragmentItemViewCreatedListener() {
                @Override
                public void onFragmentItemViewCreated() {
                    ++fragmentItemViewCreatedCount;
                    if (fragmentItemViewCreatedCount == 7) {
                        setCacheData();
                        requestRadioProgramData(mRadioChannelBean);
                        fragmentItemViewCreatedCount = 0;
                    }
                }
            });
        }
        viewPagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }

    private void setButtonListeners() {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    check(v.getId());
                }
            });
        }
    }

    /**
     * Relabels every TextView in the tab row with its weekday in gray at 14dp. The today tab gets
     * the short "today" string instead. Each weekday index is stored as the view's tag, so check()
     * can later switch between the short and full names.
     */
    private void initTitle() {
        for (int i = 0; i < programTitleTag.getChildCount(); i++) {
            if (programTitleTag.getChildAt(i) instanceof TextView) {
                TextView textView = (TextView) programTitleTag.getChildAt(i);
                textView.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.paike_font_gray_re_color));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                String str = getWeekOfDate(i, textView);
                textView.setText(str);
                if (textView.getId() == R.id.radio_today_tag) {
                    textView.setText(WiseTVClientApp.getInstance().getString(R.string.short_today));
                }
            }
        }
    }

    /**
     * Works out the weekday for tab position i, where position 5 is today. DAY_OF_WEEK runs from 1
     * (Sunday) to 7, so weekIt is 0 to 6.
     */
    private String getWeekOfDate(int i, TextView textView) {
        Date dt = new Date();
        // 星期转换
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        String currentWeek = sdf.format(dt);
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        // 一周的第几天
        int week = c.get(Calendar.DAY_OF_WEEK);
        // 星期 周日 周一
        int weekIt = week - 1;
        // Moves back five days and forward i, wrapping into 0..6. On a Wednesday weekIt is 3, so
        // position 0 gives -2 and wraps to 5. On a Saturday weekIt is 6, so position 6 gives 7 and
        // wraps to 0. The result indexes both R.array.week and R.array.week_full.
        int weekIndex = weekIt - 5 + i;
        if (weekIndex < 0) {
            weekIndex = weekIndex + 7;
        } else if (weekIndex > 6) {
            weekIndex = weekIndex - 7;
        }
        textView.setTag(new Integer(weekIndex));
        return WiseTVClientApp.getInstance().getResources().getStringArray(R.array.week)[weekIndex];
    }


    /**
     * Selects the tab whose view id matches. Each other tab is reset to gray 14dp with no
     * background and its short label. The match gets black 15dp, the white rounded background and
     * its full label, or the full "today" string for the today tab. Its final text becomes
     * currentDay, and the page-change listener is told. The pager then moves to the page for that
     * tab.
     */
    public void check(int id) {
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).getId() != id) {
                buttons.get(i).setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.paike_font_gray_re_color));
                buttons.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                buttons.get(i).setBackgroundResource(0);
                if (buttons.get(i).getId()==R.id.radio_today_tag){
                    buttons.get(i).setText(WiseTVClientApp.getInstance().getString(R.string.short_today));
                }else {
                    // The tag is set only by initTitle(), so tabs that have never been titled keep
                    // their current text.
                    if(buttons.get(i).getTag()!=null){
                        buttons.get(i).setText(WiseTVClientApp.getInstance().getResources().getStringArray(R.array.week)[((Integer) buttons.get(i).getTag())]);
                    }
                }
            } else {
                buttons.get(i).setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.black));
                buttons.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                if (buttons.get(i).getId()==R.id.radio_today_tag){
                    buttons.get(i).setText(WiseTVClientApp.getInstance().getString(R.string.today));
                }else {
                    if(buttons.get(i).getTag()!=null){
                        buttons.get(i).setText(WiseTVClientApp.getInstance().getResources().getStringArray(R.array.week_full)[((Integer) buttons.get(i).getTag())]);
                    }
                }
                buttons.get(i).setBackgroundResource(R.drawable.round_bg_white);
                // currentDay is read after the full label has been set, so getCurrentDay() returns
                // the long form, for example the full "today" string rather than the short one.
                currentDay = buttons.get(i).getText().toString();
                if (mOnChangeViewPageListener!=null){
                    mOnChangeViewPageListener.onChangeViewPage();
                }
            }
        }
        // Page positions follow the tab order in day_radio_id: the four earlier days are 0 to 3,
        // yesterday is 4, today is 5 and tomorrow is 6.
        switch (id) {
            case R.id.radio_yest_tag:
                viewPager.setCurrentItem(4);
                break;
            case R.id.radio_today_tag:
                viewPager.setCurrentItem(5);
                break;
            case R.id.radio_tom_tag:
                viewPager.setCurrentItem(6);
                break;
            case R.id.radio_firstday_tag:
                viewPager.setCurrentItem(0);
                break;
            case R.id.radio_secondday_tag:
                viewPager.setCurrentItem(1);
                break;
            case R.id.radio_thirdday_tag:
                viewPager.setCurrentItem(2);
                break;
            case R.id.radio_forthday_tag:
                viewPager.setCurrentItem(3);
                break;
        }
    }

    /**
     * Starts at 5 because the pager opens on today's page; it records the page that was active
     * before each swipe settles.
     */
    int currentPageIndex = 5;

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Acts only once a swipe has fully settled. The page that was current is paused, and the
        // newly shown page is resumed only if it is attached. The matching tab is then highlighted
        // through check().
        if (i == ViewPager.SCROLL_STATE_IDLE) {
            int item = viewPager.getCurrentItem();
            programTitleTag.setClickable(false);
            ((RadioProgramItemFragment) fragmentList.get(currentPageIndex)).onPause();
            // Resuming a child that has not been added yet would run its lifecycle code with no
            // host, hence the isAdded() test.
            if (fragmentList.get(item).isAdded()) {
                ((RadioProgramItemFragment) fragmentList.get(item)).onResume();
            }
            switch (item) {
                case 0:
                    check(R.id.radio_firstday_tag);
                    break;
                case 1:
                    check(R.id.radio_secondday_tag);
                    break;
                case 2:
                    check(R.id.radio_thirdday_tag);
                    break;
                case 3:
                    check(R.id.radio_forthday_tag);
                    break;
                case 4:
                    check(R.id.radio_yest_tag);
                    break;
                case 5:
                    check(R.id.radio_today_tag);
                    break;
                case 6:
                    check(R.id.radio_tom_tag);
                    break;
            }
            // Must be stored after the pause call above so that the next settle pauses the page
            // now on screen.
            currentPageIndex = item;
        }
    }

    /**
     * Besides storing the controller, this registers the listener adapter whose callbacks build
     * the pages and push schedule updates. It has to be called before any of those callbacks can
     * reach this fragment.
     */
    public void setRadioPlayerController(RadioPlayerController controller) {
        this.mRadioPlayerController = controller;
        mRadioPlayerControllerListenerAdapter = new MyRadioPlayerControllerListenerAdapter();
        mRadioPlayerController.setRadioProgramControllerListenerAdapter(mRadioPlayerControllerListenerAdapter);
    }

    /**
     * Finds the day offset of the finished program's date and selects the page after it. For
     * example, a date one day back matches YESTERDAY at index 4, so today's tab (index 5) is
     * selected and today's page is told to refresh. If no offset matches, nothing changes.
     */
    public void onLastProgramCompletionRefresh(boolean isOnline, String currentDataTimeStr) {
        for (int i = 0; i < days.length; i++) {
            int diff = TimeUtil.calDiffBetweenToday(currentDataTimeStr);
            if (diff == days[i]) {
                check(day_radio_id[i + 1]);
                ((RadioProgramItemFragment)fragmentList.get(i + 1)).onLastProgramCompletionRefresh(isOnline);
                return;
            }
        }

    }

    public String getCurrentDay() {
        return currentDay;
    }

    public void onChangeChannel(RadioChannelDataBean channelDataBean,RadioChannelBean channelBean){

    }


    public void setOnChangeViewPageListener(OnChangeViewPageListener onChangeViewPageListener) {
        mOnChangeViewPageListener = onChangeViewPageListener;
    }

    /**
     * If this fragment's channel is the one the controller is playing and a program is playing,
     * the tab for that program's start date is selected and the program is stored on the channel.
     * In every other case today's tab is selected.
     */
    private void initCheckRadioBtn() {
        RadioChannelProgramBean playingProgram = mRadioPlayerController.getCurrentPlayingProgram();
        RadioChannelDataBean radioChannelDataBean = mRadioPlayerController.getRadioChannelDataBean();
        RadioChannelBean currentPlayChannelData = radioChannelDataBean.getCurrentPlayChannelData();
        // mRadioChannelBean is expected to be set by a player callback before data reaches this
        // point, since its id is compared without a null check.
        if (currentPlayChannelData!=null&&mRadioChannelBean.getId().equals(currentPlayChannelData.getId())) {
            if (playingProgram != null) {
                mRadioChannelBean.setPlayingProgram(playingProgram);
                String currenPlayTimeStr = playingProgram.getStarttime();
                checkRadioButton(currenPlayTimeStr);
            } else {
                check(R.id.radio_today_tag);
            }
        } else {
            check(R.id.radio_today_tag);
        }

    }

    /**
     * Maps the day offset of a start time onto a tab. TOMORROW and offsets outside the seven days
     * have no case, so the current selection is left unchanged for them.
     */
    private void checkRadioButton(String currenPlayTimeStr) {
        int diff = TimeUtil.calDiffBetweenToday(currenPlayTimeStr);
        switch (diff) {
            case TODAY://今天
                check(R.id.radio_today_tag);
                break;
            case YESTERDAY:
                check(R.id.radio_yest_tag);
                break;
            case FIRST_DAY:
                check(R.id.radio_firstday_tag);
                break;
            case SECOND_DAY:
                check(R.id.radio_secondday_tag);
                break;
            case THIRD_DAY:
                check(R.id.radio_thirdday_tag);
                break;
            case FORTH_DAY:
                check(R.id.radio_forthday_tag);
                break;
        }
    }

    /**
     * 在节目子列表,记录当前播放的节目
     */
    public void refreshCurrentPlayProgram(RadioChannelBean radioChannelBean, RadioChannelProgramBean currentPlayingProgram) {
        // Records the channel and its playing program on the shared channel data, then tells each
        // of the seven pages. This relies on mRadioChannelDataBean having been set by an earlier
        // controller callback.
        mRadioChannelBean = radioChannelBean;
        mRadioChannelBean.setPlayingProgram(currentPlayingProgram);
        mRadioChannelDataBean.setCurrentPlayChannelData(mRadioChannelBean);
        // Loops over days.length, so it assumes the seven pages already exist.
        for (int i = 0; i < days.length; i++) {
            ((RadioProgramItemFragment) fragmentList.get(i)).refreshCurrentPlayProgram(radioChannelBean);
        }
    }

    /**
     * Receives the player controller's events and turns them into page builds, rebuilds or
     * in-place refreshes.
     */
    private class MyRadioPlayerControllerListenerAdapter extends RadioPlayerControllerListenerAdapter {
        @Override
        public void onPlayOnline(RadioChannelDataBean radioChannelDatabean,boolean isPlay,boolean isSelectDefaultChannel) {
            mRadioChannelDataBean = radioChannelDatabean;
            mRadioChannelBean = radioChannelDatabean.getCurrentPlayChannelData();
            // Selecting the default channel only builds the pages the first time. Any other online
            // play either builds them or replaces them, so stale schedule data is not shown for
            // the new channel.
            if (isSelectDefaultChannel) {
                if (ListUtils.isEmpty(fragmentList)) {
                    initFragments();
                }
            } else {
                if (ListUtils.isEmpty(fragmentList)) {
                    initFragments();
                } else {
                    resetFragments();
                }
            }
        }

        @Override
        public void onRefreshProgramInfo(RadioChannelDataBean radioChannelDatabean) {
            mRadioChannelDataBean = radioChannelDatabean;
            if (fragmentList == null) return;
            // Pushes the updated channel data to each existing page without rebuilding or
            // refetching anything.
            for (int i = 0; i < fragmentList.size(); i++) {
                RadioProgramItemFragment radioProgramItemFragment = (RadioProgramItemFragment) fragmentList.get(i);
                radioProgramItemFragment.refreshProgramItem(radioChannelDatabean);
            }
        }

        @Override
        public void onLastOnlineCompletionRefresh(RadioPlayerController.RadioTypeEnum radioTypeEnum, String currentDataTimeStr) {
            RadioProgramsFragment.this.onLastOnlineCompletionRefresh(radioTypeEnum, currentDataTimeStr);
        }

        @Override
        public void onLastProgramCompletionRefresh(boolean b, String currentDataTimeStr) {
            RadioProgramsFragment.this.onLastProgramCompletionRefresh(b, currentDataTimeStr);
        }

        @Override
        public void onPlayBackOnline(RadioChannelDataBean radioChannelDatabean,boolean isPlay,int playType) {
            mRadioChannelDataBean = radioChannelDatabean;
            mRadioChannelBean = radioChannelDatabean.getCurrentPlayChannelData();
            // While playing back, existing pages are refreshed in place. Otherwise they are
            // rebuilt, the same way a channel change is handled.
            if (isPlay) {
                if (ListUtils.isEmpty(fragmentList)) {
                    initFragments();
                } else {
                    for (int i = 0; i < fragmentList.size(); i++) {
                        ((RadioProgramItemFragment) fragmentList.get(i)).refreshProgramItem(radioChannelDatabean);
                    }
                }
            } else {
                if (ListUtils.isEmpty(fragmentList)) {
                    initFragments();
                } else {
                    resetFragments();
                }
            }
        }
    }

    /**
     * 执行自动刷新
     */
    public void onLastOnlineCompletionRefresh(RadioPlayerController.RadioTypeEnum radioTypeEnum, String currentDayTime) {
        // Runs when playback has crossed into a new day. The weekday labels are recomputed first
        // because "today" has moved.
        initTitle();
        // For live and live-seek playback, today's tab is selected and the stored week is shifted
        // one day. The page after the matching day offset is then selected and told to refresh,
        // the same way onLastProgramCompletionRefresh does it.
        if (radioTypeEnum == RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE) {
            check(R.id.radio_today_tag);
            interDaySetOnlineBackData();
            for (int i = 0; i < days.length; i++) {
                int diff = TimeUtil.calDiffBetweenToday(currentDayTime);
                if (diff == days[i]) {
                    check(day_radio_id[i + 1]);
                    ((RadioProgramItemFragment)fragmentList.get(i + 1)).onLastOnlineCompletionRefresh(radioTypeEnum);
                    return;
                }
            }
        } else if (radioTypeEnum == RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE_SEEK) {
            check(R.id.radio_today_tag);
            interDaySetOnlineBackData();
            for (int i = 0; i < days.length; i++) {
                int diff = TimeUtil.calDiffBetweenToday(currentDayTime);
                if (diff == days[i]) {
                    check(day_radio_id[i + 1]);
                    ((RadioProgramItemFragment)fragmentList.get(i + 1)).onLastOnlineCompletionRefresh(radioTypeEnum);
                    return;
                }
            }
        } else {
            // For other playback types, the tab for the day offset of currentDayTime is selected
            // first, and the stored week is then shifted onto the pages.
            int diff = TimeUtil.calDiffBetweenToday(currentDayTime);
            switch (diff) {
                case TODAY://今天
                    check(R.id.radio_today_tag);
                    break;
                case YESTERDAY:
                    check(R.id.radio_yest_tag);
                    break;
                case FIRST_DAY:
                    check(R.id.radio_firstday_tag);
                    break;
                case SECOND_DAY:
                    check(R.id.radio_secondday_tag);
                    break;
                case THIRD_DAY:
                    check(R.id.radio_thirdday_tag);
                    break;
                case FORTH_DAY:
                    check(R.id.radio_forthday_tag);
                    break;
            }
            interDaySetOnlineBackData();
        }
    }

    private void interDaySetOnlineData() {
        List<RadioChannelProgramDayBean> data = mRadioChannelProgramWeekBean.getProgramslist().getData();
        for (int i = 1; i < data.size(); i++) {
            RadioChannelProgramDayBean radioChannelProgramDayBean = data.get(i);
            // 在播放节目
            if (radioChannelProgramDayBean.getSystemdate().equals(TimeUtil.getTodayStr())) {
                if (mRadioChannelBean.getCurrentPlayProgramList() == null) {
                    mRadioChannelBean.setCurrentPlayProgramList(data.get(i).getPrograms());
                }

            }
            if (itemMap.get(data.get(i - 1).getSystemdate()) != null) {
                itemMap.get(data.get(i - 1).getSystemdate()).setProgramDayData(mRadioChannelBean, data.get(i).getPrograms());
            }
        }
        RadioChannelProgramBean currentPlayingProgram = HomeConfig.getInstance().getRadioMainView().getRadioPlayerController().getCurrentPlayingProgram();
        if (mRadioChannelDataBean.getCurrentPlayChannelData().getId().equals(mRadioChannelBean.getId())) {
            if (currentPlayingProgram!=null){
                mRadioChannelBean.setPlayingProgram(currentPlayingProgram);
            }
        }
        mRadioChannelBean.setRadioChannelProgramWeekBean(mRadioChannelProgramWeekBean);
    }

    /**
     * Re-routes the stored week after a day change. Each page keyed by the date of entry i-1
     * receives the programs of entry i, so every page moves one day forward. The first entry is
     * only ever used as a key and the last only as a source. This needs
     * mRadioChannelProgramWeekBean to have been loaded already.
     */
    private void interDaySetOnlineBackData() {
        List<RadioChannelProgramDayBean> data = mRadioChannelProgramWeekBean.getProgramslist().getData();
        for (int i = 1; i < data.size(); i++) {
            if (itemMap.get(data.get(i - 1).getSystemdate()) != null) {
                itemMap.get(data.get(i - 1).getSystemdate()).setProgramDayData(mRadioChannelBean, data.get(i).getPrograms());
            }
        }
        // Stores the week bean back on the channel so that a later requestRadioProgramData for it
        // reuses the data instead of fetching it again.
        mRadioChannelBean.setRadioChannelProgramWeekBean(mRadioChannelProgramWeekBean);

    }


    /**
     * The key is per channel: a channel with id "12" is cached under "RADIO_PROGRAM_LIST12". The
     * same key goes to the network request.
     */
    private String getCacheKey() {
        return "RADIO_PROGRAM_LIST" + mRadioChannelBean.getId();
    }

    /**
     * Shows whatever schedule the URL cache holds for the channel before the network answer
     * arrives. A missing entry returns early. Parse or routing errors are only printed, so the
     * network request that follows still runs.
     */
    private void setCacheData() {
        String content = null;
        try {
            content = URLContentCacheUtil.getInstance().get(getCacheKey());
            if (content == null) return;
            Gson gson = new GsonBuilder().create();
            RadioChannelProgramWeekBean bean = gson.fromJson(content, RadioChannelProgramWeekBean.class);
            setDataToItemFragment(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestRadioProgramData(RadioChannelBean radioChannelBean) {
        // Asks for the range from five days back through tomorrow, the same seven days the pages
        // cover.
        String startTime = TimeUtil.getPastAnydayStr(5);
        String endTime = TimeUtil.getTomNextStr();
        // A week bean already stored on the channel is reused without any request. The refresh
        // button clears it to force a fetch.
        if (radioChannelBean.getRadioChannelProgramWeekBean() == null) {
            NodeRadioNetTask.getInstance().requestProgramList(getActivity(), startTime, endTime, radioChannelBean.getId(), getCacheKey(), new RadioResultListener() {
                @Override
                public void onResultSuccess(int reqId, Object object) {
                    // If the user switched channels while the request was running, the result is
                    // only attached to the channel it was asked for. That channel can then show it
                    // later without a new request, and the pages of the current channel are left
                    // alone.
                    if (!radioChannelBean.getId().equals(mRadioChannelBean.getId())) {
                        radioChannelBean.setRadioChannelProgramWeekBean((RadioChannelProgramWeekBean) object);
                        return;
                    }
                    mRadioChannelProgramWeekBean = (RadioChannelProgramWeekBean) object;
                    setDataToItemFragment(mRadioChannelProgramWeekBean);
                    mRadioChannelBean.setRadioChannelProgramWeekBean(mRadioChannelProgramWeekBean);
                }

                @Override
                public void onResultFailed(int reqId, int error, Exception e) {
                }
            });
        } else {
            mRadioChannelProgramWeekBean = radioChannelBean.getRadioChannelProgramWeekBean();
            setDataToItemFragment(mRadioChannelProgramWeekBean);
        }


    }

    /**
     * Hides the empty view and gives each page the programs of the day bean whose systemdate
     * matches its key. Day beans with no matching page are skipped. Afterwards the weekday labels
     * are rebuilt and the tab for the playing program is selected.
     */
    private void setDataToItemFragment(RadioChannelProgramWeekBean radioChannelProgramWeekBean) {
        mEmptyView.setVisibility(View.GONE);
        List<RadioChannelProgramDayBean> data = radioChannelProgramWeekBean.getProgramslist().getData();
        for (int i = 0; i < data.size(); i++) {
            if (itemMap.get(data.get(i).getSystemdate()) != null) {
                itemMap.get(data.get(i).getSystemdate()).setProgramDayData(mRadioChannelBean, radioChannelProgramWeekBean.getProgramslist().getData().get(i).getPrograms());
            }
        }
        initTitle();
        initCheckRadioBtn();
    }


    /**
     * Releasing here clears the channel data and each page's state when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * Drops the channel data and lets each page release its own state. The empty view is shown so
     * no stale schedule stays visible. mEmptyView must exist, so this assumes onViewCreated has
     * run.
     */
    public void release() {
        mRadioChannelDataBean = null;
        for (int i = 0; i < fragmentList.size(); i++) {
            ((RadioProgramItemFragment) fragmentList.get(i)).release();
        }
        mEmptyView.setVisibility(View.VISIBLE);
    }

}
