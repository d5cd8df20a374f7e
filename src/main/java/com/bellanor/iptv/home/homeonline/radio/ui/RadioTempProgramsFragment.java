/*
 * Shows one radio channel's program guide as seven day pages in a ViewPager, running from five
 * days back through tomorrow, with a row of day tabs kept in step with the pager. onViewCreated
 * reads the channel beans from the arguments, then builds the pages, the views, the tab labels,
 * the action bar and the first selected tab, in that order. Once all seven child pages report
 * their views, cached schedule JSON is applied, then a network request refreshes it. Both results
 * are routed by date string to the matching page. Tab taps move the pager through check, and a
 * settled pager calls check back without moving it.
 */
package com.bellanor.iptv.home.homeonline.radio.ui;

import android.content.Context;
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
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeonline.HomeOnlineFragment;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelDataBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelProgramBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelProgramDayBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelProgramWeekBean;
import com.bellanor.iptv.home.homeonline.radio.listener.RadioResultListener;
import com.bellanor.iptv.home.homeonline.radio.manager.RadioActionBarManager;
import com.bellanor.iptv.home.homeonline.radio.task.NodeRadioNetTask;
import com.bellanor.iptv.home.homeradio.HomeRadioFragment;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.handler.HomeOnlineFragmentHandler;
import com.bellanor.iptv.uiwidget.BaseFragmentPagerAdapter;
import com.bellanor.iptv.uiwidget.BaseViewPager;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RadioTempProgramsFragment extends RadioMainBaseFragment implements ViewPager.OnPageChangeListener {
    private BaseViewPager viewPager;
    private LinearLayout programTitleTag;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    private ArrayList<TextView> buttons = new ArrayList<TextView>();
    private BaseFragmentPagerAdapter viewPagerAdapter;
    /**
     * The map is keyed by date string and belongs to this instance. A later put
     * for the same date replaces the earlier fragment, and schedule data goes to the most recently
     * created page for that date.
     */
    private HashMap<String, RadioTempProgramItemFragment> itemMap = new HashMap<>();



    /**
     * Offsets counted in days before today, so TOMORROW is negative. Each page's offset is passed
     * to TimeUtil.getPastAnydayStr to get its date string.
     */
    public final static int TOMORROW = -1;
    public final static int TODAY = 0;
    public final static int YESTERDAY = 1;
    public final static int FORTH_DAY = 2;
    public final static int THIRD_DAY = 3;
    public final static int SECOND_DAY = 4;
    public final static int FIRST_DAY = 5;

    private RadioChannelDataBean radioChannelDataBean;
    private RadioChannelBean radioChannelBean;

    /**
     * Pager order: index i shows days[i], so index 0 is five days ago, index 5 is today and index
     * 6 is tomorrow. day_radio_id lists the matching tab ids at the same indices.
     */
    private int[] days = {FIRST_DAY, SECOND_DAY, THIRD_DAY, FORTH_DAY, YESTERDAY, TODAY, TOMORROW};
    private int[] day_radio_id = {R.id.firstday_tag, R.id.secondday_tag, R.id.thirdday_tag,
            R.id.forthday_tag, R.id.yest_tag, R.id.today_tag, R.id.tom_tag};
    private Context context;
    private RadioChannelProgramWeekBean radioChannelProgramWeekBean;
    /**
     * Counts child pages whose views have been created; reaching seven triggers the data load and
     * resets the count to 0.
     */
    public int fragmentItemViewCreatedCount =0;
    /**
     * Index of the page last settled on. It starts at 5, the today page, and tells
     * onPageScrollStateChanged which page to pause.
     */
    int currentPageIndex = 5;
    private View rootView;
    public RadioTempProgramsFragment(){};

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * The two beans are stored under the same keys onViewCreated reads back.
     */
    public static RadioTempProgramsFragment newInstance(RadioChannelBean bean,
                                         RadioChannelDataBean dataBean) {
        RadioTempProgramsFragment fragment = new RadioTempProgramsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("RadioChannelBean",bean);
        bundle.putSerializable("RadioChannelDataBean",dataBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_radio_temp_program, container, false);
    }

    /**
     * The init steps depend on their order. initView sets the adapter built by initFragments,
     * initTitle needs programTitleTag found by initView, and check in initCheckRadioBtn reads the
     * tags that initTitle stores. Without arguments none of them run. Swiping on the enclosing
     * HomeOnlineFragment pager is turned off while this view exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        Bundle bundle = getArguments();
        if(bundle != null){
            radioChannelDataBean = (RadioChannelDataBean) bundle.getSerializable("RadioChannelDataBean");
            radioChannelBean = (RadioChannelBean)bundle.getSerializable("RadioChannelBean");
            initFragments();
            initView();
            initTitle();
            initActionBar();
            initCheckRadioBtn();
        }
        AbstractBaseFragment abstractBaseFragment = FrameWorkManager.getInstance().getFragment(HomeOnlineFragmentHandler.class.getName());
        if(abstractBaseFragment instanceof HomeOnlineFragment){
            ((HomeOnlineFragment)abstractBaseFragment).viewPageEnable(false);
        }

    }

    /**
     * Opens on the day of the program now playing, but only if this channel is the one being
     * played and a playing program exists. Otherwise it opens on today. A start time outside the
     * zero-to-five day range leaves no tab chosen by checkRadioButton.
     */
    private void initCheckRadioBtn(){
        RadioChannelProgramBean radioChannelProgramBean = HomeConfig.getInstance().getRadioMainView()
                .getRadioPlayerController().getCurrentPlayingProgram();
        if(radioChannelDataBean.getCurrentPlayChannelData() !=null
                && radioChannelDataBean.getCurrentPlayChannelData().getId().equals(radioChannelBean.getId())
                && radioChannelProgramBean != null){
            radioChannelBean.setPlayingProgram(radioChannelProgramBean);
            checkRadioButton(radioChannelProgramBean.getStarttime());

        }else{
            check(R.id.today_tag, true);
        }
    }

    /**
     * Selects the tab for the program's day, which also moves the pager there, then hands the
     * program to every day page.
     */
    public void refreshProgramItemFragments(RadioChannelProgramBean radioChannelProgramBean){
        checkRadioButton(radioChannelProgramBean.getStarttime());
        for(int i = 0; i < fragmentList.size(); i++){
            RadioTempProgramItemFragment radioTempProgramItemFragment = (RadioTempProgramItemFragment)fragmentList.get(i);
            radioTempProgramItemFragment.refreshProgramItem(radioChannelProgramBean);
        }
    }
    private void initView() {

        programTitleTag = (LinearLayout) rootView.findViewById(R.id.program_title_tag);

        for (int i = 0; i < day_radio_id.length; i++) {
            buttons.add((TextView) rootView.findViewById(day_radio_id[i]));
        }

        setButtonListeners();
        viewPager = rootView.findViewById(R.id.program_viewpager);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(viewPagerAdapter);
        // The limit equals the page count, seven, so the pager keeps every page alive. The ready
        // counter in initFragments needs each page's view to be created before the load starts.
        viewPager.setOffscreenPageLimit((fragmentList.size()));

    }

    private void initFragments() {

        for (int i = 0; i < days.length; i++) {
            // The date string for days[i] is both the page's argument and its key in itemMap.
            // setDataToItemFragment uses that key to find the page for a schedule day.
            RadioTempProgramItemFragment radioTempProgramItemFragment = RadioTempProgramItemFragment.newInstance(radioChannelDataBean, radioChannelBean, TimeUtil.getPastAnydayStr(days[i]));
            fragmentList.add(radioTempProgramItemFragment);
            itemMap.put(TimeUtil.getPastAnydayStr(days[i]), radioTempProgramItemFragment);
            radioTempProgramItemFragment.setOnFragmentItemViewCreatedListener(new RadioTempProgramItemFragment.OnFragmentItemViewCreatedListener() {
                @Override
                public void onFragmentItemViewCreated() {
                    // Runs once per page view creation. When the seventh arrives, cached data
                    // fills the pages at once and the network request follows to replace it. The
                    // reset lets a later round of seven creations load again.
                    fragmentItemViewCreatedCount++;
                    if(fragmentItemViewCreatedCount ==7 ){
                        setCacheData();
                        requestRadioProgramData(radioChannelBean);
                        fragmentItemViewCreatedCount =0;
                    }
                }
            });


        }

        viewPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList);


    }

    private void setButtonListeners() {

        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    check(v.getId(), true);

                }
            });
        }
    }


    /**
     * Gives each TextView child a short weekday label from its child index, which getWeekOfDate
     * treats as the pager position; the today tab gets the short today string instead.
     * getWeekOfDate also stores the weekday index as the view's tag for check to use.
     */
    private void initTitle() {
        for (int i = 0; i < programTitleTag.getChildCount(); i++) {
            View view = programTitleTag.getChildAt(i);

            if (view instanceof TextView) {
                TextView textView = (TextView) programTitleTag.getChildAt(i);
                textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.black));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                textView.setText(getWeekOfDate(i, textView));
                if (textView.getId() == R.id.today_tag) {
                    textView.setText(WiseTVClientApp.getInstance().getString(R.string.short_today));
                }
            }
        }

    }

    /**
     * Turns a pager position into an index into the week arrays, where 0 means Sunday because it
     * is DAY_OF_WEEK minus one. Position 5 is today, so the index is today's index minus 5 plus
     * the position, wrapped into 0..6. Example: on a Wednesday today is 3; position 0 gives 3 - 5
     * + 0 = -2, wrapped to 5, and position 6 gives 3 - 5 + 6 = 4.
     */
    private String getWeekOfDate(int position, TextView textView) {
        String week = "";
        Date currentDate = new Date();
        SimpleDateFormat sdfWeek = null;
        sdfWeek = new SimpleDateFormat("EEEE");
        week = sdfWeek.format(currentDate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        int week_Index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        int offsetIndex = 5;

        week_Index = week_Index - offsetIndex + position;

        if (week_Index < 0) {
            week_Index = week_Index + 7;
        } else if (week_Index > 6) {

            week_Index = week_Index - 7;
        }
        textView.setTag(new Integer(week_Index));
        return WiseTVClientApp.getInstance().getResources().getStringArray(R.array.week)[week_Index];
    }

    /**
     * Restyles all tabs. The tab with the given id gets white text, its long label and the blue
     * round background; every other tab returns to black 15dp text, its short label and no
     * background. Labels are looked up by the index tag set in initTitle, so this must run after
     * initTitle. The pager moves only when isClicked is true, so calls from pager callbacks pass
     * false and don't set the page again.
     */
    public void check(int id, boolean isClicked) {
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).getId() != id) {
                buttons.get(i).setTextColor(ContextCompat.getColor(context, R.color.black));
                buttons.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                buttons.get(i).setBackgroundResource(0);

                if (buttons.get(i).getId() == R.id.today_tag) {
                    buttons.get(i).setText(WiseTVClientApp.getInstance().getString(R.string.short_today));
                } else {
                    buttons.get(i).setText(WiseTVClientApp.getInstance().getResources().getStringArray(R.array.week)[(Integer) buttons.get(i).getTag()]);
                }
            } else {
                buttons.get(i).setTextColor(ContextCompat.getColor(context, com.cyvenor.ssp.R.color.white));
                if (buttons.get(i).getId() == R.id.today_tag) {
                    buttons.get(i).setText(WiseTVClientApp.getInstance().getString(R.string.today));
                } else {
                    buttons.get(i).setText(WiseTVClientApp.getInstance().getResources().getStringArray(R.array.week_full)[(Integer) buttons.get(i).getTag()]);
                }
                buttons.get(i).setBackgroundResource(R.drawable.round_bg_blue);
            }
        }
        if (isClicked) {
            switch (id) {
                // Tab ids map to pager indices 0 to 6 in the same order as the days array.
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
    public void onPageScrollStateChanged(int state) {
        // Acts only once scrolling stops. It pauses the page left behind, resumes the new one if
        // it is attached, and highlights its tab without moving the pager. It then records the new
        // position so the next settle pauses the right page.
        if(state ==ViewPager.SCROLL_STATE_IDLE){
            int position = viewPager.getCurrentItem();
            programTitleTag.setClickable(false);
            fragmentList.get(currentPageIndex).onPause();
            if(fragmentList.get(position).isAdded()){
                fragmentList.get(position).onResume();
            }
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

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }


    /**
     * Maps the number of days between the program's start time and today to a tab: 0 is today and
     * 5 is the first day. Any other value, such as tomorrow, leaves the tabs as they are.
     */
    private void checkRadioButton(String starttime){
        int dayDiff = TimeUtil.calDiffBetweenToday(starttime);

        switch (dayDiff){
            case 0:
                check(R.id.today_tag, true);
                break;
            case 1:
                check(R.id.yest_tag, true);
                break;
            case 2:
                check(R.id.forthday_tag, true);
                break;
            case 3:
                check(R.id.thirdday_tag, true);
                break;
            case 4:
                check(R.id.secondday_tag, true);
                break;
            case 5:
                check(R.id.firstday_tag, true);
                break;
            default:
                break;
        }

    }

    /**
     * Assumes the parent fragment is a HomeRadioFragment. Shows the channel name in detail mode
     * and routes action bar back and online clicks to this fragment.
     */
    @Override
    public void initActionBar(){
        HomeRadioFragment radioHomeFragment = (HomeRadioFragment)getParentFragment();
        RadioActionBarManager radioActionBarManager = radioHomeFragment.getRadioActionBarManager();

        radioActionBarManager.setTitle(radioChannelBean.getChannelName());
        radioActionBarManager.setMode(RadioActionBarManager.RadioActionBarEnum.ACTIONBAR_RADIO_MODE_DETAIL);
        radioActionBarManager.updateView();
        radioActionBarManager.setRadioActionBarListener(this);
    }

    /**
     * Re-applies the title, mode and listener each time this fragment becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden==false){
            initActionBar();
        }
    }

    @Override
    public boolean onBackPressed() {
        HomeRadioFragment radioHomeFragment = (HomeRadioFragment)getParentFragment();
        return radioHomeFragment.handleBackEvent();
    }

    @Override
    public void onClickBack() {
        onBackPressed();
    }

    /**
     * Starts playback of this channel through the main activity, then leaves the guide the same
     * way the back button does.
     */
    @Override
    public void onClickOnlineButton() {
        WiseTVClientApp.getInstance().getMainActivity().playRadioFromRecord(radioChannelBean.getId(),null,null,"0");
        onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores swiping on the enclosing online pager that onViewCreated turned off.
        AbstractBaseFragment abstractBaseFragment = FrameWorkManager.getInstance().getFragment(HomeOnlineFragmentHandler.class.getName());
        if(abstractBaseFragment instanceof HomeOnlineFragment){
            ((HomeOnlineFragment)abstractBaseFragment).viewPageEnable(true);
        }
    }


    /**
     * setCacheData reads this key and the network request is given the same key, so cached and
     * fetched data for a channel share one entry.
     */
    private String getCacheKey(){
        return "RADIO_PROGRAM_LIST" + radioChannelBean.getId();
    }

    /**
     * Does nothing when no cache entry exists. Any parse or apply error is printed and dropped,
     * leaving the pages to the network result.
     */
    private void setCacheData(){
        try{
            String jsonStr = URLContentCacheUtil.getInstance().get(getCacheKey());
            if(jsonStr ==null) return;
            Gson gson = new GsonBuilder().create();
            RadioChannelProgramWeekBean tmpRadioProgramWeekBean = gson.fromJson(jsonStr,RadioChannelProgramWeekBean.class);
            setDataToItemFragment(tmpRadioProgramWeekBean);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Requests this channel's programs from five days ago through the day returned by
     * TimeUtil.getTomNextStr. On success the week bean is kept and spread to the pages. On failure
     * nothing changes, so the pages keep any cached data.
     */
    private void requestRadioProgramData(RadioChannelBean radioChannelBean){
        String startDay = TimeUtil.getPastAnydayStr(5);
        String endDay = TimeUtil.getTomNextStr();
        NodeRadioNetTask.getInstance().requestProgramList(getActivity(),startDay,endDay,radioChannelBean.getId(),getCacheKey(),new RadioResultListener(){
            @Override
            public void onResultSuccess(int requestType, Object obj) {
                radioChannelProgramWeekBean = (RadioChannelProgramWeekBean)obj;
                setDataToItemFragment(radioChannelProgramWeekBean);
            }

            @Override
            public void onResultFailed(int requestType, int httpCode, Exception e) {
            }

        });
    }

    /**
     * Walks the returned days. Today's programs become the channel's current play list only if
     * none has been set yet. Each day's programs go to the page whose date string matches its
     * systemdate, and days with no page, outside the seven shown, are skipped.
     */
    private void setDataToItemFragment(RadioChannelProgramWeekBean tmpRadioProgramWeekBean){
        List<RadioChannelProgramDayBean> tmpRadioProgramDayBeans = tmpRadioProgramWeekBean.getProgramslist().getData();
        for(int i = 0; i < tmpRadioProgramDayBeans.size(); i++){
            if(tmpRadioProgramDayBeans.get(i).getSystemdate().equals(TimeUtil.getTodayStr())){
                if(radioChannelBean.getCurrentPlayProgramList() ==null){
                    radioChannelBean.setCurrentPlayProgramList(tmpRadioProgramDayBeans.get(i).getPrograms());
                }
            }
            if(itemMap.get(tmpRadioProgramDayBeans.get(i).getSystemdate()) !=null){
                itemMap.get(tmpRadioProgramDayBeans.get(i).getSystemdate()).setProgramDayData(radioChannelBean,tmpRadioProgramDayBeans.get(i).getPrograms());
            }
        }
    }

    /**
     * Passes the program schedule update on to every day page.
     */

    public void onProgramSchedule(){
        // Each entry is cast, as fragmentList holds only the item fragments made in initFragments.
        for(int i = 0 ; i < fragmentList.size(); i++){
            RadioTempProgramItemFragment radioTempProgramItemFragment = (RadioTempProgramItemFragment)fragmentList.get(i);
            radioTempProgramItemFragment.programSchedule();
        }

    }
}
