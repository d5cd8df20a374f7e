/*
 * Shows one day's programs of a radio channel in a RecyclerView and turns taps into playback or
 * reservations. setProgramDayData stores the channel and list. If it finds the playing program, it
 * builds the adapter at once and scrolls near it; otherwise building waits for the first visible
 * callback. Taps on unaired programs toggle a reservation. Other taps store the list and program
 * on the channel, start playback through RadioPlayerController, and ask the parent
 * RadioProgramsFragment and the top RadioTempProgramsFragment to refresh. While resumed, the
 * fragment observes schedules and redraws on update.
 */
package com.bellanor.iptv.home.homeonline.radio.player.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.LazyFragment;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelDataBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelProgramBean;
import com.bellanor.iptv.home.homeonline.radio.player.adapter.RadioProgramListAdapter;
import com.bellanor.iptv.home.homeonline.radio.player.controller.RadioPlayerController;
import com.bellanor.iptv.home.homeonline.radio.ui.RadioTempProgramsFragment;
import com.bellanor.iptv.home.homeradio.HomeRadioFragment;
import com.bellanor.iptv.home.homeuser.schedule.database.OnlineScheduleTableUtils;
import com.bellanor.iptv.home.homeuser.schedule.manager.ScheduleProgramManager;
import com.bellanor.iptv.home.homeuser.schedule.observer.ScheduleObserver;
import com.bellanor.iptv.home.homeuser.schedule.observer.ScheduleSubscriberManager;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.handler.HomeRadioFragmentHandler;
import com.bellanor.iptv.utils.ToastUtil;

import java.util.List;

public class RadioProgramItemFragment extends LazyFragment implements RadioProgramListAdapter.OnItemClickListener, ScheduleObserver {
	private static final String PROGRAM_DATA = "programDate";
	/**
	 * Cleared once setProgramDayData finds the playing program; while it stays true,
	 * onFragmentVisibleChange builds the adapter instead.
	 */
	private boolean isNeedLazyLoad = true; //是否需要内容懒加载
	private RecyclerView programRecyclerView;
	private List<RadioChannelProgramBean> programs;
	private RadioChannelBean radioChannelBean;
	/**
	 * Row scrolled to: two rows above the playing program, clamped at 0, so the playing item isn't
	 * pinned at the very top.
	 */
	private int scrollSelectItemPosition = 0;
	private RadioProgramListAdapter programListAdapter;
	private OnFragmentItemViewCreatedListener mOnFragmentItemViewCreatedListener;
	private RadioPlayerController mRadioPlayerController;
	private Handler handler;

	public static RadioProgramItemFragment newInstance(String programDate) {
		RadioProgramItemFragment fragment = new RadioProgramItemFragment();
		Bundle args = new Bundle();
		args.putString(PROGRAM_DATA, programDate);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// scrollSelectItemPosition returns early while this is null, so any scroll request before
		// onCreate is dropped.
		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_radio_program_item, container, false);

		initView();

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// This runs after initView has created the RecyclerView, so a listener that calls
		// setProgramDayData here gets past its null-view check.
		if (mOnFragmentItemViewCreatedListener != null) {
			mOnFragmentItemViewCreatedListener.onFragmentItemViewCreated();
		}
	}

	public interface OnFragmentItemViewCreatedListener {
		void onFragmentItemViewCreated();
	}

	public void setRadioPlayerController(RadioPlayerController radioPlayerController) {
		mRadioPlayerController = radioPlayerController;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Paired with unRegister in onPause, so the fragment only receives schedule updates while
		// resumed.
		ScheduleSubscriberManager.getInstance().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		ScheduleSubscriberManager.getInstance().unRegister(this);
	}

	@Override
	public void update() {
		// Before data arrives or before the lazy adapter exists, there is nothing to redraw.
		if (programListAdapter != null && programs != null) {
			programListAdapter.refreshData(programs);
		}
	}

	public void onLastOnlineCompletionRefresh(RadioPlayerController.RadioTypeEnum type) {
		if (programs == null || programs.size() == 0) return;

		// Only a return to live acts: the first program of this day becomes the channel's live
		// program and goes through onItemClick like a tap, so it plays unless it is already
		// playing or is still unaired.
		if (type == RadioPlayerController.RadioTypeEnum.RADIO_TYPE_ONLINE) {
			radioChannelBean.setLiveProgram(programs.get(0));
			onItemClick(programs.get(0));
		}
	}

	public void setOnFragmentItemViewCreatedListener(OnFragmentItemViewCreatedListener listener) {
		this.mOnFragmentItemViewCreatedListener = listener;
	}

	private void initView() {
		programRecyclerView = rootView.findViewById(R.id.radio_program_item_list);

		// Touch scrolling is turned off; the list is positioned only through scrollToPosition
		// calls.
		LinearLayoutManager layoutManager = new LinearLayoutManager(WiseTVClientApp.getInstance()) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};

		programRecyclerView.setLayoutManager(layoutManager);
	}

	@Override
	protected void onFragmentVisibleChange(boolean isVisible) {
		super.onFragmentVisibleChange(isVisible);

		// Lazy path, taken only when stored data had no playing program. It runs on each visible
		// callback while the flag stays true, building a fresh adapter every time.
		if (isNeedLazyLoad && isVisible && programs != null && radioChannelBean != null) {
			programListAdapter = new RadioProgramListAdapter(radioChannelBean, programs);
			programListAdapter.setOnItemClickListener(this);
			programRecyclerView.setAdapter(programListAdapter);
		}
	}

	public void setProgramDayData(RadioChannelBean channelBean, List<RadioChannelProgramBean> programList) {
		// A null channel leaves all earlier state untouched. A null list, or a call before
		// onCreateView, keeps the new channel but drops the programs.
		if (channelBean == null) return;

		this.radioChannelBean = channelBean;

		if (programList == null) return;

		if (programRecyclerView == null) return;

		this.programs = programList;

		// The channel's playing program is matched by id. Only when the channel has none is the
		// isOnlinePlaying flag used. Example: a match at index 5 scrolls to row 3, while a match
		// at index 1 gives max(0, -1) = 0.
		for (int i = 0; i < programs.size(); i++) {
			if (channelBean.getPlayingProgram() != null) {
				if (programs.get(i).getId().equals(channelBean.getPlayingProgram().getId())) {
					scrollSelectItemPosition = Math.max(0, i - 2);
					isNeedLazyLoad = false;
					break;
				}

			} else if (programs.get(i).isOnlinePlaying()) {
				scrollSelectItemPosition = Math.max(0, i - 2);
				isNeedLazyLoad = false;
				break;
			}
		}

		// Eager path: the adapter is built and the list positioned right away, whether or not the
		// fragment is visible yet.
		if (!isNeedLazyLoad) {
			programListAdapter = new RadioProgramListAdapter(channelBean, programs);
			programListAdapter.setOnItemClickListener(this);
			programRecyclerView.setAdapter(programListAdapter);
			programRecyclerView.scrollToPosition(scrollSelectItemPosition);
		}

	}

	@Override
	public void onItemClick(RadioChannelProgramBean channelProgramBean) {
		if (radioChannelBean == null) return;

		// Programs that have not aired toggle a reservation instead of playing; the redraw updates
		// the reservation mark.
		if (channelProgramBean.isNotPlayed()) {
			scheduleEvent(radioChannelBean, channelProgramBean);
			if (programListAdapter != null) {
				programListAdapter.refreshData(radioChannelBean);
			}
			return;
		}

		if (mRadioPlayerController != null) {
			// Tapping the program that is already playing changes nothing, and the temp programs
			// refresh below is skipped too.
			if (radioChannelBean.getPlayingProgram() != null &&
					radioChannelBean.getPlayingProgram().getId().equals(channelProgramBean.getId())) {
				return;
			}

			// The list and program are stored on the channel before the controller is called, so
			// playback sees the new selection.
			radioChannelBean.setCurrentPlayProgramList(programs);
			radioChannelBean.setPlayingProgram(channelProgramBean);

			// The parent is taken first: playing may rebuild its pages, which removes this one from it.
			RadioProgramsFragment parent = (RadioProgramsFragment) getParentFragment();
			mRadioPlayerController.playOnlineBackFormPrograms(false, radioChannelBean, channelProgramBean);
			if (programListAdapter != null) {
				programListAdapter.refreshData(radioChannelBean);
			}

			// The parent captured above updates its own view of the current program after playback
			// has started.
			parent.refreshCurrentPlayProgram(radioChannelBean, channelProgramBean);
		}

		// This is also reached when no controller is set; the tapped program is then only pushed
		// to a RadioTempProgramsFragment, if one is on top of the radio stack.
		AbstractBaseFragment abstractBaseFragment = FrameWorkManager.getInstance().getFragment(HomeRadioFragmentHandler.class.getName());
		if (abstractBaseFragment instanceof HomeRadioFragment) {
			Fragment fragment = ((HomeRadioFragment) abstractBaseFragment).getRadioFragmentManager().getStackTopFragment();
			if (fragment instanceof RadioTempProgramsFragment) {
				((RadioTempProgramsFragment) fragment).refreshProgramItemFragments(channelProgramBean);
			}

		}
	}

	/**
	 * 节目预约
	 */
	public void scheduleProgram() {
		// Reservations are not changed here; the list is only redrawn from the current channel, so
		// a changed reservation mark shows up.
		if (programListAdapter != null) {
			programListAdapter.refreshData(radioChannelBean);
		}
	}

	public void refreshProgramItem(RadioChannelDataBean radioChannelDataBean) {
		if (programListAdapter != null) {
			// The adapter is refreshed from the channel data bean's current play channel, not from
			// this fragment's radioChannelBean.
			programListAdapter.refreshData(radioChannelDataBean.getCurrentPlayChannelData());
		}
	}

	private void scheduleEvent(RadioChannelBean channelBean, RadioChannelProgramBean schedulingProgram) {
		// 1.预约逻辑
		String channelId = channelBean.getId();
		// Toggle: an existing reservation is removed from both ScheduleProgramManager and the
		// table; otherwise one is added using the program's start time. A toast announces which
		// way it went before the change is made.
		if (OnlineScheduleTableUtils.getInstance().isProgramHasShedule(channelId, schedulingProgram.getId())) {
			ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.toast_msg_item_cancel_schedule));
			// 取消预约
			ScheduleProgramManager.getInstance(WiseTVClientApp.getInstance()).cancelSchedule(schedulingProgram.getId());
			OnlineScheduleTableUtils.getInstance().removeScheduleProgram(schedulingProgram.getId());
		} else {
			ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.toast_msg_item_add_schedule));
			// 预约
			ScheduleProgramManager.getInstance(WiseTVClientApp.getInstance()).addSchedule(schedulingProgram.getId(), schedulingProgram.getStarttime());
			OnlineScheduleTableUtils.getInstance().addScheduleProgram(channelBean, schedulingProgram);
		}

		// A RadioTempProgramsFragment on top of the radio stack is told, so its view of
		// reservations stays in step.
		AbstractBaseFragment abstractBaseFragment = FrameWorkManager.getInstance().getFragment(HomeRadioFragmentHandler.class.getName());
		if (abstractBaseFragment instanceof HomeRadioFragment) {
			Fragment fragment = ((HomeRadioFragment) abstractBaseFragment).getRadioFragmentManager().getStackTopFragment();
			if (fragment instanceof RadioTempProgramsFragment) {
				((RadioTempProgramsFragment) fragment).onProgramSchedule();
			}

		}
	}

	public void refreshCurrentPlayProgram(RadioChannelBean channelBean) {
		// The channel is replaced even without an adapter, but the redraw and scroll only happen
		// once an adapter exists.
		radioChannelBean = channelBean;
		if (programListAdapter != null) {
			programListAdapter.notifyDataSetChanged();
			scrollSelectItemPosition(channelBean.getPlayingProgram());
		}
	}

	private void scrollSelectItemPosition(RadioChannelProgramBean channelProgramBean) {
		// If no id matches, the previous scroll position is reused. The scroll is posted to the
		// view so it runs after the current call and the notifyDataSetChanged issued before it.
		if (handler == null || programRecyclerView == null || programs == null) return;

		for (int i = 0; i < programs.size(); i++) {
			if (programs.get(i).getId().equals(channelProgramBean.getId())) {
				scrollSelectItemPosition = Math.max(0, i - 2);
				break;
			}
		}

		programRecyclerView.post(new Runnable() {
			@Override
			public void run() {
				programRecyclerView.scrollToPosition(scrollSelectItemPosition);
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	public void release() {
		// programs is the list object handed to setProgramDayData, not a copy, so clearing it also
		// empties that caller's list.
		radioChannelBean = null;

		if (programListAdapter != null && programs != null) {
			programs.clear();
			programListAdapter.setData(programs);
		}
	}

	/**
	 * After playback completes, the first program of this day is played. Unlike a tap, this path
	 * does not check whether the program has aired and does not refresh RadioTempProgramsFragment;
	 * the deeplink flag is passed through to the controller.
	 */
	public void onLastProgramCompletionRefresh(boolean isFromDeeplink) {
		if (programs == null || programs.size() == 0) return;

		RadioChannelProgramBean nextProgram = programs.get(0);

		if (mRadioPlayerController != null) {
			if (radioChannelBean.getPlayingProgram() != null &&
					radioChannelBean.getPlayingProgram().getId().equals(nextProgram.getId())) {
				return;
			}

			radioChannelBean.setCurrentPlayProgramList(programs);
			radioChannelBean.setPlayingProgram(nextProgram);

			// The parent is captured before the play call, for the same reason as in onItemClick.
			RadioProgramsFragment parent = (RadioProgramsFragment) getParentFragment();
			mRadioPlayerController.playOnlineBackFormPrograms(isFromDeeplink, radioChannelBean, nextProgram);
			if (programListAdapter != null) {
				programListAdapter.refreshData(radioChannelBean);
			}

			parent.refreshCurrentPlayProgram(radioChannelBean, nextProgram);
		}
	}
}
