/*
 * Shows the locally stored watch history in a pull-to-refresh list, plays an entry on tap, and
 * offers an edit mode for selecting and deleting entries. getData reloads the whole list from
 * RecordTableUtils into mList, reverses it and notifies RecordAdapter, which shares that same list
 * object. In onViewCreated a RecordDataObserver is registered with mHandler, which reloads on
 * MSG_DATA_CHANGE; onDestroyView unregisters it. The edit button's tag ("IDLE" or "EDIT") holds
 * the edit state, mirrored in the adapter's isEditState, and a bottom popup offers select-all and
 * delete. A selection is kept both as each bean's checked flag and in tempList, which deletion
 * removes from the table and from mList.
 */
package com.bellanor.iptv.home.homeuser.record.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homeuser.favourite.view.FavoriteSelectDeletePopupWindow;
import com.bellanor.iptv.home.homeuser.record.adapter.RecordAdapter;
import com.bellanor.iptv.home.homeuser.record.bean.RecordDBResultBean;
import com.bellanor.iptv.home.homeuser.record.database.RecordTableUtils;
import com.bellanor.iptv.home.homeuser.record.utils.PlayRecordUtil;
import com.bellanor.iptv.home.homeuser.record.utils.RecordDataObserver;
import com.bellanor.iptv.uiwidget.EmptyView;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.module.basecommon.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 最近观看Fragment
 */

public class RecordFragment extends AbstractBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	
	private static final String TAG = "RecordFragment";

	private View rootView;
	private View mBlankView;
	private RecordAdapter mRecordAdapter;
	private ListView mListView;
	/**
	 * mList backs the adapter, so it is cleared and refilled in place and never replaced by a new
	 * list.
	 */
	private List<RecordDBResultBean> mList,mVodList,mOnlineList,mRadioList;
	private com.bellanor.iptv.uiwidget.SwipeRefreshLayout swipeRefreshLayout;
	private EmptyView emptyView;
	private MaterialMenuView backBtn;
	private TextView editBtn;
	private FavoriteSelectDeletePopupWindow menuWindow;
	/**
	 * Holds the records selected for deletion. onItemClick, onAllCheckBtnClick and leaving edit
	 * mode in changeEditState keep it in step with each bean's checked flag.
	 */
	private List<RecordDBResultBean> tempList = new ArrayList<RecordDBResultBean>();
	private Activity activity;
	private WiseTv4AnalyticsUtils.onPageStateChanged mPageStateCollector;

	public static RecordFragment newInstance() {
		return new RecordFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		WiseTv4AnalyticsUtils.onPageStateChanged.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		WiseTv4AnalyticsUtils.onPageStateChanged.onEnd();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_record, container, false);
		initViews();
		mPageStateCollector = new WiseTv4AnalyticsUtils.onPageStateChanged("最近观看页面");
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initActionBar();

		initDataObserver();
	}

	private void initViews() {
		swipeRefreshLayout =(com.bellanor.iptv.uiwidget.SwipeRefreshLayout)rootView.findViewById(R.id.swipe_refresh_widget);
		swipeRefreshLayout.init();
		swipeRefreshLayout.setOnRefreshListener(this);

		emptyView =(EmptyView)rootView.findViewById(R.id.empty_his);
		emptyView.setEmptyData(R.string.empty_text_history, R.drawable.empty_image_history);

		mListView =(ListView)rootView.findViewById(R.id.record_list);
		mList = new ArrayList<>();
		mVodList =new ArrayList<>();
		mOnlineList =new ArrayList<>();
		mRadioList =new ArrayList<>();
		// The adapter receives mList itself, so the later getData call fills the very list the
		// ListView displays.
		mRecordAdapter = new RecordAdapter(getActivity(), mList);
		mListView.setAdapter(mRecordAdapter);
		// The first load runs here in onCreateView, before onViewCreated registers the content
		// observer.
		getData();
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The attached activity is kept for initDataObserver, which needs its application context.
		this.activity=activity;
	}

	@Override
	public void initActionBar() {

		AppToolbarManager.getInstance().initToolBar(
				WiseTVClientApp.getInstance().getMainActivity(), R.layout.action_bar_display_fav);
		View customView = AppToolbarManager.getInstance().getCustomView();
		((TextView)customView.findViewById(R.id.action_bar_title_tv)).setText(WiseTVClientApp.getInstance()
				.getString(R.string.left_drawer_history));
		if (!AppToolbarManager.getInstance().getToolBar().isShown()) {
			AppToolbarManager.getInstance().showToolbar();
		}
		if (getActivity() != null) {
			getActivity().findViewById(R.id.top_view).setVisibility(View.VISIBLE);
		}
		backBtn = (MaterialMenuView)customView.findViewById(R.id.fav_back_btn);
		backBtn.setState(MaterialMenuDrawable.IconState.ARROW);
		editBtn = (TextView)customView.findViewById(R.id.fav_edit_btn);
		// The tag holds the edit state that changeEditState reads; it is reset to "IDLE" each time
		// the action bar is built.
		editBtn.setTag("IDLE");
		backBtn.setOnClickListener(this);
		editBtn.setOnClickListener(this);
	}
	private void getData(){

		swipeRefreshLayout.setRefreshing(true);

		mList.clear();
		mList.addAll(RecordTableUtils.getInstance().findAllRecords());
		// The reverse puts the list in the opposite order from the one findAllRecords returns.
		Collections.reverse(mList);
		mRecordAdapter.notifyDataSetChanged();
		showNoDataBg();
		swipeRefreshLayout.setRefreshing(false);

	}

	/**
	 * 修改编辑状态
	 */
	public void changeEditState() {

		if (editBtn.getTag().equals("IDLE")) {
			editBtn.setText(WiseTVClientApp.getInstance().getString(R.string.done));
			editBtn.setTag("EDIT");

			// Entering edit mode adds a blank footer 150 pixels tall under the list while the
			// popup is shown at the bottom of the screen.
			mBlankView = new View(getActivity());
			mBlankView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));

			if (mListView == null) {
				return;
			}
			mListView.addFooterView(mBlankView);
			// 低版本系统添加footer后需重新设置adapter
			if(Build.VERSION.SDK_INT<=18) {
				mListView.setAdapter(mRecordAdapter);
			}
			mRecordAdapter.isEditState = true;
			// The popup is built lazily, and dismissPopupWindow sets it back to null, so each
			// entry into edit mode creates a fresh one.
			if(null==menuWindow){
				menuWindow = new FavoriteSelectDeletePopupWindow(getActivity(), itemsOnClick);
			}
			menuWindow.showAtLocation((View) getActivity().findViewById(R.id.record_list),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		} else if (editBtn.getTag().equals("EDIT")) {
			editBtn.setText(WiseTVClientApp.getInstance().getString(R.string.edit));
			editBtn.setTag("IDLE");

			if (mListView == null) {
				return;
			}
			mListView.removeFooterView(mBlankView);
			mRecordAdapter.isEditState = false;
			// Leaving edit mode clears every checked flag and tempList, so a later edit session
			// starts with nothing selected.
			for(int i=0;i<mList.size();i++){
				mList.get(i).setChecked(false);
			}
			tempList.clear();
			dismissPopupWindow();

		}

		mRecordAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns whether a popup was open; onBackPressed uses that result to detect edit mode.
	 */
	private boolean dismissPopupWindow() {
		if (null != menuWindow) {
			menuWindow.dismiss();
			menuWindow = null;
			return true;
		}
		return false;
	}

	@Override
	public boolean onBackPressed() {
		// With the popup open, back leaves edit mode instead of the page: the tag is then "EDIT",
		// so changeEditState resets the selection. The method returns true in both cases, marking
		// the event as handled.
		if (dismissPopupWindow()) {
			changeEditState();
		} else {
			super.onBackPressed();
		}
		return true;
	}

	/**
	 * 点击删除按钮
	 */
	public void onAllDeleteBtnClick() {
		if (null == tempList || tempList.size() <= 0) {
			return;
		}

		if(null != tempList && tempList.size() > 0) {
			// mList and tempList change only when removeRecordsData returns true; showNoDataBg
			// runs either way.
			if(RecordTableUtils.getInstance().removeRecordsData(tempList)) {

				// tempList holds the very objects taken from mList, so removeAll matches them even
				// without an equals override.
				mList.removeAll(tempList);

				mRecordAdapter.notifyDataSetChanged();
				tempList.clear();
			}
			showNoDataBg();
		}
	}

	/**
	 * 点击全选的Check按钮
	 * @param checked 是否被选中
	 */
	public void onAllCheckBtnClick(boolean checked) {
		// Select-all rebuilds tempList from scratch. With 3 rows and 1 already picked, tempList
		// ends with exactly those 3 rows and no duplicate.
		tempList.clear();
		if(checked){
			for (int i = 0; i < mList.size(); i++) {
				mList.get(i).setChecked(true);
				tempList.add(mList.get(i));
			}
		}else{
			for (int i = 0; i < mList.size(); i++) {
				mList.get(i).setChecked(false);
			}
			tempList.clear();
		}

		mRecordAdapter.notifyDataSetChanged();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A click can report a position past mList. For example, the blank footer added in edit
		// mode sits at position mList.size(), so such clicks are ignored.
		if (mList.size() == 0 || mList.size() <= position) {
			return;
		}
		final RecordDBResultBean data = mList.get(position);
		// In edit mode a tap toggles the selection instead of playing the record. The flag and
		// tempList change together, and the adapter redraws the checkbox.
		if(mRecordAdapter.isEditState) {
			if (data.isChecked()) {
				data.setChecked(false);
				tempList.remove(data);
			} else {
				data.setChecked(true);
				tempList.add(data);
			}
			mRecordAdapter.notifyDataSetChanged();
		}else{
			PlayRecordUtil.playRecord(data);

		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.fav_back_btn:
				dismissPopupWindow();
				// The back arrow first closes any popup, then calls the base class's back handling
				// directly. This skips this class's override, so the page is left even in edit
				// mode.
				super.onBackPressed();
				break;
			case R.id.fav_edit_btn:
				changeEditState();
				break;
		}
	}


	/**
	 * 无数据时显示无数据界面
	 */

	public void showNoDataBg() {
		if (mList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}
	@Override
	public void onRefresh() {
		getData();
		// getData has already cleared the indicator on this thread; this clears it once more 500
		// ms later.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(false);

			}
		}, 500);
	}

	/**
	 * The handler uses the looper of the thread that constructs the fragment, and any
	 * MSG_DATA_CHANGE it receives triggers a full reload through getData.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RecordDataObserver.MSG_DATA_CHANGE:
				getData();
				break;
			default:
				break;
			}
		};
	};

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.all_delete_btn:

				// Deletion runs before changeEditState, while tempList still holds the selection;
				// changeEditState then leaves edit mode and clears the remaining flags.
				onAllDeleteBtnClick();
				changeEditState();

				break;
			case R.id.all_check_btn:
				// A CheckBox has already toggled by the time its click listener runs, so isChecked
				// gives the new state.
				CheckBox checkBox = (CheckBox)v;
				onAllCheckBtnClick(checkBox.isChecked());
				break;
			default:
				break;
			}
		}
	};

	private RecordDataObserver mDataObserver;

	public void initDataObserver() {
		RecordDataObserver observer = new RecordDataObserver(mHandler);
		mDataObserver = observer;
		// The observer watches the Uri returned by FileUtils.restrictedAccess, and
		// notifyForDescendants is true, so changes under that Uri also reach it.
		getContext().getContentResolver().registerContentObserver(
				FileUtils.restrictedAccess(activity.getApplicationContext(), new Intent(), new File("content://record")),
				true, observer);
	}

	@Override
	public void onDestroyView() {
		// Unregistering here pairs with the registration done in onViewCreated. Removing queued
		// MSG_DATA_CHANGE messages stops a pending reload from running getData after the views are
		// gone.
		if (mDataObserver != null) {
			getContext().getContentResolver().unregisterContentObserver(mDataObserver);
			mDataObserver = null;
		}
		mHandler.removeMessages(RecordDataObserver.MSG_DATA_CHANGE);
		super.onDestroyView();
	}

}
