/*
 * Shows one day's program list for a radio channel inside a paged program view, and lets the user
 * play programs that have aired or toggle a reminder for upcoming ones. The owner calls
 * setProgramDayData after the view exists, which OnFragmentItemViewCreatedListener signals. If the
 * playing or on-air program falls on that day, the adapter is built at once and scrolled to it;
 * otherwise building waits until the page becomes visible. Schedule changes arrive through the
 * ScheduleObserver update callback and redraw the list.
 */
package com.bellanor.iptv.home.homeonline.radio.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.LazyFragment;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeonline.radio.adapter.RadioTempProgramListAdapter;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelDataBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelProgramBean;
import com.bellanor.iptv.home.homeonline.radio.player.ui.RadioProgramsFragment;
import com.bellanor.iptv.home.homeradio.HomeRadioFragment;
import com.bellanor.iptv.home.homeuser.schedule.database.OnlineScheduleTableUtils;
import com.bellanor.iptv.home.homeuser.schedule.manager.ScheduleProgramManager;
import com.bellanor.iptv.home.homeuser.schedule.observer.ScheduleObserver;
import com.bellanor.iptv.utils.ToastUtil;

import java.util.List;

public class RadioTempProgramItemFragment extends LazyFragment implements RadioTempProgramListAdapter.OnItemClickListener, ScheduleObserver {

    private static final String PROGRAM_DATA = "programDate";
    private static final String BEAN = "radioChannelDataBean";
    private static final String CHANNEL_BEAN="radioChannelBean";



    private RadioChannelBean radioChannelBean;
    private List<RadioChannelProgramBean> programs;
    private RecyclerView programRecyclerView;
    /**
     * True until setProgramDayData finds the selected program; while it is true, the adapter is
     * built in onFragmentVisibleChange instead.
     */
    private boolean isNeedLazyLoad = true;
    private RadioTempProgramListAdapter programListAdapter;
    private Handler handler;

    /**
     * Notified at the end of onCreateView so the owner knows programRecyclerView exists before it
     * passes program data.
     */
    private OnFragmentItemViewCreatedListener mOnFragmentItemViewCreatedListener;

    public static RadioTempProgramItemFragment newInstance(RadioChannelDataBean beans,RadioChannelBean radioChannelBean, String date) {
        RadioTempProgramItemFragment fragment = new RadioTempProgramItemFragment();
        Bundle args = new Bundle();
        args.putString(PROGRAM_DATA, date);
        args.putSerializable(BEAN,beans);
        args.putSerializable(CHANNEL_BEAN,radioChannelBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            radioChannelBean =(RadioChannelBean) getArguments().getSerializable(CHANNEL_BEAN);
        }
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_radio_program_item, container, false);
        initView();
        // Called after initView, so the listener can call setProgramDayData, which may set an
        // adapter on the recycler view.
        if (mOnFragmentItemViewCreatedListener != null) {
            mOnFragmentItemViewCreatedListener.onFragmentItemViewCreated();
        }
        return rootView;
    }


    @Override
    public void onItemClick(RadioChannelProgramBean program) {
        if (radioChannelBean == null) {
            return;
        }

        // Programs not yet aired toggle a reminder. Aired ones start playback from the recording,
        // become the channel's playing program, and close this page by popping the radio fragment
        // stack of the grandparent HomeRadioFragment.
        if (program.isNotPlayed()) {
            scheduleEvent(radioChannelBean, program);
            programListAdapter.refreshData(radioChannelBean);
        } else {
            WiseTVClientApp.getInstance().getMainActivity().playRadioFromRecord(radioChannelBean.getId(), program.getId(), program.getStarttime(), "0");
            radioChannelBean.setCurrentPlayProgramList(programs);
            radioChannelBean.setPlayingProgram(program);
            programListAdapter.refreshData(radioChannelBean);
            ((HomeRadioFragment)getParentFragment().getParentFragment()).getRadioFragmentManager().popFragment();
        }

        // In both branches, the player's program page, if one exists, is told to update through
        // scheduleProgram.
        RadioProgramsFragment radioProgramsFragment = HomeConfig.getInstance().getRadioMainView().getRadioProgramFragment();
        if (radioProgramsFragment != null) {
            radioProgramsFragment.scheduleProgram();
        }
    }

    @Override
    public void update() {
        refreshSchedule();
    }

    public interface OnFragmentItemViewCreatedListener {
        void onFragmentItemViewCreated();
    }

    public void setOnFragmentItemViewCreatedListener(OnFragmentItemViewCreatedListener listener) {
        mOnFragmentItemViewCreatedListener = listener;
    }

    private void initView() {
        programRecyclerView = (RecyclerView) rootView.findViewById(R.id.radio_program_item_list);
        programRecyclerView.setLayoutManager(new LinearLayoutManager(WiseTVClientApp.getInstance()));

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Builds a new adapter each time the page becomes visible while lazy loading is still
        // pending and programs are set; until setProgramDayData delivers programs, nothing is
        // shown.
        if (isNeedLazyLoad && isVisible) {
            if (programs != null) {
                programListAdapter = new RadioTempProgramListAdapter(radioChannelBean, programs);
                programListAdapter.setOnItemClickListener(this);
                programRecyclerView.setAdapter(programListAdapter);

            }
        }
    }

    public void setProgramDayData(RadioChannelBean channelBean, List<RadioChannelProgramBean> programs) {
        // A null or empty day leaves any previous channel and programs in place.
        if (programs == null || programs.size() == 0) {
            return;
        }
        radioChannelBean = channelBean;
        this.programs = programs;

        // Looks for the channel's playing program by id or, when none is set, for the program
        // flagged as on air; the scroll target is two rows above it so the row is not pinned to
        // the top, e.g. index 5 gives 3 and index 1 gives 0.
        for (int i = 0; i < this.programs.size(); i++) {
            if (channelBean.getPlayingProgram() != null) {
                if (this.programs.get(i).getId().equals(channelBean.getPlayingProgram().getId())) {
                    scrollSelectItemPosition = Math.max(0, i - 2);
                    isNeedLazyLoad = false;
                    break;
                }
            } else {
                if (this.programs.get(i).isOnlinePlaying()) {
                    scrollSelectItemPosition = Math.max(0, i - 2);
                    isNeedLazyLoad = false;
                    break;
                }
            }
        }

        // A found program builds the adapter now and scrolls to it; with no match, lazy loading
        // stays on and the adapter is built once the page is visible.
        if (!isNeedLazyLoad && programListAdapter == null) {
            programListAdapter = new RadioTempProgramListAdapter(radioChannelBean, this.programs);
            programListAdapter.setOnItemClickListener(this);
            programRecyclerView.setAdapter(programListAdapter);
            programRecyclerView.scrollToPosition(scrollSelectItemPosition);
        }
    }

    public void programSchedule() {
        if (programListAdapter != null) {
            programListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * radioChannelBean must already be set, because the playing program is written to it before
     * the adapter check.
     */
    public void refreshProgramItem(RadioChannelProgramBean curPlayingProgram) {
        radioChannelBean.setPlayingProgram(curPlayingProgram);
        if (programListAdapter != null) {
            programListAdapter.refreshData(radioChannelBean);
            scrollSelectItemPosition(curPlayingProgram);
        }
    }


    /**
     * Toggles a reminder: an already scheduled program is cancelled in the schedule manager and
     * removed from the table; otherwise it is added with its start time and stored with its
     * channel. A toast tells the user which of the two happened.
     */
    private void scheduleEvent(RadioChannelBean itemData, RadioChannelProgramBean feedsBean) {
        final String radioChannelId = itemData.getId();
        boolean isSchedule = OnlineScheduleTableUtils.getInstance().isProgramHasShedule(radioChannelId, feedsBean.getId());
        if (isSchedule) {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.toast_msg_item_cancel_schedule));
            ScheduleProgramManager.getInstance(WiseTVClientApp.getInstance()).cancelSchedule(feedsBean.getId());
            OnlineScheduleTableUtils.getInstance().removeScheduleProgram(feedsBean.getId());

        } else {
            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.toast_msg_item_add_schedule));
            ScheduleProgramManager.getInstance(WiseTVClientApp.getInstance()).addSchedule(feedsBean.getId(), feedsBean.getStarttime());
            OnlineScheduleTableUtils.getInstance().addScheduleProgram(itemData, feedsBean);
        }
    }


    private void scrollSelectItemPosition(RadioChannelProgramBean curPlayingProgram) {
        if (curPlayingProgram == null) {
            return;
        }
        for (int i = 0; i < programs.size(); i++) {
            if (programs.get(i).getId().equals(curPlayingProgram.getId())) {

                final int finalI = i;
                // Posted so that the scroll runs after the adapter refresh has been laid out; the
                // loop does not stop at a match, so with duplicate ids the last one posted wins.
                programRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        programRecyclerView.scrollToPosition(Math.max(0, Math.max(0, finalI - 2)));
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending callbacks on this fragment's handler so none run after it is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }


    private void refreshSchedule() {
        if (programListAdapter != null && programs != null) {
            // Rebinds the stored program list; this is skipped until both an adapter and programs
            // exist.
            programListAdapter.refreshData(programs);
        }
    }

    /**
     * Index of the first row to show, two above the selected program and never below 0.
     */
    int scrollSelectItemPosition = 0;

}
