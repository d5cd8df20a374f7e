/*
 * Shows one day's programme list for a single channel in a ListView and lets the user replay a
 * past programme, return to live play, or change a programme's reservation. The channel group and
 * channel arrive as serialized arguments through newInstance and are read in onCreate. The list
 * itself arrives later through setData, which picks a scroll position a couple of rows above the
 * programme that is playing. The adapter is built either by setData or, on first visibility, by
 * onFragmentVisibleChange, and both paths need mListView to be inflated already. Item clicks go to
 * playOnlineBackProgram, which starts playback and then closes the parent fragment.
 */
package com.bellanor.iptv.home.homeonline.iptvonline.ui;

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
import com.bellanor.iptv.home.homeonline.tvonline.ui.TVOnlineProgramsFragment;
import com.bellanor.iptv.home.homeuser.schedule.database.OnlineScheduleTableUtils;
import com.bellanor.iptv.home.homeuser.schedule.manager.ScheduleProgramManager;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerContentBaseFragment;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.video.abstracts.VideoContentProvider;
import com.bellanor.iptv.video.abstracts.VideoProgramChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the ListView's click listener and as the adapter's reservation listener, so list rows
 * report taps and reservation changes back to this fragment.
 */
public class IPTVProgramTempItemFragment extends LazyFragment implements AdapterView.OnItemClickListener, TVProgramScheduleListener<OnlineChannelProgram> {
    public static final String TAG = "ProgramItemFragment";
    private static final String PROGRAM_DATE = "programDate";

    private static final String ONLINE_BASE_DATA = "OnlineBaseBean";
    private static final String ONLINE_DATA = "OnlineData";
    /**
     * Starts empty. setData replaces it with the caller's list object, and the adapter is built
     * from that same object.
     */
    private List<OnlineChannelProgram> programList = new ArrayList<OnlineChannelProgram>();
    /**
     * Index of the row shown at the top: two rows above the current programme, clamped at 0. For
     * example, a current programme at index 5 gives 3, and one at index 1 gives 0.
     */
    private int scrollSelectItemPosition;
    /**
     * True while the adapter is still to be built lazily on visibility. setData resets it to true
     * and clears it again once it finds a current programme.
     */
    private boolean isNeedLazyLoad = true;
    private IPTVProgramTempItemFragment.OnFragmentItemViewCreatedListener mOnFragmentItemViewCreatedListener;
    private Handler mHandler;
    private OnlineBaseBean onlineBaseBean;
    private OnlineData onlineData;
    private TVOnlineProgramsFragment onlineProgramFragment;

    private ProgramListAdapter mAdapter;
    private ListView mListView;

    /**
     * programDate is stored in the arguments. The two beans go in with putSerializable, so they
     * must be Serializable to survive recreation of the fragment.
     */
    public static IPTVProgramTempItemFragment newInstance(String programDate,OnlineBaseBean onlineBaseBean, OnlineData onlineData) {
        IPTVProgramTempItemFragment fragment = new IPTVProgramTempItemFragment();
        Bundle args = new Bundle();
        args.putString(PROGRAM_DATE, programDate);
        args.putSerializable(ONLINE_BASE_DATA,onlineBaseBean);
        args.putSerializable(ONLINE_DATA,onlineData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the thread that runs onCreate. onDestroyView clears its queue.
        mHandler = new Handler();
        // Without arguments, onlineBaseBean and onlineData stay null.
        if (getArguments() != null) {
            onlineBaseBean = (OnlineBaseBean) getArguments().getSerializable(ONLINE_BASE_DATA);
            onlineData = (OnlineData) getArguments().getSerializable(ONLINE_DATA);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.online_program_item_list, container, false);
        mListView = (ListView) rootView.findViewById(R.id.program_item_list);
        mListView.setOnItemClickListener(this);
        // Fired after mListView is assigned, so a caller registered before inflation learns when
        // the list view exists and setData can run.
        if (null != mOnFragmentItemViewCreatedListener) {
            mOnFragmentItemViewCreatedListener.onFragmentItemViewCreated();
        }
        return rootView;

    }

    public void setOnFragmentItemViewCreatedListener(IPTVProgramTempItemFragment.OnFragmentItemViewCreatedListener onFragmentItemViewCreatedListener) {
        this.mOnFragmentItemViewCreatedListener = onFragmentItemViewCreatedListener;
    }

    /**
     * 节目回看监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes programList directly, which matches the rows because the adapter is
        // built from that same list. isAutoPlay is false for a user tap.
        playOnlineBackProgram(programList.get(position), false);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // The adapter is built here only while setData has not found a current programme, and
        // only once. Once setData finds one, it clears isNeedLazyLoad and builds or refreshes the
        // adapter itself.
        if (isNeedLazyLoad && isVisible) {
            if (programList != null) {
                mAdapter = new ProgramListAdapter(getActivity(), onlineData.getId(), programList);
                mListView.setAdapter(mAdapter);
                mAdapter.setTVProgramScheduleListener(this);
                isNeedLazyLoad = false;
            }
        }

    }

    public void setData(List<OnlineChannelProgram> list) {
        // A null or empty list leaves the previous list, adapter and scroll position unchanged.
        if (null == list || list.size() == 0) {
            return;
        }
        this.programList = list;
        isNeedLazyLoad = true;
        // The scan stops at the first programme that either has the id recorded as playing or is
        // flagged as live. Whichever comes first in the list wins, because both branches break.
        for (OnlineChannelProgram program : programList) {
            if (program.getId().equals(TVOnlineProgramsFragment.isPlayingProgramId)) {
                // indexOf returns the first equal element. A match at index 6 gives a top row of
                // 4.
                scrollSelectItemPosition = Math.max(0, programList.indexOf(program) - 2);
                isNeedLazyLoad = false;
                break;
            } else if (program.isOnlinePlaying()) {
                scrollSelectItemPosition = Math.max(0, programList.indexOf(program) - 2);
                isNeedLazyLoad = false;
                break;
            }
        }
        // With no current programme found, an existing adapter is refreshed; otherwise the
        // adapter is left for onFragmentVisibleChange to build.
        if (isNeedLazyLoad) {
            if (mAdapter != null) {
                mAdapter.refreshData(programList);
            }
            return;
        } else if (mAdapter == null) {
            mAdapter = new ProgramListAdapter(getActivity(), onlineData.getId(), programList);
            mListView.setAdapter(mAdapter);
            mAdapter.setTVProgramScheduleListener(this);
            mListView.setSelection(scrollSelectItemPosition);
        } else {
            mAdapter.refreshData(programList);
            mListView.setSelection(scrollSelectItemPosition);
        }


    }

    /**
     * With an empty id, the method falls back to the live programme and also refreshes the
     * full-screen side panel. With an id, it scrolls to that programme, and if there is no match
     * the old position is kept. In both paths the selection is posted, so it runs after the
     * synchronous refreshData below. The method needs mAdapter to be non-null, which refreshData
     * checks before calling it.
     */
    public synchronized void scrollSelectItemPosition(String programid) {
        if (StringUtils.isEmpty(programid) || programList == null) {
            if (programList != null) {
                for (OnlineChannelProgram program : programList) {
                    if (program.isOnlinePlaying()) {
                        scrollSelectItemPosition = Math.max(0, programList.indexOf(program) - 2);
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                mListView.setSelection(scrollSelectItemPosition);
                                // Only this fallback path updates the side panel with this channel
                                // and its list.
                                HomeConfig.getInstance().getTvMain().fullScreenRight.showOnlineProgram(onlineData, programList);
                            }
                        });
                        break;
                    }
                }
                mAdapter.refreshData(programList);
            }
            return;
        }
        for (OnlineChannelProgram program : programList) {
            if (program.getId().equals(programid)) {
                scrollSelectItemPosition = Math.max(0, programList.indexOf(program) - 2);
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

    @Override
    public void onProgramSchedule(OnlineChannelProgram program) {
        // Marks the programme reserved (1) on the bean only. Then, if the player's content
        // fragment is a TVOnlineProgramsFragment, that fragment is told to update.
        program.setSchedule(1);
        VideoPlayerContentBaseFragment videoPlayerContentBaseFragment = HomeConfig.getInstance().getmVideoPlayerDragLayout().getVideoPlayerContentBaseFragment();
        if (videoPlayerContentBaseFragment != null && videoPlayerContentBaseFragment instanceof TVOnlineProgramsFragment) {
            ((TVOnlineProgramsFragment) videoPlayerContentBaseFragment).onProgramSchedule();
        }
    }

    @Override
    public void onProgramCancelSchedule(OnlineChannelProgram program) {
        program.setSchedule(0);
        // The manager cancel and the toast happen only when the table actually removed a row. The
        // bean is set to 0 regardless.
        if (OnlineScheduleTableUtils.getInstance().removeScheduleProgram(program.getId())) {
            ScheduleProgramManager mgr = ScheduleProgramManager.getInstance(WiseTVClientApp.getInstance().getApplicationContext());
            mgr.cancelSchedule(program.getId());
            ToastUtil.showMsg(program.getText() + " 取消预定");
        }
        VideoPlayerContentBaseFragment videoPlayerContentBaseFragment = HomeConfig.getInstance().getmVideoPlayerDragLayout().getVideoPlayerContentBaseFragment();
        if (videoPlayerContentBaseFragment != null && videoPlayerContentBaseFragment instanceof TVOnlineProgramsFragment) {
            ((TVOnlineProgramsFragment) videoPlayerContentBaseFragment).onProgramSchedule();
        }
    }

    /**
     * Notified from onCreateView each time the fragment's view is inflated.
     */
    public interface OnFragmentItemViewCreatedListener {
        void onFragmentItemViewCreated();
    }

    /**
     * 刷新当前fragment
     */
    public void refreshData(OnlineBaseBean onlineBaseBean, OnlineChannelProgram program) {
        // The bean is kept even when the list is not built yet, so later playback uses the newest
        // one.
        this.onlineBaseBean = onlineBaseBean;
        if (programList == null || mAdapter == null) {
            return;
        }
        // program must be non-null. An empty id sends scrollSelectItemPosition to its
        // live-programme fallback.
        scrollSelectItemPosition(program.getId());


    }

    public void playOnline() {
        // Clearing the replay programme and the shared playing id switches the player back to
        // live. The play index is this channel's position in the group's data list.
        onlineBaseBean.setReBackNowPlayProgram(null);
        TVOnlineProgramsFragment.isPlayingProgramId = null;
        onlineBaseBean.setPlayIndex(onlineBaseBean.getData().indexOf(onlineData));
        VideoContentProvider dataProvider = new VideoContentProvider(onlineBaseBean);
        HomeConfig.getInstance().getTvMain().setContent(dataProvider);
        // Keeps onlineBaseBean in step with the player and forwards each change to
        // onlineProgramFragment. That field is assigned just below, after this registration.
        HomeConfig.getInstance().getTvMain().setVideoProgramChangeListener(new VideoProgramChangeListener<OnlineBaseBean>() {
            @Override
            public void onVideoProgramChange(OnlineBaseBean dataItem) {
                onlineBaseBean = dataItem;
                mAdapter.notifyDataSetChanged();

                onlineProgramFragment.onVideoProgramChange(onlineBaseBean, onlineData);
            }
        });

        onlineProgramFragment = TVOnlineProgramsFragment.newInstance(onlineBaseBean, onlineData);
        // Opens the programme fragment in the drag layout at 4:3 before closing the parent
        // fragment.
        HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(VideoPlayerDragLayout.VideoSize._4_3, false, onlineProgramFragment);
        ((IPTVOnlineTempProgramsFragment)getParentFragment()).onBackPressed();

    }

    /**
     * Redraws rows so that changed reservation flags show. It does nothing until an adapter
     * exists.
     */
    public void programSchedule() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断是否是可以直播
     */
    private void playOnlineBackProgram(OnlineChannelProgram program, boolean isAutoPlay) {

        // There are three outcomes: not started yet gives a toast, already the playing replay
        // gives a toast, and otherwise the replay is launched, the side panel is refreshed and the
        // parent is closed. The cast requires the parent to be an IPTVOnlineTempProgramsFragment.
        if (program.isNotPlayed()) {
            ToastUtil.showMsg("节目还未开始....");
        } else if (program.getId().equals(TVOnlineProgramsFragment.isPlayingProgramId)) {
            ToastUtil.showMsg(program.getText() + "已经在播放啦");
        } else {
            PlayOnlineNetTaskUtils.getInstance().launchVideo(onlineBaseBean, onlineData, program, isAutoPlay, true);
            HomeConfig.getInstance().getTvMain().fullScreenRight.showOnlineProgram(onlineData, programList);
            ((IPTVOnlineTempProgramsFragment)getParentFragment()).onBackPressed();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback and message on mHandler.
        mHandler.removeCallbacksAndMessages(null);
    }
}
