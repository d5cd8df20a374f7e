/*
 * Displays one day's programme list for a channel and turns row taps into bookings, cancellations
 * or playback. The parent passes the channel data through newInstance and the day's programmes
 * through setData. The list adapter is built either at once by setData, when it finds the
 * programme that is playing, or later by onFragmentVisibleChange, the first time the page becomes
 * visible. While resumed or shown, the fragment is registered with ScheduleSubscriberManager, so
 * booking changes elsewhere redraw its rows. Playback calls hand work to PlayOnlineNetTaskUtils or
 * the player drag layout and then close the parent fragment.
 */
package com.bellanor.iptv.home.homeonline.tvonline.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.LazyFragment;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeonline.tvonline.adapter.ProgramListAdapter;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgram;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineData;
import com.bellanor.iptv.home.homeonline.tvonline.listener.TVProgramScheduleListener;
import com.bellanor.iptv.home.homeonline.tvonline.task.PlayOnlineNetTaskUtils;
import com.bellanor.iptv.home.homeuser.schedule.database.OnlineScheduleTableUtils;
import com.bellanor.iptv.home.homeuser.schedule.manager.ScheduleProgramManager;
import com.bellanor.iptv.home.homeuser.schedule.observer.ScheduleObserver;
import com.bellanor.iptv.home.homeuser.schedule.observer.ScheduleSubscriberManager;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerContentBaseFragment;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.utils.ListUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;
import com.bellanor.iptv.video.abstracts.VideoProgramChangeListener;

import java.util.List;

/**
 * 某一天的节目数据
 */
public class ProgramTempItemFragment extends LazyFragment
        implements AdapterView.OnItemClickListener, TVProgramScheduleListener<OnlineChannelProgram>,
        ScheduleObserver {

    public static final String TAG = "ProgramItemFragment";

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String PROGRAM_DATE = "programDate";

    private static final String ONLINE_BASE_DATA = "OnlineBaseBean";

    private static final String ONLINE_DATA = "OnlineData";

    private OnlineBaseBean onlineBaseBean;

    private OnlineData onlineData;

    /**
     * Set only by setData and null until then; most methods return early or do nothing while it is
     * null.
     */
    private List<OnlineChannelProgram> programList;

    private ListView mListView;

    /**
     * Built from programList, so a row position is also an index into programList.
     */
    private ProgramListAdapter mAdapter;

    private Handler handler;

    public static final int AUTO_UPDATE_PROGRAM = 0;

    /**
     * Row index to select, normally two rows above the target so the target is not pinned to the
     * top. A target at index 5 gives 3; one at index 1 gives max(0, -1) = 0.
     */
    private int scrollSelectItemPosition;

    /**
     * True until an adapter exists. setData clears it when it finds the playing programme, and
     * builds the adapter at once instead of waiting for visibility.
     */
    private boolean isNeedLazyLoad = true;

    private boolean isOnline;

    /**
     * 节目列表创建完成接口，提供回调
     */
    public interface OnFragmentItemViewCreatedListener {
        /**
         * 节目列表item fragment view创建完成
         */
        void onFragmentItemViewCreated();
    }

    /**
     * Called from onCreateView once mListView is assigned, so a listener that reacts by calling
     * setData finds the list view ready.
     */
    private OnFragmentItemViewCreatedListener mOnFragmentItemViewCreatedListener;

    /**
     * The arguments go into a Bundle so the fragment can be recreated by the framework with the
     * same channel data.
     */
    public static ProgramTempItemFragment newInstance(String programDate, OnlineBaseBean onlineBaseBean,
            OnlineData onlineData) {
        ProgramTempItemFragment programItemFragment =
                new ProgramTempItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PROGRAM_DATE, programDate);
        bundle.putSerializable(ONLINE_BASE_DATA, onlineBaseBean);
        bundle.putSerializable(ONLINE_DATA, onlineData);
        programItemFragment.setArguments(bundle);
        return programItemFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            onlineBaseBean = (OnlineBaseBean) getArguments().getSerializable(ONLINE_BASE_DATA);
            onlineData = (OnlineData) getArguments().getSerializable(ONLINE_DATA);
        }
        // Created here and cleared of all callbacks in onDestroy.
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is not declared in this class, so it is a field inherited from LazyFragment.
        rootView = inflater.inflate(R.layout.online_program_item_list, container, false);
        mListView = (ListView) rootView.findViewById(R.id.program_item_list);
        mListView.setOnItemClickListener(this);
        if (mOnFragmentItemViewCreatedListener != null) {
            mOnFragmentItemViewCreatedListener.onFragmentItemViewCreated();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unRegister in onPause. The refresh picks up booking
        // changes made while the fragment was not listening.
        ScheduleSubscriberManager.getInstance().register(this);
        refreshSchedule();
    }

    @Override
    public void onPause() {
        super.onPause();
        ScheduleSubscriberManager.getInstance().unRegister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment is not paused, so show and hide also register and unregister the
        // observer, to match onResume and onPause.
        if (!hidden) {
            //显示的
            ScheduleSubscriberManager.getInstance().register(this);
        } else {
            //消失的
            ScheduleSubscriberManager.getInstance().unRegister(this);
        }
    }

    @Override
    public void update() {
        // ScheduleObserver callback; it redraws the rows from the same list so that booking marks
        // follow the shared state.
        refreshSchedule();
    }

    private void refreshSchedule() {
        // Both stay null until setData has run and an adapter has been built, so early
        // notifications are ignored.
        if (mAdapter != null && programList != null) {
            mAdapter.refreshData(programList);
        }
    }

    public void setOnFragmentItemViewCreatedListener(
            OnFragmentItemViewCreatedListener onFragmentItemViewCreatedListener) {
        mOnFragmentItemViewCreatedListener = onFragmentItemViewCreatedListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OnlineChannelProgram program = programList.get(position);
        // There are three cases: the programme airing now, a programme not yet aired (booking
        // toggle), and a programme already aired (replay).
        if (program.isOnlinePlaying()) { //正在播放的节目
            playOnlineBackProgram(program, false);

        } else if (program.isNotPlayed()) { //未播放过的节目
            // A schedule value of 0 means not booked, so the click toggles the booking. Clicks on
            // programmes that have already aired are handled by the last branch.
            if (program.getSchedule() == 0) {
                //预约
                onProgramSchedule(program);
            } else {
                //取消预约
                onProgramCancelSchedule(program);
            }
            // The booking handlers change the schedule flag on the list item itself, so a redraw
            // is enough to show the new mark.
            mAdapter.notifyDataSetChanged();
        } else { //已播放过的节目，回看
            playOnlineBackProgram(program, false);
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        //默认第一个item先请求数据
        if (isNeedLazyLoad && isVisible) {
            // Visible before setData has run: the flag stays true, so a later visibility change
            // can still build the adapter.
            if (programList == null) {
                return;
            }
            mAdapter = new ProgramListAdapter(getActivity(), onlineData.getId(), programList);
            mListView.setAdapter(mAdapter);
            mAdapter.setTVProgramScheduleListener(this);
            isNeedLazyLoad = false;
        }
    }

    public void setData(List<OnlineChannelProgram> channelProgramList) {
        // Null or empty input is ignored and the previous list is kept.
        if (channelProgramList == null || channelProgramList.size() == 0) {
            return;
        }
        programList = channelProgramList;
        isOnline = true;
        // The first programme that either matches the recorded playing id or is airing now decides
        // the scroll target and stops the loop. If the match is at index 7, the selection is 5.
        for (OnlineChannelProgram onlineChannelProgram : programList) {
            if (onlineChannelProgram.getId().
                    equals(TVOnlineProgramsFragment.isPlayingProgramId)) {
                scrollSelectItemPosition = Math.max(0, programList.indexOf(onlineChannelProgram) - 2);
                isNeedLazyLoad = false;
                break;
            }
            if (onlineChannelProgram.isOnlinePlaying()) {
                scrollSelectItemPosition = Math.max(0, programList.indexOf(onlineChannelProgram) - 2);
                isNeedLazyLoad = false;
                break;
            }
        }
        // With no match, the adapter is left for onFragmentVisibleChange to build when the page is
        // shown.
        if (!isNeedLazyLoad) {
            // mListView is assigned in onCreateView, so this path needs the view to exist already.
            if (mAdapter == null) {
                mAdapter = new ProgramListAdapter(getActivity(), onlineData.getId(), programList);
                mListView.setAdapter(mAdapter);
                mAdapter.setTVProgramScheduleListener(this);
                mListView.setSelection(scrollSelectItemPosition);
            } else {
                mAdapter.refreshData(programList);
                mListView.setSelection(scrollSelectItemPosition);
            }
        }
    }

    /**
     * With an id, an airing programme sets the target but the loop continues, and a programme
     * matching the id overrides it and stops the loop. Without an id, the airing programme's own
     * index is used, with no two-row offset.
     */
    public synchronized void scrollSelectItemPosition(String ID) {
        if (ListUtils.isEmpty(programList)) {
            return;
        }
        if (mAdapter == null) {
            return;
        }

        if (!StringUtils.isEmpty(ID)) {
            for (OnlineChannelProgram onlineChannelProgram : programList) {
                if (onlineChannelProgram.isOnlinePlaying()) { //刚好播放到此节目
                    scrollSelectItemPosition = Math.max(0, programList.indexOf(onlineChannelProgram) - 2);
                }
                if (onlineChannelProgram.getId().equals(ID)) { //重看上次选中后滚动到此节目
                    scrollSelectItemPosition = Math.max(0, programList.indexOf(onlineChannelProgram) - 2);
                    break;
                }
            }
            // Posting delays the selection until after the refreshData call below has run in this
            // same pass.
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(scrollSelectItemPosition);
                }
            });
            mAdapter.refreshData(programList);
        } else {
            for (OnlineChannelProgram onlineChannelProgram : programList) {
                if (onlineChannelProgram.isOnlinePlaying()) {
                    // The index is already at least 0 here, so the airing row itself becomes the
                    // top row.
                    scrollSelectItemPosition = Math.max(0, programList.indexOf(onlineChannelProgram));
                    //刚好播放到此节目
                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                            mListView.setSelection(scrollSelectItemPosition);
                        }
                    });
                    break;
                }
            }
            mAdapter.refreshData(programList);
        }
    }

    @Override
    public void onProgramSchedule(OnlineChannelProgram program) {
        // The flag is set before the database call and stays 1 even if adding the booking fails.
        program.setSchedule(1);
        //添加预约：数据库以及内存计时
        if (OnlineScheduleTableUtils.getInstance().addScheduleProgram(onlineBaseBean.getChannelType(), onlineData, program)) {
            //添加计时
            ScheduleProgramManager.getInstance(WiseTVClientApp.getInstance().getApplicationContext()).addSchedule(program.getId(),
                    program.getStarttime());
            // The toast and the timer run only when the database accepted the booking.
            ToastUtil.showMsg(program.getText() + " 预定");
        }
        // When the player panel currently shows a TVOnlineProgramsFragment, it is told as well, so
        // its own view of bookings follows.
        VideoPlayerContentBaseFragment videoPlayerContentBaseFragment =
                HomeConfig.getInstance().getmVideoPlayerDragLayout().getVideoPlayerContentBaseFragment();
        if (videoPlayerContentBaseFragment != null && videoPlayerContentBaseFragment instanceof
                TVOnlineProgramsFragment) {
            ((TVOnlineProgramsFragment) videoPlayerContentBaseFragment).onProgramSchedule();
        }
    }

    @Override
    public void onProgramCancelSchedule(OnlineChannelProgram program) {
        // As with booking, the flag is cleared before the database call, whatever that call
        // returns.
        program.setSchedule(0);
        //取消预定：先移除数据库，再还原计时
        if (OnlineScheduleTableUtils.getInstance().removeScheduleProgram(program.getId())) {
            //取消预定
            ScheduleProgramManager.getInstance(WiseTVClientApp.getInstance().getApplicationContext())
                    .cancelSchedule(program.getId());
            ToastUtil.showMsg(program.getText() + " 取消预定");
        }
        // Same panel notification as in onProgramSchedule, so both views stay in step after a
        // cancellation.
        VideoPlayerContentBaseFragment videoPlayerContentBaseFragment =
                HomeConfig.getInstance().getmVideoPlayerDragLayout().getVideoPlayerContentBaseFragment();
        if (videoPlayerContentBaseFragment != null && videoPlayerContentBaseFragment instanceof
                TVOnlineProgramsFragment) {
            ((TVOnlineProgramsFragment) videoPlayerContentBaseFragment).onProgramSchedule();
        }
    }

    /**
     * The second parameter is a programme, and only its id is used. It must be non-null whenever a
     * list and an adapter exist.
     */
    public void refreshData(OnlineBaseBean onlineBaseBean, OnlineChannelProgram Id) {
        this.onlineBaseBean = onlineBaseBean;
        if (programList != null && mAdapter != null) {
            mAdapter.refreshData(programList);
            scrollSelectItemPosition(Id.getId());
        }
    }

    /**
     * Assigned in playOnline after the change listener is registered. The listener reads it only
     * when called back.
     */
    private TVOnlineProgramsFragment onlineProgramFragment;

    /**
     * Switches the player to the live stream: it clears replay state, points the play index at
     * this channel, installs a new content provider and listener, opens the player layout at 4:3
     * and closes the parent fragment.
     */
    public void playOnline() {
        onlineBaseBean.setReBackNowPlayProgram(null);
        TVOnlineProgramsFragment.isPlayingProgramId = null;
        // indexOf returns -1 when onlineData is not in the channel list.
        onlineBaseBean.setPlayIndex(onlineBaseBean.getData().indexOf(onlineData));
        VideoContentProvider temResourceProvider = new VideoContentProvider(onlineBaseBean);
        HomeConfig.getInstance().getTvMain().setContent(temResourceProvider);
        HomeConfig.getInstance().getTvMain().setVideoProgramChangeListener(new VideoProgramChangeListener<OnlineBaseBean>() {
            @Override
            public void onVideoProgramChange(OnlineBaseBean onlineBaseBean) {
                ProgramTempItemFragment.this.onlineBaseBean = onlineBaseBean;
                mAdapter.notifyDataSetChanged();
                onlineProgramFragment.onVideoProgramChange(ProgramTempItemFragment.this.onlineBaseBean, onlineData);
            }
        });
        // Created after the listener above; that listener uses this field each time it fires.
        onlineProgramFragment = TVOnlineProgramsFragment.newInstance(onlineBaseBean, onlineData);
        HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(VideoPlayerDragLayout.VideoSize._4_3, false,
                onlineProgramFragment);
        ((TVOnlineTempProgramsFragment)getParentFragment()).onBackPressed();
    }

    /**
     * Redraws the rows after an outside booking change; it does nothing before setData or before
     * an adapter exists.
     */
    public void programSchedule() {
        if (programList == null) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 播放回看节目
     *
     * @param program 点击的回看节目项
     * @param playNow 是否刚进入播放正在播放的节目，主要影响VideoBufferView的退出
     */
    private void playOnlineBackProgram(final OnlineChannelProgram program,
            final boolean playNow) {
        // Programmes not yet aired cannot be replayed. Tapping the programme already playing does
        // nothing, because isDiffProgramClicked returns false.
        if (isFutureProgramClicked(program)) {//未播放的节目不能回看
            return;
        } else if (isDiffProgramClicked(program)) {
            PlayOnlineNetTaskUtils.getInstance().launchVideo(onlineBaseBean, onlineData,
                    program, playNow, false);
            ((TVOnlineTempProgramsFragment)getParentFragment()).onBackPressed();
        }
    }

    /**
     * 点击的是未播放的节目
     */
    private boolean isFutureProgramClicked(OnlineChannelProgram program) {
        // Uses the same isNotPlayed test that onItemClick uses to pick the booking branch.
        if (program.isNotPlayed()) {
            return true;
        }
        return false;
    }

    /**
     * 点击的是新节目
     */
    private boolean isDiffProgramClicked(OnlineChannelProgram program) {
        // After playOnline sets isPlayingProgramId to null, any programme with a non-null id
        // counts as different.
        if (!program.getId().equals(TVOnlineProgramsFragment.isPlayingProgramId)) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }
}
