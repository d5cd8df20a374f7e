/*
 * Shows the sub-items of one offline bean, passed in through the fragment arguments, as a vertical
 * list. The user can pause, resume or play each item and delete items one at a time or in bulk.
 * onCreate reads the bean, and initViews makes its sub-list the adapter's backing list. initViews
 * also registers the fragment with the shared DownloadManager, so download events refresh rows and
 * are forwarded to an OnSubItemListener. Edit mode is driven by the parent OfflineMainFragment's
 * action bar manager and by a bottom popup with select-all and delete buttons, and item order is
 * written back through OfflineFileCacheUtils when the view is destroyed.
 */
package com.bellanor.iptv.home.homeuser.offline.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.authentication.AuthenticationAndPlayUntil;
import com.bellanor.iptv.home.homeuser.favourite.view.FavoriteSelectDeletePopupWindow;
import com.bellanor.iptv.home.homeuser.offline.adapter.OfflineRecyclerViewAdapter;
import com.bellanor.iptv.home.homeuser.offline.bean.OfflineBean;
import com.bellanor.iptv.home.homeuser.offline.download.DownloadManager;
import com.bellanor.iptv.home.homeuser.offline.manager.OfflineActionBarManager;
import com.bellanor.iptv.home.homeuser.offline.utils.OfflineFileCacheUtils;
import com.bellanor.iptv.utils.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineSubListFragment extends OfflineBaseFragment implements
		SwipeRefreshLayout.OnRefreshListener,
		OfflineRecyclerViewAdapter.OnItemClickListener,
		OfflineRecyclerViewAdapter.OnDeleteItemListener,
		DownloadManager.OnDownloadListener {

	/**
	 * Argument key under which newInstance stores the serialized bean and onCreate reads it back.
	 */
	private static final String BEAN = "OfflineBean";
	private View rootView;
	private OfflineRecyclerViewAdapter mAdapter;
	private RecyclerView mRecyclerView;
	/**
	 * The same list object as the parent bean's sub-list; deletions remove from it directly and
	 * then hand it back to the bean.
	 */
	private ArrayList<OfflineBean> mList;
	private Activity mActivity;
	/**
	 * Parent bean whose sub-list is shown; its title feeds the action bar, and its serial count
	 * drops by one on each delete.
	 */
	private OfflineBean offlineBean;
	private DownloadManager downloadManager;
	/**
	 * Receives delete and download callbacks; it must be set via setOnSubItemListener before any
	 * delete or download event, since those paths call it without a null check.
	 */
	private OnSubItemListener onSubItemListener;
	/**
	 * Used only for the delayed spacer resize, so leaving edit mode can clear every pending
	 * callback on it.
	 */
	private Handler mHandler;
	private OfflineActionBarManager mOfflineActionBarManager;
	private FavoriteSelectDeletePopupWindow menuWindow;
	/**
	 * Spacer at the bottom of the list; its height is set to the popup height in edit mode and
	 * back to zero afterwards.
	 */
	private View viewHolder;
	private LinearLayout emptyLayout;

	/**
	 * Packs the bean into a Bundle so that it is restored with the fragment; onCreate unpacks it.
	 */
	public static OfflineSubListFragment newInstance(OfflineBean offlineBean) {
		OfflineSubListFragment fragment = new OfflineSubListFragment();
		Bundle bd = new Bundle();
		bd.putSerializable(BEAN, offlineBean);
		fragment.setArguments(bd);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
		if (getArguments() != null) {
			offlineBean = (OfflineBean) getArguments()
					.getSerializable(BEAN);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_offline_sub_list,
				container, false);
		initViews();
		initActionBar();
		return rootView;
	}

	/**
	 * Runs from onCreateView, after onAttach set mActivity and onCreate set offlineBean; a missing
	 * argument would fail at the getSubOfflineBeanList call.
	 */
	private void initViews() {
		mSwipeRefreshLayout = (com.bellanor.iptv.uiwidget.SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_refresh_widget);
		mSwipeRefreshLayout.init();
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mRecyclerView = (RecyclerView) rootView
				.findViewById(R.id.offline_download_sub_list);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				mActivity);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mList = offlineBean.getSubOfflineBeanList();
		mAdapter = new OfflineRecyclerViewAdapter(mActivity, mList, true);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(this);
		mAdapter.setOnDeleteItemListener(this);
		downloadManager = DownloadManager.getInstance();
		downloadManager.setOnDownloadListener(this);
		this.viewHolder = rootView.findViewById(R.id.view_holder);
		menuWindow = new FavoriteSelectDeletePopupWindow(getActivity(),
				menuWindowOnClick);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.offline_sub_is_empty_layout);
	}

	/**
	 * Stores the activity before super so that initViews can hand it to the layout manager and the
	 * adapter.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		this.mActivity = activity;
		super.onAttach(mActivity);
	}

	/**
	 * The bar manager is owned by the parent fragment, so its mode, title and listener are applied
	 * again whenever this fragment becomes visible.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			initActionBar();
		}
	}

	/**
	 * Casts the parent to OfflineMainFragment, so this fragment must be hosted inside one; it sets
	 * detail mode and the parent bean's title, and registers this fragment for edit and back
	 * clicks.
	 */
	@Override
	public void initActionBar() {
		super.initActionBar();
		mOfflineActionBarManager = ((OfflineMainFragment) getParentFragment())
				.getOfflineActionBarManager();
		mOfflineActionBarManager
				.setMode(OfflineActionBarManager.OfflineActionBarEnum.ACTIONBAR_OFFLINE_MODE_DETAIL);
		mOfflineActionBarManager.setTitle(offlineBean.getTitle());
		mOfflineActionBarManager.updateView();
		mOfflineActionBarManager.setOfflineActionBarListener(this);
	}

	@Override
	public void onClickEditTv(int state) {
		changeEditState(state);
	}

	// 1 enters edit mode, 0 leaves it
	private void changeEditState(int state) {

		// Entering edit mode flags the adapter and shows the popup at the bottom. After 500 ms it
		// grows the spacer to the popup height, converted from dp to px, so the list gains room
		// equal to the popup.
		if (state == 1) {
			mAdapter.isEditState = true;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					viewHolder.getLayoutParams().height = DensityUtil
							.dip2px(
									WiseTVClientApp.getInstance()
											.getApplicationContext(),
									FavoriteSelectDeletePopupWindow.SELECT_DELETE_POPUP_WINDOW_HEIGHT);
					mRecyclerView.requestLayout();
				}
			}, 500);
			menuWindow.showAtLocation((View) getActivity().findViewById(
					R.id.offline_download_sub_list), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else if (state == 0) {
			mAdapter.isEditState = false;
			// Drops a still-pending resize so it cannot grow the spacer after the spacer is reset
			// to zero below.
			mHandler.removeCallbacksAndMessages(null);
			for (int i = 0; i < mList.size(); i++) {
				OfflineBean offlineBean = mList.get(i);
				offlineBean.setChecked(false);
			}
			viewHolder.getLayoutParams().height = 0;
			mRecyclerView.requestLayout();
			dismissPopupWindow();
		}
		// Both modes change how every row draws, so all rows are rebound; any other state value
		// only rebinds them.
		mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
	}

	/**
	 * Sets every item's checked flag to the checkbox's new value, then rebinds all rows.
	 */
	private void onAllCheckBtnClick(boolean isAllCheck) {
		if (isAllCheck) {
			for (int i = 0; i < mList.size(); i++) {
				OfflineBean OfflineBean = mList.get(i);
				OfflineBean.setChecked(true);
			}
		} else {
			for (int i = 0; i < mList.size(); i++) {
				OfflineBean OfflineBean = mList.get(i);
				OfflineBean.setChecked(false);
			}
		}
		mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
	}

	/**
	 * Collects the checked items first and deletes them afterwards, so removals don't disturb the
	 * scan. Each index is looked up again because every removal shifts later items. For example,
	 * with checked items at 1 and 3 in a list of five, deleting index 1 moves the other item to 2,
	 * and indexOf returns 2. Edit mode is then left both here and in the action bar.
	 */
	private void onAllDeleteBtnClick() {
		List<OfflineBean> listdelete = new ArrayList<OfflineBean>();
		for (int i = 0; i < mList.size(); i++) {
			OfflineBean offlineBean = mList.get(i);
			if (offlineBean.isChecked()) {
				offlineBean.setState(1);
				listdelete.add(offlineBean);
			}
		}
		for (int i = 0; i < listdelete.size(); i++) {
			OfflineBean offlineBean = listdelete.get(i);
			int index = mList.indexOf(offlineBean);
			onDeleteItem(index);
		}
		changeEditState(0);
		mOfflineActionBarManager
				.changeEditState(0);
	}

	private void dismissPopupWindow() {
		if (menuWindow != null) {
			menuWindow.dismiss();
		}
	}

	/**
	 * Only shows the refresh indicator for 500 ms; no data is reloaded.
	 */
	@Override
	public void onRefresh() {
		mSwipeRefreshLayout.setRefreshing(true);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(false);
			}
		}, 500);
	}

	/**
	 * State 0 is paused and moved from DownloadManager's downloading list to its waiting list.
	 * States 1 and 3 start downloading and become 0. State 2 opens playback, using topic data from
	 * the parent bean. Any other state does nothing.
	 */
	@Override
	public void onItemClick(int position) {
		OfflineBean mOfflineBean = mList.get(position);
		if (mOfflineBean.getState() == 0) {
			mOfflineBean.setState(1);
			downloadManager.pause(mOfflineBean);
			mAdapter.notifyItemChanged(position);
			DownloadManager.getInstance().removeDownloadingAndAddWaiting(
					mList.get(position));
		} else if (mOfflineBean.getState() == 1
				|| mOfflineBean.getState() == 3) {
			mOfflineBean.setState(0);
			downloadManager.startDownload(mOfflineBean);
			mAdapter.notifyItemChanged(position);
		} else if (mOfflineBean.getState() == 2){
			AuthenticationAndPlayUntil.handleOnVodItemClick(false, null, null, mOfflineBean.getMediaType(),
					mOfflineBean.getId(), mOfflineBean.getSerialId(), offlineBean.isSupportTopic(), offlineBean.getTopicId(), false);
			return;
		}
	}

	@Override
	public void onDeleteItem(int position) {
		// Guards against the -1 that the indexOf lookup in bulk delete can return.
		if (position == -1) {
			return;
		}
		// The item is removed from DownloadManager's lists and from the file cache while it is
		// still in mList. The count and list are then written back to the parent, the video file
		// is deleted if present, the listener is told, and the list is checked for emptiness.
		OfflineBean deleteOfflineBean = mList.get(position);
		deleteOfflineBean.setState(5);
		DownloadManager.getInstance().removeWaitingListList(mList.get(position));
		DownloadManager.getInstance().removeDownloadingList(
				mList.get(position));
		downloadManager.delete(mList.get(position));
		OfflineFileCacheUtils.deleteOfflineSerialSubItem(mList.get(position));
		mList.remove(position);
		mAdapter.notifyDataSetChanged();
		offlineBean.setSubOfflineBeanList(mList);
		offlineBean.setSerialCount(offlineBean.getSerialCount() - 1);
		if (deleteOfflineBean.getVideoPath() != null) {
			File file = new File(deleteOfflineBean.getVideoPath());
			if (file.exists()) {
				file.delete();
			}
		}
		onSubItemListener.onDeleteSubItem(offlineBean);
		showEmptyBg();
	}

	@Override
	public void onClickBack() {
		((OfflineMainFragment) getParentFragment()).onBackPressed();
	}

	/**
	 * Only sub-item events whose bean is in this list rebind a row; all others are ignored.
	 */
	@Override
	public void onDownloadDateChanged(OfflineBean info) {
		if (info.isSubVod()) {
			if (mList.indexOf(info) != -1) {
				mAdapter.notifyItemChanged(mList.indexOf(info));
			}
		}
	}

	@Override
	public void onDownloadStart(OfflineBean info) {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * A finished item is moved from the downloading list to the waiting list, its row is rebound,
	 * and the host is notified.
	 */
	@Override
	public void onDownloadEnd(OfflineBean info) {
		DownloadManager.getInstance().removeDownloadingAndAddWaiting(info);
		mAdapter.notifyItemChanged(mList.indexOf(info));
		onSubItemListener.onDownloadEndSubItem();
	}

	@Override
	public void onDownloadNetError(OfflineBean info) {
		DownloadManager.getInstance().removeDownloadingAndAddWaiting(info);
		mAdapter.notifyItemChanged(mList.indexOf(info));
		onSubItemListener.onDownloadErrorItem(info);
	}

	/**
	 * Same as the network-error path, except the item is first set to state 1, a state from which
	 * a click restarts the download.
	 */
	@Override
	public void onDownloadNoSpaceError(OfflineBean info) {
		info.setState(1);
		DownloadManager.getInstance().removeDownloadingAndAddWaiting(info);
		mAdapter.notifyItemChanged(mList.indexOf(info));
		onSubItemListener.onDownloadErrorItem(info);
	}

	/**
	 * Saves every item, storing indices in reverse list order: with three items, the first gets 2
	 * and the last gets 0.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		for (int i = 0; i < mList.size(); i++) {
			OfflineBean mOfflineBean = mList.get(i);
			mOfflineBean.setIndex(mList.size() - 1 - i);
			OfflineFileCacheUtils.saveCacheFile(mOfflineBean);
		}
	}

	/**
	 * Handles the two popup buttons; the select-all view is cast to CheckBox so that its new
	 * checked state drives onAllCheckBtnClick.
	 */
	private View.OnClickListener menuWindowOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.all_check_btn:
				CheckBox cBox = (CheckBox) v;
				onAllCheckBtnClick(cBox.isChecked());
				break;
			case R.id.all_delete_btn:
				onAllDeleteBtnClick();
				break;

			default:
				break;
			}
		}
	};

	public void setOnSubItemListener(OnSubItemListener onSubItemListener) {
		this.onSubItemListener = onSubItemListener;
	}

	/**
	 * Callbacks through which the host learns of deletions, finished downloads and download errors
	 * in this sub-list.
	 */
	public static interface OnSubItemListener {
		public void onDeleteSubItem(OfflineBean offlineBean);

		public void onDownloadEndSubItem();

		public void onDownloadErrorItem(OfflineBean info);
	}

	/**
	 * On an empty list, shows the empty layout, leaves edit mode if the action bar's static STATE
	 * is 1, and asks the parent to go back; otherwise hides the empty layout.
	 */
	private void showEmptyBg() {
		if (mList.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			if (mOfflineActionBarManager != null) {
				if (OfflineActionBarManager.STATE == 1) {
					mOfflineActionBarManager.changeEditState(0);
				}
			}
			((OfflineMainFragment) getParentFragment()).onBackPressed();
		}else {
			emptyLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Writes cache files only for items in state 0, and does nothing unless the download manager,
	 * its downloading list and mList all exist.
	 */
	@Override
	public void saveOfflineData() {
		if (downloadManager == null) {
			return;
		}
		if (downloadManager.mOnDownloadingList == null) {
			return;
		}
		if (mList == null) {
			return;
		}
		for (int i = 0; i < mList.size(); i++) {
			OfflineBean offlineBean = mList.get(i);
			if (offlineBean.getState() == 0) {
				OfflineFileCacheUtils.saveCacheFile(offlineBean);
			}
		}
	}
}
