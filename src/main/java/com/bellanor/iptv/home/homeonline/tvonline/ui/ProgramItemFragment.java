/*
 * Shows one day's program schedule for a single online channel in a ListView and keeps the list
 * scrolled near the program that is playing. The date and the channel beans come in through
 * newInstance arguments, and the program list comes in through setData. The adapter is built at
 * once when setData finds the playing or live program; otherwise it is built when the page becomes
 * visible. List clicks, clicks in the full-screen right panel and finished replays all go through
 * playOnlineBackProgram, which books or unbooks a future program, switches the parent's chat-room
 * view for the current program, or launches another program. A Handler repeats a live-position
 * check every minute while the page is shown, player time updates reposition the list through a
 * seek task, and both read and write the static TVOnlineProgramsFragment.isPlayingProgramId that
 * other fragments share.
 */
package com.bellanor.iptv.home.homeonline.tvonline.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.LazyFragment;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeonline.onllinechannels.channelsbean.request.HomeOnLineChannelsBean;
import com.bellanor.iptv.home.homeonline.tvonline.adapter.ProgramListAdapter;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineChannelProgram;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineData;
import com.bellanor.iptv.home.homeonline.tvonline.listener.TVProgramScheduleListener;
import com.bellanor.iptv.home.homeonline.tvonline.task.PlayOnlineNetTaskUtils;
import com.bellanor.iptv.home.homeuser.record.database.RecordTableUtils;
import com.bellanor.iptv.home.homeuser.schedule.database.OnlineScheduleTableUtils;
import com.bellanor.iptv.home.homeuser.schedule.manager.ScheduleProgramManager;
import com.bellanor.iptv.home.homeuser.schedule.observer.ScheduleObserver;
import com.bellanor.iptv.home.homeuser.schedule.observer.ScheduleSubscriberManager;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.handler.OnlineDifangTVFragmentHandler;
import com.bellanor.iptv.uiframework.handler.OnlineGaoqingTVFragmentHandler;
import com.bellanor.iptv.uiframework.handler.OnlineJilinTVFragmentHandler;
import com.bellanor.iptv.uiframework.handler.OnlineYangshiTVFragmentHandler;
import com.bellanor.iptv.utils.HomeOnlineChannelInfoBeanUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.TimeUtil;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.video.abstracts.VideoFullRightBackOnlineItemClick;
import com.bellanor.iptv.video.abstracts.VideoOnlineBackCompletedListener;
import com.bellanor.iptv.video.abstracts.VideoProgramTimerListener;

import java.util.List;

/**
 * 节目单单集
 */
public class ProgramItemFragment extends LazyFragment implements AdapterView.OnItemClickListener,
        TVProgramScheduleListener<OnlineChannelProgram>,
        VideoProgramTimerListener<OnlineChannelProgram>,
        VideoOnlineBackCompletedListener<OnlineChannelProgram>,
        VideoFullRightBackOnlineItemClick<OnlineChannelProgram>, ScheduleObserver {
    public static final String TAG = "ProgramItemFragment";

    private ProgramListAdapter mAdapter;
    private ListView mListView;
    /**
     * Assigned only by setData, and only with a non-null list. Until then it is null and no
     * adapter is built.
     */
    private List<OnlineChannelProgram> programList;
    private OnlineBaseBean onlineBaseBean;
    private OnlineData onlineData;
    /**
     * Day offset of mProgramDate as returned by TimeUtil.calDiffBetweenToday, computed once in
     * onCreate. The minute handler acts only while it is 0 and sets it to -1 after the day rolls
     * over, so the rollover branch runs once.
     */
    private int calDiffday;
    /**
     * Row to select, two rows above the target program so that program appears with some context
     * above it. Math.max clamps the first two items to 0: index 1 gives max(0, -1) = 0, and index
     * 7 gives 5.
     */
    private int scrollSelectItemPosition;
    /**
     * Cleared by onVideoTimerChange and set again when its SeekPosTask finishes. While it is
     * false, the minute tick skips AutoPosTask so the live position does not override a seek.
     */
    boolean autoPositioned = true;
    /**
     * Stays true until setData finds the playing or live program and builds the adapter itself.
     * While it is true, each visible change in onFragmentVisibleChange rebuilds the adapter from
     * the current list.
     */
    private boolean isNeedLazyLoad = true;

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String PROGRAM_DATE = "programDate";
    private static final String ONLINE_BASE_DATA = "OnlineBaseBean";
    private static final String ONLINE_DATA = "OnlineData";
    private String mProgramDate;

    public static final int AUTO_UPDATE_PROGRAM = 0;
    /**
     * Uses the Handler(Callback) constructor, so it is bound to the Looper of the thread that
     * constructs the fragment. The ticks, the AsyncTask launches and the list updates all run
     * there.
     */
    Handler autoPosHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == AUTO_UPDATE_PROGRAM) {
                try {
                    if (autoPositioned) {
                        new AutoPosTask().execute();
                        // This applies only to a page whose date gave 0 at creation. When the same
                        // call later returns 1, the date has passed: the parent is told once,
                        // calDiffday becomes -1 to stop repeats, and the rows are redrawn.
                        if (calDiffday == 0) {
                            if (TimeUtil.calDiffBetweenToday(mProgramDate) == 1) {
                                calDiffday = -1;
                                W4Log.e("yvonne", "lastOnlineCompleted");
                                ((TVOnlineProgramsFragment) getParentFragment()).lastOnlineCompleted();
                                if (mAdapter != null && programList != null && !programList.isEmpty()) {
                                    mAdapter.refreshData(programList);
                                }
                            }
                        }
                    }
                    // This call sits after the other steps inside the try, so an exception above
                    // it skips the reschedule and the loop stops until startAutoPos runs again.
                    // Otherwise it keeps ticking, even while autoPositioned is false, until
                    // removeMessages in onHiddenChanged or onDetach, or removeCallbacksAndMessages
                    // in onDestroy.
                    autoPosHandler.sendEmptyMessageDelayed(AUTO_UPDATE_PROGRAM, 60000);  //每分钟自动更新一次定位
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning false lets Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    });

    /**
     * Stores the date and both beans as fragment arguments so that onCreate can read them back,
     * including after the system recreates the fragment. Both beans must be Serializable for
     * putSerializable.
     */
    public static ProgramItemFragment newInstance(String date, OnlineBaseBean onlineBaseBean, OnlineData onlineData) {
        ProgramItemFragment fragment = new ProgramItemFragment();
        Bundle args = new Bundle();
        args.putString(PROGRAM_DATE, date);
        args.putSerializable(ONLINE_BASE_DATA, onlineBaseBean);
        args.putSerializable(ONLINE_DATA, onlineData);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mProgramDate = getArguments().getString(PROGRAM_DATE);
            calDiffday = TimeUtil.calDiffBetweenToday(mProgramDate);
            onlineBaseBean = (OnlineBaseBean) getArguments().getSerializable(ONLINE_BASE_DATA);
            onlineData = (OnlineData) getArguments().getSerializable(ONLINE_DATA);
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isNeedLazyLoad && isVisible) {
            if (programList == null) {
                return;
            }
            mAdapter = new ProgramListAdapter(getActivity(), onlineData.getId(), programList);
            mListView.setAdapter(mAdapter);
            mAdapter.setTVProgramScheduleListener(this);
        }
    }

    /**
     * The beans are replaced even when the list is null; a null list leaves the previous list and
     * adapter untouched. The method first looks for the program whose id equals the shared playing
     * id, or, when no id is set, for the first program marked live. If it finds one, it builds the
     * adapter immediately, selects two rows above it and pushes the list to the right panel. This
     * path uses mListView, so onCreateView must already have run.
     */
    public void setData(OnlineBaseBean onlineBaseBean, OnlineData onlineData, List<OnlineChannelProgram> programList) {
        this.onlineBaseBean = onlineBaseBean;
        this.onlineData = onlineData;
        if (programList == null) {
            return;
        }
        this.programList = programList;
        if (!StringUtils.isEmpty(TVOnlineProgramsFragment.isPlayingProgramId)) {
            for (OnlineChannelProgram currentProgram : programList) {
                if (currentProgram.getId().equals(TVOnlineProgramsFragment.isPlayingProgramId)) {
                    // indexOf returns the first equal element. For example, a playing program at
                    // index 7 selects row 5.
                    scrollSelectItemPosition = Math.max(0, programList.indexOf(currentProgram) - 2);
                    isNeedLazyLoad = false;
                    break;
                }
            }
        } else {
            for (OnlineChannelProgram currentProgram : programList) {
                if (currentProgram.isOnlinePlaying()) {
                    scrollSelectItemPosition = Math.max(0, programList.indexOf(currentProgram) - 2);
                    isNeedLazyLoad = false;
                    break;
                }
            }
        }

        // When nothing matched, the adapter is left for onFragmentVisibleChange to build.
        if (!isNeedLazyLoad) {
            mAdapter = new ProgramListAdapter(getActivity(), onlineData.getId(), programList);
            mListView.setAdapter(mAdapter);
            mAdapter.setTVProgramScheduleListener(this);
            mListView.setSelection(scrollSelectItemPosition);
            // 更新在线右部节目列表
            HomeConfig.getInstance().getTvMain().fullScreenRight.showOnlineProgram(onlineData, programList);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.online_program_item_list, container, false);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
            W4Log.i("slide", "JobFragment-removeView");
        }
        mListView = rootView.findViewById(R.id.program_item_list);
        mListView.setOnItemClickListener(this);
        // The fragment registers as the player's timer listener here and clears itself in
        // onDestroyView, so timer updates reach onVideoTimerChange only while the view exists.
        HomeConfig.getInstance().getTvMain().setVideoProgramTimerListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tells the owner that mListView now exists. setData and scrollSelectItemPosition use the
        // list view directly, so they depend on this point having been reached.
        if (null != mOnFragmentItemViewCreatedListener ) {
            mOnFragmentItemViewCreatedListener.onFragmentItemViewCreated();
        }
    }

    /**
     * Holds a single listener; each call to the setter replaces it, and it may stay null.
     */
    private OnFragmentItemViewCreatedListener mOnFragmentItemViewCreatedListener;
    public void  setOnFragmentItemViewCreatedListener(OnFragmentItemViewCreatedListener listener) {
        mOnFragmentItemViewCreatedListener = listener;

    }
    public interface OnFragmentItemViewCreatedListener {
        void onFragmentItemViewCreated();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes programList directly, which relies on the adapter having been
        // built from this same list in the same order.
        OnlineChannelProgram clickProgram = programList.get(position);
        if (clickProgram != null) {
            playOnlineBackProgram(true, clickProgram, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reselects the shared playing program, restarts the minute loop and subscribes to booking
        // changes. onPause drops only the subscription, so the handler keeps ticking until the
        // page is hidden, detached or destroyed.
        scrollSelectItemPosition(TVOnlineProgramsFragment.isPlayingProgramId);
        startAutoPos();
        ScheduleSubscriberManager.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ScheduleSubscriberManager.getInstance().unRegister(this);
    }

    @Override
    public void update() {
        if (mAdapter != null && programList != null) {
            mAdapter.refreshData(programList);
        }
    }

    /**
     * Does nothing until an adapter exists. With an id, it targets the program with that id; with
     * a null or empty id, it targets the first program marked live. The selection is posted to the
     * list's queue, so it is applied after the refreshData call below. The list is refreshed even
     * when no program matches. The method is synchronized on the fragment, like
     * onVideoTimerChange.
     */
    public synchronized void scrollSelectItemPosition(final String displayIsPlayingId) {
        if (mAdapter == null) {
            return;
        }
        if (!StringUtils.isEmpty(displayIsPlayingId) && programList != null) {
            for (OnlineChannelProgram currentProgram : programList) {
                if (currentProgram.getId().equals(displayIsPlayingId)) {
                    scrollSelectItemPosition = Math.max(0, programList.indexOf(currentProgram) - 2);
                    // The runnable reads the field when it runs, so if a later call changes
                    // scrollSelectItemPosition before then, that later value is the one selected.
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
        } else if (programList != null) {
            for (OnlineChannelProgram currentProgram : programList) {
                if (currentProgram.isOnlinePlaying()) {
                    scrollSelectItemPosition = Math.max(0, programList.indexOf(currentProgram) - 2);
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

    /**
     * Marks the program booked in memory before the table write. The alarm is registered and the
     * toast shown only when the table accepts the row. Afterwards, the main fragment registered
     * under this channel group's name is looked up, and if its top fragment is a
     * TVOnlineTempProgramsFragment, it is told to refresh.
     */
    @Override
    public void onProgramSchedule(OnlineChannelProgram program) {
        program.setSchedule(1);
        boolean add = OnlineScheduleTableUtils.getInstance().addScheduleProgram(onlineBaseBean.getChannelType(), onlineData, program);
        if (add) {
            ScheduleProgramManager.getInstance(WiseTVClientApp.getInstance().getApplicationContext()).addSchedule(program.getId(), program.getStarttime());
            ToastUtil.showMsg(program.getText() + " 预定");
        }
        Log.d(TAG, "onProgramSchedule: ");
        AbstractBaseFragment fragment = null;
        if (onlineBaseBean != null) {
            HomeOnLineChannelsBean bean = HomeOnlineChannelInfoBeanUtils.getHomeOnlineChanelsBean();
            if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                // The loop does not stop at a match, so if several entries share the name, the
                // last one decides the fragment.
                for (int i = 0; i < bean.getData().size(); i++) {
                    if (!TextUtils.isEmpty(onlineBaseBean.getName()) && onlineBaseBean.getName().equals(bean.getData().get(i).getName())) {
                        fragment = FrameWorkManager.getInstance().getNodeByHandlerName(bean.getData().get(i).getName()).getmHandler().getFragment();
                    }
                }
            }
        }
        if (fragment != null) {
            TVOnlineMainFragment tvOnlineMainFragment = (TVOnlineMainFragment) fragment;
            Fragment currentLazyFragment = tvOnlineMainFragment.getTVOnlineFragmentManager().getStackTopFragment();
            if (currentLazyFragment instanceof TVOnlineTempProgramsFragment) {
                ((TVOnlineTempProgramsFragment) currentLazyFragment).onProgramSchedule();
            }

        }
    }

    /**
     * Clears the booking in memory, then removes it by program id. The alarm is cancelled and the
     * toast shown only when the removal succeeds.
     */
    @Override
    public void onProgramCancelSchedule(OnlineChannelProgram program) {
        program.setSchedule(0);
        boolean bResult = OnlineScheduleTableUtils.getInstance().removeScheduleProgram(program.getId());
        if (bResult) {
            ScheduleProgramManager.getInstance(WiseTVClientApp.getInstance().getApplicationContext()).cancelSchedule(program.getId());
            ToastUtil.showMsg(program.getText() + " 取消预定");
        }
        //遍历所有频道页进行取消预定操作
        AbstractBaseFragment fragment = FrameWorkManager.getInstance().getFragment(OnlineJilinTVFragmentHandler.class.getName());
        if (fragment instanceof TVOnlineMainFragment) {
            TVOnlineMainFragment tvOnlineMainFragment = (TVOnlineMainFragment) fragment;
            Fragment currentLazyFragment = tvOnlineMainFragment.getTVOnlineFragmentManager().getStackTopFragment();
            if (currentLazyFragment instanceof TVOnlineTempProgramsFragment) {
                ((TVOnlineTempProgramsFragment) currentLazyFragment).onProgramSchedule();
            }

        }

        fragment = FrameWorkManager.getInstance().getFragment(OnlineYangshiTVFragmentHandler.class.getName());
        if (fragment instanceof TVOnlineMainFragment) {
            TVOnlineMainFragment tvOnlineMainFragment = (TVOnlineMainFragment) fragment;
            Fragment currentLazyFragment = tvOnlineMainFragment.getTVOnlineFragmentManager().getStackTopFragment();
            if (currentLazyFragment instanceof TVOnlineTempProgramsFragment) {
                ((TVOnlineTempProgramsFragment) currentLazyFragment).onProgramSchedule();
            }

        }

        fragment = FrameWorkManager.getInstance().getFragment(OnlineDifangTVFragmentHandler.class.getName());
        if (fragment instanceof TVOnlineMainFragment) {
            TVOnlineMainFragment tvOnlineMainFragment = (TVOnlineMainFragment) fragment;
            Fragment currentLazyFragment = tvOnlineMainFragment.getTVOnlineFragmentManager().getStackTopFragment();
            if (currentLazyFragment instanceof TVOnlineTempProgramsFragment) {
                ((TVOnlineTempProgramsFragment) currentLazyFragment).onProgramSchedule();
            }

        }

        fragment = FrameWorkManager.getInstance().getFragment(OnlineGaoqingTVFragmentHandler.class.getName());
        if (fragment instanceof TVOnlineMainFragment) {
            TVOnlineMainFragment tvOnlineMainFragment = (TVOnlineMainFragment) fragment;
            Fragment currentLazyFragment = tvOnlineMainFragment.getTVOnlineFragmentManager().getStackTopFragment();
            if (currentLazyFragment instanceof TVOnlineTempProgramsFragment) {
                ((TVOnlineTempProgramsFragment) currentLazyFragment).onProgramSchedule();
            }

        }
    }

    @Override
    public void onFRBackOnlineItemClick(OnlineChannelProgram clickProgram) {
        playOnlineBackProgram(true, clickProgram, false);
    }

    /**
     * Starts this day's first program as a continuation, selects it, and pushes the list to the
     * right panel. It reads programList.get(0), so the list must be set and non-empty.
     */
    public void playOnlineBackFromLastDayProgram() {
        playOnlineBackProgram(true, programList.get(0), true);
        scrollSelectItemPosition(programList.get(0).getId());
        // 更新在线右部节目列表
        HomeConfig.getInstance().getTvMain().fullScreenRight.showOnlineProgram(onlineData, programList);
    }

    /**
     * Redraws the rows without replacing the adapter's data, so a booking change elsewhere shows
     * up here.
     */
    public void programSchedule() {
        if (mAdapter != null && programList != null && !programList.isEmpty()) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onlineBackCompleted(OnlineChannelProgram onlineBackCompletedProgram) {
        if (programList != null && programList.get(programList.size() - 1).getId().equals(onlineBackCompletedProgram.getId())) {
            ((TVOnlineProgramsFragment) getParentFragment()).lastOnlineBackCompleted(mProgramDate);
        } else {
            new OnlineBackPosTask(true).execute(onlineBackCompletedProgram);
        }
    }

    /**
     * Finds the program that follows a finished one off the main thread and plays it afterwards.
     * The flag is passed on to playOnlineBackProgram.
     */
    class OnlineBackPosTask extends AsyncTask<OnlineChannelProgram, Void, OnlineChannelProgram> {

        boolean fromOnlineBackComplete;

        OnlineBackPosTask(boolean fromOnlineBackComplete) {
            this.fromOnlineBackComplete = fromOnlineBackComplete;
        }

        @Override
        protected OnlineChannelProgram doInBackground(OnlineChannelProgram... params) {
            if (programList == null) {
                return null;
            }
            OnlineChannelProgram program = params[0];
            for (OnlineChannelProgram playingProgram : programList) {
                if (program != null && playingProgram != null && program.getId() != null && program.getId().equals(playingProgram.getId())) { //找到正在播放
                    int playingPos = programList.indexOf(playingProgram);
                    if (playingPos < programList.size() - 1) {   //当点播的是播放列表中某个节目时，播放下一个，否则不播
                        return programList.get(playingPos + 1);
                    }
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(OnlineChannelProgram program) {
            super.onPostExecute(program);
            // Drops any saved record for the next program by id before starting it. A program with
            // a missing or empty id is not played.
            if (program != null && !TextUtils.isEmpty(program.getId())) {
                RecordTableUtils.getInstance().removeRecordDataById(program.getId());
                playOnlineBackProgram(true, program, fromOnlineBackComplete);
            }
        }
    }

    private void playOnlineBackProgram(boolean click, OnlineChannelProgram onlineBackProgram, boolean fromBackComplete) {
        if (onlineBackProgram == null) {
            return;
        }
        // A future program toggles its booking instead of playing. Any other program than the
        // playing one is played on this channel: an aired one as a replay, the live one live.
        if (isFutureProgramClicked(onlineBackProgram)) {   //是否是未来节目点击
            // A schedule value of 0 means not booked. onProgramSchedule sets it to 1 and
            // onProgramCancelSchedule sets it back to 0, so each click toggles the booking.
            if (onlineBackProgram.getSchedule() == 0) {
                onProgramSchedule(onlineBackProgram);
            } else {
                onProgramCancelSchedule(onlineBackProgram);
            }

            // Redraws the rows so that the changed booking marker shows at once.
            if (mAdapter != null && programList != null && !programList.isEmpty()) {
                mAdapter.notifyDataSetChanged();
            }

        } else if (!isDiffProgramClicked(onlineBackProgram)) {
            //点击的是当前播放节目
            changeUIFromProgramListToChatRoom(onlineBackProgram);
        } else {
            // Launches the clicked program with the whole day's list, then selects the clicked id
            // without waiting for the shared playing id to change.
            PlayOnlineNetTaskUtils.getInstance().launchVideoFromFullRight(onlineBaseBean, onlineData, onlineBackProgram, programList, false);
            scrollSelectItemPosition(onlineBackProgram.getId());
        }
    }

    private void changeUIFromProgramListToChatRoom(OnlineChannelProgram onlineBackProgram) {
        // On the current program, a live item opens the parent's chat room, while a replayed item
        // closes it.
        if (isOnlineProgramClicked(onlineBackProgram)) {
            ((TVOnlineProgramsFragment) getParentFragment()).changeUIFromProgramListToChatRoom();
        } else {
            ((TVOnlineProgramsFragment) getParentFragment()).dismissChatRoomLayout();
        }
    }

    private boolean isOnlineProgramClicked(OnlineChannelProgram onlineBackProgram) {
        return onlineBackProgram.isOnlinePlaying();
    }

    private boolean isFutureProgramClicked(OnlineChannelProgram onlineBackProgram) {
        return onlineBackProgram.isNotPlayed();
    }

    private boolean isDiffProgramClicked(OnlineChannelProgram onlineBackProgram) {
        // Compares the ids with equals on the program's id, so a null shared playing id counts as
        // a different program.
        return !onlineBackProgram.getId().equals(TVOnlineProgramsFragment.isPlayingProgramId);

    }

    @Override
    public synchronized void onVideoTimerChange(OnlineChannelProgram clickProgram, String currentTime, String durationTime) {
        autoPositioned = false;
        SeekTimeObj timeObj = new SeekTimeObj(currentTime, durationTime);
        new SeekPosTask().execute(timeObj);
    }

    /**
     * Carries the two time strings from the player callback into SeekPosTask.
     */
    class SeekTimeObj {
        String currentTime;
        String durationTime;

        SeekTimeObj(String currentTime, String durationTime) {
            this.currentTime = currentTime;
            this.durationTime = durationTime;
        }
    }

    class SeekPosTask extends AsyncTask<SeekTimeObj, Void, OnlineChannelProgram> {
        @Override
        protected OnlineChannelProgram doInBackground(SeekTimeObj... params) {
            if (programList != null) {
                String videoTimerInterval = params[0].currentTime;
                synchronized (programList) {
                    for (OnlineChannelProgram program : programList) {
                        if (TimeUtil.isCurrentDateTimeBetweenHHMMSS(videoTimerInterval,
                                TimeUtil.getProgramTimeStrHHMMSS(program.getStarttime()),
                                TimeUtil.getProgramTimeStrHHMMSS(program.getEndtime()))) {
                            return program;
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(OnlineChannelProgram program) {
            super.onPostExecute(program);
            if (program != null) {
                scrollSelectItemPosition(program.getId());
            }
            // This is reset even when no program matched, so the minute tick resumes its own
            // positioning.
            autoPositioned = true;
        }
    }

    /**
     * Finds the first program marked live and the one after it. Slot 1 stays null when the live
     * program is the last item, and the result is null when nothing is live.
     */
    class AutoPosTask extends AsyncTask<Void, Void, OnlineChannelProgram[]> {
        @Override
        protected OnlineChannelProgram[] doInBackground(Void... params) {
            if (programList != null) {
                for (int i = 0; i < programList.size(); i++) {
                    OnlineChannelProgram playingProgram = programList.get(i);
                    if (playingProgram.isOnlinePlaying()) { //找到正在播放
                        OnlineChannelProgram[] playPrograms = new OnlineChannelProgram[2];
                        playPrograms[0] = playingProgram;
                        if (i + 1 < programList.size()) {
                            playPrograms[1] = programList.get(i + 1);
                        }
                        return playPrograms;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(OnlineChannelProgram[] playPrograms) {
            super.onPostExecute(playPrograms);
            if (playPrograms == null) {
                return;
            }
            OnlineChannelProgram playingCurrent = playPrograms[0];
            OnlineChannelProgram playingNext = playPrograms[1];

            // Only moves the playing marker when no replay program is set and the live program
            // changed (or none is marked yet).
            if (playingCurrent != null && onlineBaseBean.getReBackNowPlayProgram() == null && !playingCurrent.getId().equals(TVOnlineProgramsFragment.isPlayingProgramId)) {
                // This local variable shadows the field. It is the entry at the channel bean's
                // play index, and its now/next fields are updated with the live program and the
                // one after it.
                OnlineData onlineData = onlineBaseBean.getData().get(onlineBaseBean.getPlayIndex());
                onlineData.setOnlineProgramId(playingCurrent.getId());
                onlineData.setNowProgramTime(playingCurrent.getStarttime());
                onlineData.setNowProgramId(playingCurrent.getId());
                onlineData.setNowProgram(playingCurrent.getText());
                if (playingNext != null) {
                    onlineData.setNextTime(playingNext.getStarttime());
                    onlineData.setNextProgram(playingNext.getText());
                }
                // Setting the shared id makes later ticks skip this block until a different
                // program becomes live.
                TVOnlineProgramsFragment.isPlayingProgramId = playingCurrent.getId();
                //定位到当前正在播放节目
                scrollSelectItemPosition(TVOnlineProgramsFragment.isPlayingProgramId);

                //更新标题信息
                HomeConfig.getInstance().getTvMain().fullScreenTop.setVideoTitle(playingCurrent.getText());
                //更新节目列表正在播放项
                HomeConfig.getInstance().getTvMain().fullScreenRight.refreshPlayingItem(TVOnlineProgramsFragment.isPlayingProgramId);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            HomeConfig.getInstance().getTvMain().setVideoOnlineBackCompletedListener(this);
            HomeConfig.getInstance().getTvMain().setVideoFullRightBackOnlineItemClick(this);
        } else {
            HomeConfig.getInstance().getTvMain().setVideoOnlineBackCompletedListener(null);
            HomeConfig.getInstance().getTvMain().setVideoFullRightBackOnlineItemClick(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the minute loop. onDestroy later clears any other messages that are still pending.
        autoPosHandler.removeMessages(AUTO_UPDATE_PROGRAM);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the loop and the booking updates, and showing restarts both. This mirrors
        // onResume and onPause, except that hiding also stops the handler.
        if (hidden) {
            autoPosHandler.removeMessages(AUTO_UPDATE_PROGRAM);
            ScheduleSubscriberManager.getInstance().unRegister(this);
        } else {
            startAutoPos();
            ScheduleSubscriberManager.getInstance().register(this);


        }
    }

    private void startAutoPos() {
        // Removes any pending tick first, so that at most one loop runs, then queues the tick to
        // run promptly instead of after the one-minute delay.
        autoPosHandler.removeMessages(AUTO_UPDATE_PROGRAM);
        autoPosHandler.sendEmptyMessage(AUTO_UPDATE_PROGRAM);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the timer listener that onCreateView set, so that player time updates no longer
        // reach a page without a view.
        HomeConfig.getInstance().getTvMain().setVideoProgramTimerListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback on this handler.
        autoPosHandler.removeCallbacksAndMessages(null);
    }
}
