/*
 * Shows a live channel's program guide as a two-page pager, today and tomorrow, next to a chat
 * room, a game panel and share, favourite and push-to-screen buttons. The channel beans arrive as
 * fragment arguments, and onCreate builds both ProgramItemFragment pages from them. Once today's
 * page has a view, the cached week is shown first and a network request follows; both feed
 * setDataToItemFragment, which hands each day's programs to the page registered under the same
 * date string. initTitle stores a weekday index in each tab's tag and check reads it back, so
 * titles must be built before any tab is checked. Day rollover, replay completion and channel
 * switches come from outside through the public methods near the end, and the rollover methods
 * reuse the last week fetched from the network.
 */
package com.bellanor.iptv.home.homeonline.tvonline.ui;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ProductFeature;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgram;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgramDay;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineData;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineProgramWeek;
import com.bellanor.iptv.home.homeonline.tvonline.listener.TVOnlineResultListener;
import com.bellanor.iptv.home.homeonline.tvonline.task.NodeTVOnlineNetTask;
import com.bellanor.iptv.home.homeuser.favourite.database.FavoriteTableUtils;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.widget.DialogLogin;
import com.bellanor.iptv.home.widget.chatroom.ChatRoomLayout;
import com.bellanor.iptv.home.widget.game.bean.GameStatusBean;
import com.bellanor.iptv.home.widget.game.ui.OnlineGameLayout;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerContentBaseFragment;
import com.bellanor.iptv.uiwidget.AVLoadingIndicatorView;
import com.bellanor.iptv.uiwidget.BaseFragmentPagerAdapter;
import com.bellanor.iptv.uiwidget.BaseViewPager;
import com.bellanor.iptv.urlCache.URLContentCacheUtil;
import com.bellanor.iptv.utils.AnimUtils;
import com.bellanor.iptv.utils.BtnZoomAnimUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.NetworkHelper;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.doubleScreen.PushPlayUtil;
import com.bellanor.iptv.utils.doubleScreen.ShakePlayActionSheet;
import com.bellanor.iptv.utils.file.FileUtil;
import com.bellanor.iptv.utils.urlParseUtils.URLParseApi;
import com.bellanor.iptv.utils.urlParseUtils.URLParseSdkUtil;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as pager listener for the two day pages, click listener for every button, and callback
 * target for the network task, the game layout and the chat room.
 */
public class TVOnlineProgramsFragment extends VideoPlayerContentBaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, TVOnlineResultListener, OnlineGameLayout.OnGetUserGameInfoListener, ChatRoomLayout.OnGetGameStatusListener, OnlineGameLayout.OnClickCloseBtnListener, ChatRoomLayout.OnCloseGameLayoutListener {
    /**
     * Argument keys under which newInstance stores the two serialized beans and onCreate reads
     * them back.
     */
    public static final String ONLINEDATA_PARAM = "ONLINEDATA";
    public static final String ONLINEDATA_BASE_PARAM = "ONLINEBASEDATA";
    /**
     * Static, so every instance shares this id. setDataToItemFragment sets it to the replay
     * program's id when one is set, otherwise to the id of today's program flagged as playing.
     */
    public static String isPlayingProgramId;
    private OnlineData onlineData;
    private OnlineBaseBean onlineBaseBean;
    private View rootView;
    private BaseViewPager viewPager;
    /**
     * Keys are date strings from TimeUtil, set once in initFragments for today and tomorrow only,
     * so week entries for any other date reach no page.
     */
    private HashMap<String, ProgramItemFragment> itemMap = new HashMap<String, ProgramItemFragment>();
    /**
     * List order is pager order: index 0 is today and index 1 is tomorrow, which check, the page
     * listeners and lastOnlineBackCompleted rely on.
     */
    List<Fragment> fragmentList = new ArrayList<Fragment>();
    private BaseFragmentPagerAdapter viewPagerAdapter;
    private ImageView imgCollect, imgShare;
    LinearLayout programTitleTag;
    private ChatRoomLayout chatRoomLayout;
    private OnlineGameLayout onlineGameLayout;
    private AVLoadingIndicatorView onlineGameTitleProgress;
    private TextView onlineGameNameTv;
    /**
     * Local path of the downloaded poster, filled asynchronously by getCachePoster and passed to
     * the share UI. It stays null until a download succeeds.
     */
    private String imgUrl;
    /**
     * Set only from a network result, never from the cache. The rollover methods shift its days
     * without a new request and do nothing while it is null.
     */
    private OnlineProgramWeek onlineProgramWeek;
    private RelativeLayout rv_base_chat_room_line_header;
    private ImageView iv_base_chat_room_line_header;
    /**
     * Filled by getOnLineRecommed. The picture goes into the chat header image, and the content is
     * opened as a URI when the header is tapped.
     */
    public String recommendPic;
    public String recommendContent;
    private ImageView mImgShareInOnlineAndSixtyChannel;



    /**
     * Compared with TimeUtil.calDiffBetweenToday results to choose a tab. TODAY and TOMORROW pick
     * one of the two tabs; YESTERDAY and FORTH_DAY are used only by lastOnlineBackCompleted.
     */
    public static final int TOMORROW = -1;
    public static final int TODAY = 0;
    public static final int YESTERDAY = 1;
    public static final int FORTH_DAY = 2;


    /**
     * Both beans go into the arguments Bundle as Serializable, so a recreated fragment gets them
     * back in onCreate.
     */
    public static TVOnlineProgramsFragment newInstance(OnlineBaseBean onlineBaseBean, OnlineData onlineData) {
        TVOnlineProgramsFragment fragment = new TVOnlineProgramsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ONLINEDATA_BASE_PARAM, onlineBaseBean);
        args.putSerializable(ONLINEDATA_PARAM, onlineData);
        fragment.setArguments(args);
        return fragment;
    }

    public TVOnlineProgramsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments nothing below runs, so fragmentList stays empty and viewPagerAdapter
        // stays null.
        if (getArguments() != null) {
            onlineBaseBean = (OnlineBaseBean) getArguments().getSerializable(ONLINEDATA_BASE_PARAM);
            onlineData = (OnlineData) getArguments().getSerializable(ONLINEDATA_PARAM);

            // Pages and adapter are built here, before any view exists, so initView can attach the
            // adapter to the pager right away.
            initFragments();
            getOnLineRecommed(onlineData);

        }
    }

    /**
     * Copies the recommendation picture and content only when the channel has a non-empty name.
     * Otherwise both fields keep their earlier values, which are null on first creation.
     */
    private void getOnLineRecommed(OnlineData onlineData) {
        if (onlineData == null || TextUtils.isEmpty(onlineData.getChannelName())) {
            return;
        } else {
            recommendPic = onlineData.getRecommendPic();
            recommendContent = onlineData.getRecommendContent();
        }
    }

    /**
     * Builds today's and tomorrow's pages in pager order and registers each under its date string
     * so setDataToItemFragment can find it.
     */
    private void initFragments() {
        ProgramItemFragment today = ProgramItemFragment.newInstance(TimeUtil.getTodayStr(), onlineBaseBean, onlineData);
        fragmentList.add(today);
        itemMap.put(TimeUtil.getTodayStr(), today);
        // Loading waits for today's page view. Cached programs are shown first, then the network
        // result replaces them through onResultSuccess.
        today.setOnFragmentItemViewCreatedListener(new ProgramItemFragment.OnFragmentItemViewCreatedListener() {
            @Override
            public void onFragmentItemViewCreated() {
                setCacheData();
                requestProgramList(onlineData, TVOnlineProgramsFragment.this);
            }
        });
        ProgramItemFragment tomorrow = ProgramItemFragment.newInstance(TimeUtil.getTomStr(), onlineBaseBean, onlineData);
        fragmentList.add(tomorrow);
        itemMap.put(TimeUtil.getTomStr(), tomorrow);
        // The child fragment manager makes the pages children of this fragment.
        viewPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_online_programs_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // Order matters: initView fills buttons, initTitle stores each tab's weekday index in its
        // tag, and initRadioBtnCheck calls check, which casts those tags.
        initView();
        initTitle();
        initRadioBtnCheck();
        getCachePoster();
        setOnlineRecommendData();
    }


    /**
     * Binds views and registers listeners. It also publishes the chat room through HomeConfig, so
     * the lookup below and onDestroyView reach this same layout.
     */
    private void initView() {
        ImageView imgChatRoomChangeForProgram = rootView.findViewById(R.id.base_chat_room_title_for_online_sixty_channel_program_change_ic);
        ImageView imgChatRoomChangeForChatRoom = rootView.findViewById(R.id.chat_room_change_ic);
        imgCollect = rootView.findViewById(R.id.imgCollect);
        imgShare = rootView.findViewById(R.id.imgShare);
        ImageView imgPushScreen = rootView.findViewById(R.id.imgPush);
        mImgShareInOnlineAndSixtyChannel = rootView.findViewById(R.id.base_chat_room_send_layout_for_online_sixty_channel_share);
        ImageView imgPushScreenInLandScape = rootView.findViewById(R.id.video_push_iv);
        imgPushScreenInLandScape.setOnClickListener(this);

        chatRoomLayout = rootView.findViewById(R.id.chat_room_layout);
        chatRoomLayout.setVisibility(View.VISIBLE);
        HomeConfig.getInstance().setChatRoomLayout(chatRoomLayout);
        RelativeLayout onlineGameTitleLayout = rootView.findViewById(R.id.online_chat_room_game_title_layout);
        onlineGameTitleLayout.setOnClickListener(this);
        OnlineGameLayout onlineGameLayout = rootView.findViewById(R.id.chat_room_game_layout);
        this.onlineGameLayout = onlineGameLayout;
        onlineGameLayout.setOnClickCloseBtnListener(this);
        onlineGameLayout.setOnGetUserGameInfoListener(this);
        chatRoomLayout.setOnGetGameStatusListener(this);
        chatRoomLayout.setOnCloseGameLayoutListener(this);
        onlineGameTitleProgress = chatRoomLayout.findViewById(R.id.online_chat_room_game_title_progress);
        onlineGameNameTv = chatRoomLayout.findViewById(R.id.online_chat_room_game_title_name);
        W4Log.e("mira", "TVOnlineProgramsFragment enter ChatRoomLayout");
        // With no replay program, the chat room is looked up by channel id and stays shown. With
        // one, the chat room slides away and the program list shows instead.
        if (onlineBaseBean.getReBackNowPlayProgram() == null){
            HomeConfig.getInstance().getChatRoomLayout().queryChatRoomIdByChanelId(onlineData.getId(), 1);
        } else {
            changeUIFromChatRoomToProgramList();
        }
        // IPTV channels get no share buttons, neither the top one nor the one in the chat send
        // bar.
        if (onlineData.getDisId() != null){
            if (onlineData.getDisId().equals("IPTV")){
                imgShare.setVisibility(View.GONE);
                mImgShareInOnlineAndSixtyChannel.setVisibility(View.GONE);
            }
        }
        imgCollect.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        imgPushScreen.setOnClickListener(this);
        mImgShareInOnlineAndSixtyChannel.setOnClickListener(this);
        imgChatRoomChangeForProgram.setOnClickListener(this);
        imgChatRoomChangeForChatRoom.setOnClickListener(this);

        programTitleTag = (LinearLayout) rootView.findViewById(R.id.program_title_tag);
        buttons.add((TextView) rootView.findViewById(R.id.today_tag));
        buttons.add((TextView) rootView.findViewById(R.id.tom_tag));

        setButtonListeners();
        viewPager = (BaseViewPager) rootView.findViewById(R.id.program_viewpager);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(viewPagerAdapter);
        // The limit equals the page count, so both pages stay created and can receive data while
        // off screen.
        viewPager.setOffscreenPageLimit(fragmentList.size());

        rv_base_chat_room_line_header = chatRoomLayout.findViewById(R.id.rv_base_chat_room_line_header);
        iv_base_chat_room_line_header = chatRoomLayout.findViewById(R.id.iv_base_chat_room_line_header);
        rv_base_chat_room_line_header.setOnClickListener(this);
    }

    /**
     * Only a non-empty picture URL is loaded into the chat header image.
     */
    private void setOnlineRecommendData() {
        if (recommendPic != null && !TextUtils.isEmpty(recommendPic)){
            ImageLoader.getInstance().displayImage(recommendPic, iv_base_chat_room_line_header);
        }
    }

    /**
     * Hides the game name and shows the spinner while the user's game info is fetched.
     */
    private void showGameLoadingView() {
        onlineGameNameTv.setVisibility(View.GONE);
        onlineGameTitleProgress.smoothToShow();
    }

    /**
     * The spinner hides at once, and the game name comes back 400 ms later.
     */
    private void hideGameLoadingView() {
        onlineGameTitleProgress.setVisibility(View.GONE);
        onlineGameNameTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                onlineGameNameTv.setVisibility(View.VISIBLE);
            }
        }, 400);
    }

    /**
     * Tab views in pager order, filled by initView; check walks this list.
     */
    private ArrayList<TextView> buttons = new ArrayList<TextView>();


    /**
     * A tab click selects that tab and always moves the pager, since true is passed.
     */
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
     * Each TextView child gets the unselected style and the weekday name for an offset equal to
     * its child index. So the order of children in programTitleTag decides which day a tab names.
     * Today's tab text is then replaced with the short today label.
     */
    private void initTitle() {
        for (int i = 0; i < programTitleTag.getChildCount(); i++) {
            if (programTitleTag.getChildAt(i) instanceof TextView) {
                TextView textTag = (TextView) programTitleTag.getChildAt(i);
                textTag.setTextColor(ContextCompat.getColor(context, R.color.black));
                textTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                textTag.setText(getWeekOfDate(i, textTag));
                if (textTag.getId() == R.id.today_tag) {
                    textTag.setText(WiseTVClientApp.getInstance().getString(R.string.short_today));
                }
            }
        }
    }

    /**
     * Returns the weekday name for today plus day days. DAY_OF_WEEK runs from 1 (Sunday) to 7, so
     * after subtracting 1 the index is 0 to 6, and sums outside that range wrap by 7. Example: on
     * a Saturday (6) with day 1 the sum is 7, which wraps to 0. The index is also saved as the
     * view's tag.
     */
    private String getWeekOfDate(int day, TextView textView) {
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");
        String weekDay = dateFormat.format(now);
        Calendar currentDay = Calendar.getInstance();
        currentDay.setTime(now);
        int weekNumber = currentDay.get(Calendar.DAY_OF_WEEK) - 1;
        // wrap the offset day into the 0..6 week index
        int currentWeekDay = (weekNumber + day) < 0 ? (weekNumber + day + 7) : ((weekNumber + day) > 6 ? ((weekNumber + day) - 7) : (weekNumber + day));
        // check reads this tag to pick the short name from R.array.week or the full name from
        // R.array.week_full at the same index.
        textView.setTag(currentWeekDay);
        return WiseTVClientApp.getInstance().getResources().getStringArray(R.array.week)[currentWeekDay];
    }

    /**
     * Chooses the first tab. When a replay program with a non-empty start time is set, its day
     * difference picks the tab: TODAY or TOMORROW, and any other difference selects nothing.
     * Without a replay program, today is selected.
     */
    private void initRadioBtnCheck() {
        if (onlineBaseBean.getReBackNowPlayProgram() != null &&
                onlineBaseBean.getReBackNowPlayProgram().getStarttime() != null && !onlineBaseBean.getReBackNowPlayProgram().getStarttime().equals("")) {
            int diffDay = TimeUtil.calDiffBetweenToday(onlineBaseBean.getReBackNowPlayProgram().getStarttime());
            switch (diffDay) {
                case TODAY:
                    check(R.id.today_tag, true);
                    break;
                case TOMORROW:
                    check(R.id.tom_tag, true);
                    break;
            }
        } else {
            check(R.id.today_tag, true);
        }

    }
    /**
     * IPTV channels cache under their own prefix, so an IPTV and a TV channel with the same id
     * keep separate lists. The same key is also passed to the network task.
     */
    private String getCacheKey() {
        if (!StringUtils.isEmpty(onlineData.getDisId())) {
            if (onlineData.getDisId().equals("IPTV")) {
                return "IPTV_PROGRAM_LIST" + onlineData.getId();
            }
        }
        return "TV_PROGRAM_LIST" + onlineData.getId();
    }

    /**
     * Shows the cached week before the network answers. A missing entry leaves the pages as they
     * are, and any parse or routing exception is printed and ignored.
     */
    private void setCacheData() {
        try {
            String cachedJsonStr = URLContentCacheUtil.getInstance().get(getCacheKey());
            if (cachedJsonStr == null) {
                return;
            }
            setDataToItemFragment(new GsonBuilder().create().fromJson(cachedJsonStr, OnlineProgramWeek.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The answer arrives at listener.onResultSuccess with the program-of-channel action id.
     */
    private void requestProgramList(OnlineData model, TVOnlineResultListener listener) {
        String cid = model.getId();
        NodeTVOnlineNetTask.getInstance().requestChannelList(cid, getCacheKey(), listener);
    }

    /**
     * Only the program-list result is handled; the week is kept so the day rollover methods can
     * reuse it without a new request.
     */
    @Override
    public void onResultSuccess(int action, Object result) {
        if (action == NodeTVOnlineNetTask.PUBLIC_TASK_ID_PROGRAM_OF_CHANNEL_REQUEST) {
            onlineProgramWeek = (OnlineProgramWeek) result;
            setDataToItemFragment(onlineProgramWeek);
        }
    }

    @Override
    public void onResultFailed(int action, Exception e) {
    }

    /**
     * A null model is ignored. For each day, today's entry first sets the now-playing id, then
     * that day's programs go to the page whose date string matches, if there is one.
     */
    private void setDataToItemFragment(OnlineProgramWeek model) {
        if (model == null) return;
        List<OnlineChannelProgramDay> modelList = model.getProgramslist().getData();
        onlineData.setOnlineProgramWeek(model);
        for (int i = 0; i < modelList.size(); i++) {
            if (modelList.get(i).getSystemdate().equals(TimeUtil.getTodayStr())) {
                List<OnlineChannelProgram> todayProgramList = modelList.get(i).getPrograms();
                // A replay program's id takes precedence over the live flags; the id is written to
                // onlineData and to the static field.
                if (onlineBaseBean.getReBackNowPlayProgram() != null) {
                    onlineData.setNowProgramId(onlineBaseBean.getReBackNowPlayProgram().getId());
                    isPlayingProgramId = onlineBaseBean.getReBackNowPlayProgram().getId();
                } else {
                    // The loop does not stop at the first match, so if several programs are
                    // flagged as playing, the last one wins.
                    for (OnlineChannelProgram program : todayProgramList) {
                        if (program.isOnlinePlaying()) {
                            onlineData.setNowProgramId(program.getId());
                            isPlayingProgramId = program.getId();
                        }
                    }
                }
            }
            if (itemMap.get(modelList.get(i).getSystemdate()) != null) {
                itemMap.get(modelList.get(i).getSystemdate()).setData(onlineBaseBean, onlineData, modelList.get(i).getPrograms());
            }
        }
    }

    /**
     * Styles the tab with the matching id as selected: white text, full name and the blue rounded
     * background. All other tabs get the unselected style: black 15dp text, short name and no
     * background. It then moves the pager if asked. Example: check(R.id.tom_tag, true) shows
     * tomorrow's full weekday name and goes to page 1.
     */
    public void check(int id, boolean withViewpager) {
        // Without the performance feature the pager always follows the tab, whatever the caller
        // passed.
        if (!ProductFeature.PERFORMANCE) {
            withViewpager = true;
        }
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).getId() != id) {
                buttons.get(i).setTextColor(ContextCompat.getColor(context, R.color.black));
                buttons.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                buttons.get(i).setBackgroundResource(0);
                if (buttons.get(i).getId() == R.id.today_tag) {
                    buttons.get(i).setText(WiseTVClientApp.getInstance().getString(R.string.short_today));
                } else {
                    // The Integer cast needs initTitle to have set this tab's tag first.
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
        // Passing false lets a page listener restyle the tabs after the pager has already moved,
        // without setting the page again.
        if (withViewpager) {
            switch (id) {
                case R.id.today_tag:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.tom_tag:
                    viewPager.setCurrentItem(1);
                    break;
            }
        }
    }

    /**
     * Starts at 0, matching the pager's first page, so the first page change pauses the today page.
     */
    int currentPageIndex = 0;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Active only without the performance feature. On selection, the old page's onPause and the
     * new page's onResume are called directly, the latter only if it is added, then the tabs are
     * restyled.
     */
    @Override
    public void onPageSelected(int position) {
        if (!ProductFeature.PERFORMANCE) {
            programTitleTag.setClickable(true);
            fragmentList.get(currentPageIndex).onPause();
            if (fragmentList.get(position).isAdded()) {
                fragmentList.get(position).onResume();
            }
            switch (position) {
                case 0:
                    check(R.id.today_tag, true);
                    break;
                case 1:
                    check(R.id.tom_tag, true);
                    break;
            }
            currentPageIndex = position;
        }
    }

    /**
     * With the performance feature, the same switch waits until scrolling is idle and reads the
     * pager's current item. The title row is left unclickable. check gets false because the pager
     * already sits on that page.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (ProductFeature.PERFORMANCE) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                int position = viewPager.getCurrentItem();
                programTitleTag.setClickable(false);
                fragmentList.get(currentPageIndex).onPause();
                if (fragmentList.get(position).isAdded()) {
                    fragmentList.get(position).onResume();
                }
                switch (position) {
                    case 0:
                        check(R.id.today_tag, false);
                        break;
                    case 1:
                        check(R.id.tom_tag, false);
                        break;

                }
                currentPageIndex = position;
            }
        }
    }

    /**
     * Releases the chat room HomeConfig holds, which initView set to this fragment's layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (HomeConfig.getInstance().getChatRoomLayout() != null) {
            HomeConfig.getInstance().getChatRoomLayout().release();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgShare:
            case R.id.base_chat_room_send_layout_for_online_sixty_channel_share:
                showShareView();
                break;
            case R.id.imgCollect:
                changeFavoriteStateForUIAndData();
                break;
            case R.id.video_push_iv:
            case R.id.imgPush:
                // Pushing needs a login. Without one, the login dialog is shown and the push runs
                // from its success callback; a failed login does nothing.
                if (WiseTVClientApp.getInstance().getMainActivity().isLogin()) {
                    livePushToScreen();
                } else {
                    WiseTVClientApp.getInstance().getMainActivity().showLoginDialog();
                    WiseTVClientApp.getInstance().getMainActivity().setListener(new DialogLogin.LoginListenerResult() {
                        @Override
                        public void loginSuccess() {
                            livePushToScreen();
                        }

                        @Override
                        public void loginFailed() {

                        }
                    });
                }

                break;
            case R.id.base_chat_room_title_for_online_sixty_channel_program_change_ic:
                changeUIFromChatRoomToProgramList();
                break;
            case R.id.chat_room_change_ic:
                changeUIFromProgramListToChatRoom();
                break;
            case R.id.online_chat_room_game_title_layout:
                // The game panel opens only when the login permission check passes; the main
                // activity and code 81 are handed to the manager as given.
                boolean hasPermission = UserPermissionManager.getInstance().getUserPermission(WiseTVClientApp.getInstance().getMainActivity(), UserPermissionManager.UserPermission.PERMISSION_LOGIN, 81);
                if(hasPermission)
                    showChatRoomGameLayout();
                break;
            case R.id.rv_base_chat_room_line_header:
                // A non-empty recommendation content is parsed as a URI and handled by the host
                // activity, which this cast expects to be a HomeActivity. An analytics event with
                // the network type and channel id is sent first, with an empty id when there is no
                // channel data.
                if (recommendContent != null && !TextUtils.isEmpty(recommendContent)){
                    WiseTv4AnalyticsUtils.getInstance().homeOnlineRecommednonClickEvent("Android",
                            NetworkHelper.getTelePhoneWorkType(view.getContext()), onlineData == null ? "" : onlineData.getId());
                    ((HomeActivity) getActivity()).handleURIContent(Uri.parse(recommendContent), "");
                }
                break;
        }
    }

    /**
     * Opens the push sheet. Cancel clears the push listener and countdown timer and closes the
     * sheet; play picks the push call from the main player's video type.
     */
    private void livePushToScreen() {
        final PushPlayUtil pushPlayUtil = WiseTVClientApp.getInstance().getMainActivity().getPushPlayUtil();
        ShakePlayActionSheet.showSheet(WiseTVClientApp.getInstance().getMainActivity(), new ShakePlayActionSheet.OnEventListener() {
            @Override
            public void onClickCancelBtn() {
                pushPlayUtil.clearPushListener();
                pushPlayUtil.releaseCountDownTimer();
                ShakePlayActionSheet.dismissSheet();
            }

            @Override
            public void onClickPlayBtn() {
                // Any exception while reading the player state or sending the push is printed and
                // swallowed.
                try {

                    Log.d("push类型 in online", "onClickPlayBtn: " + HomeConfig.getInstance().getTvMain().getVideoContentProvider().getVideoType());
                    // ONLINE and ONLINE_SEEK push the live channel, or seek to the current position
                    // when the bottom bar is not in online mode. ONLINE_BACK pushes the replay
                    // program's start and end times and needs a replay program to be set.
                    if (HomeConfig.getInstance().getTvMain().getVideoContentProvider().getVideoType() == VideoContentProvider.ONLINE
                            || HomeConfig.getInstance().getTvMain().getVideoContentProvider().getVideoType() == VideoContentProvider.ONLINE_SEEK) {

                        if (HomeConfig.getInstance().getTvMain().fullScreenBottom.isOnline()) {
                            if (onlineData != null && onlineData.getChannelNumber() != null)
                                pushPlayUtil.pushOnlineVideo(onlineData.getChannelNumber());
                        } else {
                            if (onlineData != null && onlineData.getChannelNumber() != null)
                                pushPlayUtil.pushOnlineSeekVideo(onlineData.getChannelNumber(), TimeUtil.getFormatedDateTime(new Date(HomeConfig.getInstance().getTvMain().getVideoContentProvider().getVideoCurrentDuration()), "HH:mm:ss"));
                        }
                    } else if (HomeConfig.getInstance().getTvMain().getVideoContentProvider().getVideoType() == VideoContentProvider.ONLINE_BACK) {
                        // The replay push sends the replay program's start and end times from
                        // onlineBaseBean plus the full-screen player's current duration.
                        if (onlineData != null && onlineData.getChannelNumber() != null)
                            pushPlayUtil.pushOnlineBackVideo(onlineData.getChannelNumber(),
                                    onlineBaseBean.getReBackNowPlayProgram().getStarttime(),
                                    onlineBaseBean.getReBackNowPlayProgram().getEndtime(),
                                    HomeConfig.getInstance().getTvMain().fullScreenCenter.getCurrentDuration());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "1");
    }


    /**
     * The collect icon's tag holds the favourite state, and a null tag or "noFav" means not saved.
     * Adding or removing goes through FavoriteTableUtils. On success the icon, toast and tag flip;
     * on failure a fail toast shows and they are reset to the state before the click.
     */
    private void changeFavoriteStateForUIAndData() {
        BtnZoomAnimUtils.startZoomAnim(imgCollect, null);
        if (imgCollect.getTag() == null || imgCollect.getTag().equals("noFav")) {
            if (FavoriteTableUtils.getInstance().addFavData(onlineData)) {
                imgCollect.setImageResource(R.drawable.vod_fav_select_icon);
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.fav_success));
                imgCollect.setTag("isFav");
            } else {
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.fav_fail));
                imgCollect.setTag("noFav");
                imgCollect.setImageResource(R.drawable.vod_fav_icon);
            }
        } else {
            if (FavoriteTableUtils.getInstance().removeFavDataById(onlineData.getId())) {
                imgCollect.setImageResource(R.drawable.vod_fav_icon);
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.fav_cancel));
                imgCollect.setTag("noFav");
            } else {
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.fav_fail));
                imgCollect.setTag("isFav");
                imgCollect.setImageResource(R.drawable.vod_fav_select_icon);
            }
        }
    }

    /**
     * Does nothing without channel data. Both share icons animate, and the URL carries the channel
     * id, the now-playing id, the now-program time in epoch seconds and the channel type.
     */
    private void showShareView() {
        if (onlineData != null) {
            BtnZoomAnimUtils.startZoomAnim(imgShare, null);
            BtnZoomAnimUtils.startZoomAnim(mImgShareInOnlineAndSixtyChannel, null);
            String shareUrl = "";
            int currentVideoType = HomeConfig.getInstance().getTvMain().fullScreenCenter.getContentProvider().getVideoType();
            int duration = HomeConfig.getInstance().getTvMain().smallScreenBottom.getProgress();
            // Milliseconds are divided by 1000 with integer division, so a parsed time of 90,500
            // ms gives "90".
            String timeStamp = String.valueOf(TimeUtil.getFormatedDateTime(onlineData.getNowProgramTime(), "yyyy-MM-dd HH:mm:ss").getTime() / 1000);
            // ONLINE_BACK builds the replay share URL including the small screen progress; other
            // types share the live URL.
            if (currentVideoType == VideoContentProvider.ONLINE_BACK) {
                shareUrl = URLParseApi.getVideoLiveVodShareUrl(onlineData.getId(), onlineData.getNowProgramId(), String.valueOf(duration), timeStamp, onlineBaseBean.getChannelType());
            } else {
                shareUrl = URLParseApi.getVideoLiveShareUrl(onlineData.getId(), onlineData.getNowProgramId(), timeStamp, onlineBaseBean.getChannelType());
            }
            // imgUrl is still null if the poster download has not finished.
            URLParseSdkUtil.showShareUI(getActivity(), onlineData.getChannelName(), null, shareUrl, imgUrl, true);
        }
    }

    /**
     * Slides the chat room in over the program list in 500 ms.
     */
    public void changeUIFromProgramListToChatRoom() {
        AnimUtils.toBottomInAnim(chatRoomLayout, 500);
    }

    /**
     * Slides the chat room out to reveal the program list and logs the list button click with the
     * channel name.
     */
    private void changeUIFromChatRoomToProgramList() {
        AnimUtils.toBottomOutAnim(chatRoomLayout, 500);
        WiseTv4AnalyticsUtils.getInstance().tvOnlineProgramsListButtonClickEvent(onlineData.getChannelName());
    }
    /**
     * Shows the spinner and asks the game layout for the user's info. The reply comes to
     * onGotUserGameInfoSuccess or onGotUserGameInfoFailed, and both hide the spinner.
     */
    public void showChatRoomGameLayout() {
        showGameLoadingView();
        onlineGameLayout.queryUserGameInfo();
    }

    public void dismissChatRoomGameLayout() {
        AnimUtils.toBottomOutAnim(onlineGameLayout, 500);
    }

    public void dismissChatRoomLayout() {
        AnimUtils.toBottomOutAnim(chatRoomLayout, 500);
    }


    /**
     * Syncs the collect icon and its tag with the favourites table, so the next collect click
     * starts from the stored state. It does nothing without channel data.
     */
    public void getIsFavData() {
        if (onlineData == null) {
            return;
        }
        boolean isFavorite = FavoriteTableUtils.getInstance().findFavById(onlineData.getId());
        if (isFavorite) {
            imgCollect.setImageResource(R.drawable.vod_fav_select_icon);
            imgCollect.setTag("isFav");
        } else {
            imgCollect.setImageResource(R.drawable.vod_fav_icon);
            imgCollect.setTag("noFav");
        }
    }

    /**
     * Downloads the channel poster to a local file for sharing. A failed download leaves imgUrl
     * unchanged.
     */
    private void getCachePoster() {
        if (onlineData != null && onlineData.getPics() != null) { //设置视频内部分享
            FileUtil.getFileFromURL(StringUtils.null2blank(onlineData.getPics()), WiseTVClientApp.getInstance().getMainActivity(), new FileUtil.DownLoadImageLinstener() {

                @Override
                public void onDownLoadSuccess(File file) {
                    imgUrl = file.getPath();
                }

                @Override
                public void onDownLoadFail() {

                }
            });
        }

    }

    /**
     * Switches to another channel in place. The beans are replaced, the today tab is selected, and
     * the program list, favourite icon and poster are reloaded. The pages keep the date keys from
     * initFragments.
     */
    public void onVideoProgramChange(OnlineBaseBean vodDetailDataBean, OnlineData model) {
        this.onlineData = model;
        this.onlineBaseBean = vodDetailDataBean;
        check(R.id.today_tag, true);
        requestProgramList(onlineData, this);
        getIsFavData();
        getCachePoster();
    }

    public void lastOnlineBackCompleted(String startTime) {

        // A difference of YESTERDAY selects today and has the first page call
        // playOnlineBackFromLastDayProgram. A difference of FORTH_DAY does the same on the second
        // page. Other differences do nothing.
        switch (TimeUtil.calDiffBetweenToday(startTime)) {
            case YESTERDAY:
                check(R.id.today_tag, true);
                ((ProgramItemFragment) fragmentList.get(0)).playOnlineBackFromLastDayProgram();
                break;
            case FORTH_DAY:
                check(R.id.yest_tag, true);
                ((ProgramItemFragment) fragmentList.get(1)).playOnlineBackFromLastDayProgram();
                break;
        }
    }

    /**
     * Run when the day rolls over. Titles are rebuilt from the current date and lists shifted one
     * day forward; for ONLINE_BACK the tab follows the replay program's start day, otherwise
     * today is selected.
     */
    public void lastOnlineCompleted() {
        // Titles must be rebuilt before check runs so the tab tags hold the new weekday indexes.
        if (HomeConfig.getInstance().getTvMain().getVideoContentProvider().getVideoType() == VideoContentProvider.ONLINE_BACK) {
            interDayOnlineBackSetDataToItemFragment();
            initTitle();
            String startTime = HomeConfig.getInstance().getTvMain().getVideoContentProvider().getOnlineBaseBean().getReBackNowPlayProgram().getStarttime();
            switch (TimeUtil.calDiffBetweenToday(startTime)) {

                case TODAY:
                    check(R.id.today_tag, true);
                    break;
                case TOMORROW:
                    check(R.id.tom_tag, true);
                    break;
            }
        } else {
            initTitle();
            interDayOnlineSetDataToItemFragment();
            check(R.id.today_tag, true);
        }

    }

    /**
     * Shifts each day's programs back one page: the page keyed by entry i-1's date gets entry i's
     * programs. Example: with entries for days A, B and C, page A shows B's list and page B shows
     * C's. Because the keys were fixed in initFragments, the old today page now gets the new day's
     * list.
     */
    private void interDayOnlineSetDataToItemFragment() {
        if (onlineProgramWeek == null) return;
        List<OnlineChannelProgramDay> modelList = onlineProgramWeek.getProgramslist().getData();
        for (int i = 1; i < modelList.size(); i++) {
            onlineData.setOnlineProgramWeek(onlineProgramWeek);
            if (itemMap.get(modelList.get(i - 1).getSystemdate()) != null) {
                itemMap.get(modelList.get(i-1).getSystemdate()).setData(onlineBaseBean, onlineData, modelList.get(i).getPrograms());
            }
        }
    }

    /**
     * Same shift, called from the replay branch of lastOnlineCompleted before the titles are
     * rebuilt.
     */
    private void interDayOnlineBackSetDataToItemFragment() {
        if (onlineProgramWeek == null) return;
        List<OnlineChannelProgramDay> modelList = onlineProgramWeek.getProgramslist().getData();
        for (int i = 1; i < modelList.size(); i++) {
            onlineData.setOnlineProgramWeek(onlineProgramWeek);
            if (itemMap.get(modelList.get(i - 1).getSystemdate()) != null) {
                itemMap.get(modelList.get(i-1).getSystemdate()).setData(onlineBaseBean, onlineData, modelList.get(i).getPrograms());
            }
        }
    }

    /**
     * Forwards the schedule call to every page; each entry must be a ProgramItemFragment for the
     * cast to hold.
     */
    public void onProgramSchedule() {
        for (int i = 0; i < fragmentList.size(); i++)
            ((ProgramItemFragment) fragmentList.get(i)).programSchedule();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT, so returning to portrait refreshes
        // the favourite icon.
        if (newConfig.orientation == 1)
            getIsFavData();
    }

    /**
     * Hands the info to the chat room, hides the spinner and logs a game click with result "1";
     * the failure path logs "0".
     */
    @Override
    public void onGotUserGameInfoSuccess(GameStatusBean gameStatusBean) {
        chatRoomLayout.setUserGameInfo(gameStatusBean);
        hideGameLoadingView();
        WiseTv4AnalyticsUtils.getInstance().guessGameClickEvent("1");
    }

    @Override
    public void onGotUserGameInfoFailed() {
        hideGameLoadingView();
        WiseTv4AnalyticsUtils.getInstance().guessGameClickEvent("0");
    }

    /**
     * The bean is passed on and shown in the chat's game bar before the status check; a null
     * status changes nothing else, and status "0" closes the game layout.
     */
    @Override
    public void onGotGameStatus(GameStatusBean gameStatusBean) {
        onlineGameLayout.setGameStatusBean(gameStatusBean);
        chatRoomLayout.setUserGameInfo(gameStatusBean);
        if (gameStatusBean.getStatus() == null) return;
        if (gameStatusBean.getStatus().equals("0"))
            dismissChatRoomGameLayout();
    }

    /**
     * Both close paths, the panel's own close button and the chat room's request, slide the game
     * panel out.
     */
    @Override
    public void onClickCloseBtn() {
        dismissChatRoomGameLayout();
    }

    @Override
    public void onCloseGameLayout() {
        dismissChatRoomGameLayout();
    }

    /**
     * True only with a non-empty picture and non-null content; empty content still counts.
     */
    public boolean getIsShowOnlineRecommend() {
        if (recommendPic != null && recommendContent != null && !TextUtils.isEmpty(recommendPic)){
            return true;
        }  else {
            return false;
        }
    }

    /**
     * Returns the channel id, or an empty string when no channel data is set.
     */
    public String getOnline_live_id() {
        if (onlineData == null){
            return "";
        }  else {
            return onlineData.getId();
        }
    }
}
