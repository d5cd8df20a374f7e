/*
 * Shows the offline download list held by the DownloadManager singleton, and lets the user pause,
 * resume, open or delete entries while a storage bar and text stay up to date. initViews hands the
 * manager's list to the adapter and registers this fragment as the download listener, so the
 * download callbacks below refresh rows by finding each bean's index in mList. Edit mode is
 * switched from the parent's action bar: it marks rows through each bean's checked flag and shows
 * a bottom popup whose buttons check every row or delete the checked ones. When the view is
 * destroyed, active and waiting downloads are reset, the list order is saved to the cache files,
 * and the manager is released. getParentFragment is cast to OfflineMainFragment throughout, so
 * that fragment must be the host.
 */
package com.bellanor.iptv.home.homeuser.offline.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.authentication.AuthenticationAndPlayUntil;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homepaike.firstscene.fragment.WatchPlayBackRelatedContentFragment;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeVodBean;
import com.bellanor.iptv.home.homepaike.paike.fragment.PaikeRelatedContentFragment;
import com.bellanor.iptv.home.homeuser.favourite.view.FavoriteSelectDeletePopupWindow;
import com.bellanor.iptv.home.homeuser.offline.adapter.OfflineRecyclerViewAdapter;
import com.bellanor.iptv.home.homeuser.offline.bean.OfflineBean;
import com.bellanor.iptv.home.homeuser.offline.download.DownloadManager;
import com.bellanor.iptv.home.homeuser.offline.manager.OfflineActionBarManager;
import com.bellanor.iptv.home.homeuser.offline.utils.OfflineFileCacheUtils;
import com.bellanor.iptv.home.widget.videoPlayerDragLayout.VideoPlayerDragLayout;
import com.bellanor.iptv.uiwidget.EmptyView;
import com.bellanor.iptv.utils.DensityUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * One object receives the callbacks of the refresh widget, the list adapter, the download manager
 * and the sub-list page.
 */
public class OfflineListFragment extends OfflineBaseFragment implements SwipeRefreshLayout.OnRefreshListener, OfflineRecyclerViewAdapter.OnItemClickListener, OfflineRecyclerViewAdapter.OnDeleteItemListener, DownloadManager.OnDownloadListener, OfflineSubListFragment.OnSubItemListener {

    private View rootView;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private OfflineRecyclerViewAdapter mAdapter;
    private DownloadManager downloadManager;
    /**
     * Comes from downloadManager.getOfflineBeanList() and is handed to the adapter;
     * onDownloadStart and onDownloadDateChanged reassign it from the manager, so positions are
     * always looked up in the list the manager returns.
     */
    private ArrayList<OfflineBean> mList;
    private FavoriteSelectDeletePopupWindow menuWindow;

    private LinearLayout offlineMemoryLayout;
    private ProgressBar offlineMemoryProgressbar;
    private TextView offlineMemoryTextView;
    private EmptyView emptyView;
    /**
     * Runs the delayed edit-mode layout change; changeEditState(0) clears everything queued on it.
     */
    private Handler mHandler;
    private OfflineActionBarManager mOfflineActionBarManager;

    public static OfflineListFragment newInstance() {
        return new OfflineListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created in onCreate so it exists before any edit-state change posts to it.
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        this.mContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_offline_list, container, false);
        initViews();
        // The action bar is set up after the views, so the adapter already exists when edit taps
        // start arriving through onClickEditTv.
        initActionBar();
        return rootView;
    }

    private void initViews() {
        mSwipeRefreshLayout = (com.bellanor.iptv.uiwidget.SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.offline_download_list);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        downloadManager = DownloadManager.getInstance();
        // From here the manager reports download progress to this fragment.
        downloadManager.setOnDownloadListener(this);
        mList = downloadManager.getOfflineBeanList();
        mAdapter = new OfflineRecyclerViewAdapter(mContext, mList, false);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnDeleteItemListener(this);
        offlineMemoryLayout = (LinearLayout) rootView.findViewById(R.id.offline_memory_layout);
        offlineMemoryProgressbar = (ProgressBar) rootView.findViewById(R.id.offline_memory_progressbar);
        offlineMemoryTextView = (TextView) rootView.findViewById(R.id.offline_memory_textview);
        // Arguments run left to right, so getAllSize sets the progress bar's max before
        // getAvailableSize sets its progress, and the used value is not clamped to an older max.
        offlineMemoryTextView.setText(getString(R.string.offline_memory_text, getAllSize(),
                getAvailableSize()));
        emptyView = (EmptyView) rootView.findViewById(R.id.download_empty_view);
        emptyView.setEmptyData(R.string.empty_text_download, R.drawable.empty_image_download);
        menuWindow = new FavoriteSelectDeletePopupWindow(getActivity(), menuWindowOnClick);

        // Shows the empty placeholder at once if the manager has no entries.
        showEmptyBg();
    }

    private View.OnClickListener menuWindowOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The select-all view is a CheckBox, so its new checked state is passed on as the
            // value for every row.
            switch (v.getId()) {
                case R.id.all_check_btn:
                    CheckBox cbox = (CheckBox) v;
                    onAllCheckBtnClick(cbox.isChecked());
                    break;
                case R.id.all_delete_btn:
                    onAllDeleteBtnClick();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible it applies its action bar again and registers
        // itself as the download listener again.
        if (!hidden) {
            initActionBar();
            downloadManager.setOnDownloadListener(this);
        }
    }

    /**
     * 初始化ActionBar
     */
    @Override
    public void initActionBar() {
        super.initActionBar();
        // The action bar manager belongs to the parent. Registering this fragment as its listener
        // sends edit taps to onClickEditTv and head taps to onClickHead.
        mOfflineActionBarManager = ((OfflineMainFragment) getParentFragment()).getOfflineActionBarManager();
        mOfflineActionBarManager.setMode(OfflineActionBarManager.OfflineActionBarEnum.ACTIONBAR_OFFLINE_MODE_MAIN);
        mOfflineActionBarManager.setTitle(getString(R.string.offline));
        mOfflineActionBarManager.updateView();
        AppToolbarManager.getInstance().showToolbar();
        mOfflineActionBarManager.setOfflineActionBarListener(this);
    }


    @Override
    public void onClickEditTv(int state) {
        changeEditState(state);
    }

    /**
     * A state of 1 enters edit mode and 0 leaves it. Any other value only rebinds the rows.
     */
    private void changeEditState(int state) {

        if (state == 1) {
            mAdapter.isEditState = true;
            // After 500 ms the storage strip is hidden but keeps its space, and its height is set
            // to the popup's height in pixels, so the last rows can scroll clear of the popup.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    offlineMemoryLayout.setVisibility(View.INVISIBLE);
                    offlineMemoryLayout.getLayoutParams().height = DensityUtil.dip2px(WiseTVClientApp.getInstance().getApplicationContext(), FavoriteSelectDeletePopupWindow.SELECT_DELETE_POPUP_WINDOW_HEIGHT);
                    mRecyclerView.requestLayout();
                }
            }, 500);

            menuWindow.showAtLocation((View) getActivity().findViewById(R.id.offline_download_list), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        } else if (state == 0) {
            mAdapter.isEditState = false;
            // Cancels the pending strip change if edit mode ends within 500 ms, so it cannot hide
            // the strip after it has been restored.
            mHandler.removeCallbacksAndMessages(null);
            // Leaving edit mode clears every check, so the next edit session starts with no rows
            // selected.
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setChecked(false);
            }
            offlineMemoryLayout.setVisibility(View.VISIBLE);
            offlineMemoryLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRecyclerView.requestLayout();
            dismissPopupWindow();
        }

        // Rebinds every row so the adapter draws with the new isEditState value.
        mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
    }

    /**
     * Sets the checked flag of every bean to the checkbox's state; the rows are then rebound to
     * show it.
     */
    private void onAllCheckBtnClick(boolean isCheck) {

        if (isCheck) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setChecked(true);
            }

        } else {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setChecked(false);
            }
        }

        mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
    }

    /**
     * 删除所有已经选中的
     */
    private void onAllDeleteBtnClick() {

        // The checked beans are collected first because onDeleteItem removes from mList and shifts
        // later positions. For example, with rows 0 and 1 checked, deleting row 0 moves the old
        // row 1 to index 0, and indexOf finds it there.
        ArrayList<OfflineBean> array = new ArrayList<OfflineBean>();

        for (int i = 0; i < mList.size(); i++) {
            OfflineBean entity = mList.get(i);
            if (entity.isChecked()) {
                // The state is set to 1 before the bean reaches onDeleteItem.
                entity.setState(1);
                array.add(entity);
            }
        }

        for (int i = 0; i < array.size(); i++) {
            OfflineBean entity = array.get(i);
            onDeleteItem(mList.indexOf(entity));
        }

        // Edit mode is left both here and in the action bar manager so the two stay in step.
        changeEditState(0);
        mOfflineActionBarManager.changeEditState(0);
    }

    private void dismissPopupWindow() {
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
    }

    /**
     * Reports free space on external storage, and as a side effect sets the progress bar to the
     * space in use, in MB. For example, 262144 free blocks of 4096 bytes give 1048576 KB, which is
     * 1024 MB; that is not under 1024, so the result is 1048576/1024/1024 = "1.0G". If StatFs
     * throws IllegalArgumentException, the result is "0M".
     */
    public String getAvailableSize() {

        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            float blockSize = statFs.getBlockSize();
            float blockCount = statFs.getBlockCount();
            float availableBlocks = statFs.getAvailableBlocks();
            // Used MB = (blockCount - availableBlocks) * blockSize / 1024 / 1024, the same unit
            // that getAllSize uses for the bar's max.
            offlineMemoryProgressbar.setProgress((int) ((blockSize * (blockCount - availableBlocks) / 1024 / 1024)));
            availableBlocks = availableBlocks * blockSize / 1024;
            float value;
            // From here availableBlocks holds KB, so dividing by 1024 gives MB; 1024 MB or more
            // switches to GB.
            if ((availableBlocks / 1024) < 1024) {
                value = availableBlocks / 1024;
                BigDecimal Value1 = new BigDecimal(value);
                // Rounds to two decimals, half up. Printing through doubleValue drops trailing
                // zeros, so 512.50 shows as "512.5M".
                Value1 = Value1.setScale(2, BigDecimal.ROUND_HALF_UP);
                return String.valueOf(Value1.doubleValue()) + "M";
            } else {
                value = availableBlocks / 1024 / 1024;
                BigDecimal Value1 = new BigDecimal(value);
                Value1 = Value1.setScale(2, BigDecimal.ROUND_HALF_UP);
                return String.valueOf(Value1.doubleValue()) + "G";
            }
        } catch (IllegalArgumentException e) {
            return "0M";
        }
    }

    /**
     * Reports total external storage, and sets the progress bar's max to the total in MB. For
     * example, 1000000 blocks of 4096 bytes give 4000000 KB, or 3906.25 MB, so the max becomes
     * 3906; that is 1024 MB or more, so the text is 4000000/1024/1024 = 3.8147, rounded to
     * "3.81G".
     */
    public String getAllSize() {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            float blockSize = statFs.getBlockSize();
            float blockCount = statFs.getBlockCount();
            blockCount = blockCount * blockSize / 1024;
            float value = blockCount / 1024;
            offlineMemoryProgressbar.setMax((int) value);
            if ((blockCount / 1024) < 1024) {
                blockCount = blockCount / 1024;
                BigDecimal Value1 = new BigDecimal(blockCount);
                Value1 = Value1.setScale(2, BigDecimal.ROUND_HALF_UP);
                return String.valueOf(Value1.doubleValue()) + "M";
            } else {
                blockCount = blockCount / 1024 / 1024;
                BigDecimal Value1 = new BigDecimal(blockCount);
                Value1 = Value1.setScale(2, BigDecimal.ROUND_HALF_UP);
                return String.valueOf(Value1.doubleValue()) + "G";
            }

        } catch (IllegalArgumentException e) {
            return "0M";
        }
    }

    @Override
    public void onRefresh() {
        // A pull to refresh only shows the spinner for 500 ms; no data is reloaded.
        mSwipeRefreshLayout.setRefreshing(true);
        // A separate Handler is used, so the removeCallbacksAndMessages call in changeEditState
        // cannot cancel this spinner reset.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
    }

    @Override
    public void onItemClick(int position) {
        OfflineBean bean = mList.get(position);
        //剧集条目进入子列表页面
        if (!bean.isSubVod() && !bean.isVod() && bean.getState() == 0) {
            // A series entry (neither isVod nor isSubVod) in state 0 opens its sub-list, which
            // reports sub-item changes back through onDeleteSubItem and onDownloadEndSubItem.
            OfflineSubListFragment fragment = OfflineSubListFragment.newInstance(bean);
            fragment.setOnSubItemListener(this);
            ((OfflineMainFragment) getParentFragment()).getOfflineFragmentManager().pushFragment(fragment);
            return;
        }

        //单个视频条目：切换暂停与下载
        if (bean.isVod() || bean.isSubVod()) {
            // For a single video, state 0 becomes 1 and the download is paused; state 1 or 3
            // becomes 0 and the download starts again. The row is then redrawn at the same
            // position.
            if (bean.getState() == 0) {
                bean.setState(1);
                DownloadManager.getInstance().removeDownloadingAndAddWaiting(bean);
                downloadManager.pause(bean);
                mAdapter.notifyItemChanged(position);
            } else if (bean.getState() == 1 || bean.getState() == 3) {
                bean.setState(0);
                downloadManager.startDownload(bean);
                mAdapter.notifyItemChanged(position);
            }
        }

        // State 2 opens playback by media type: "vod" goes through AuthenticationAndPlayUntil,
        // "pgvod" opens a detail page in the drag layout, and any other type is treated as a Paike
        // video.
        if (bean.getState() == 2) {
            if (bean.getMediaType() != null && bean.getMediaType().equals("vod")) {
                //vod节目，打开播放界面
                AuthenticationAndPlayUntil.handleOnVodItemClick(false, null, null, bean.getMediaType(), null, bean.getId(), bean.isSupportTopic(), bean.getTopicId(), false);

            } else if (bean.getMediaType() != null && bean.getMediaType().equals("pgvod")) {
                WatchPlayBackRelatedContentFragment streamDetailFragment = WatchPlayBackRelatedContentFragment.newInstance(bean.getStreamInfoBean());
                // An orientation of "vertical" gives a 1:1 player, and anything else gives 4:3.
                if (bean.getStreamInfoBean().getOrientation() != null && bean.getStreamInfoBean().getOrientation().equals("vertical")) {
                    HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(VideoPlayerDragLayout.VideoSize._1_1, false, streamDetailFragment);
                } else
                    HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(VideoPlayerDragLayout.VideoSize._4_3, false, streamDetailFragment);

            } else {
                PaikeVodBean paikeVodBean = bean.getPaikeVodBean();
                String useTime = paikeVodBean.getUseTime();
                // A non-blank useTime is parsed as an integer and stored one higher ("7" becomes
                // "8"). A null or blank value is left as it is.
                if (useTime != null && !useTime.trim().equals(""))
                    paikeVodBean.setUseTime("" + (Integer.parseInt(useTime) + 1));
                PaikeRelatedContentFragment streamDetailFragment = PaikeRelatedContentFragment.newInstance(paikeVodBean);
                // A media item size of "1" gives a 1:1 player, and anything else gives 16:9.
                if (paikeVodBean.getMediaItem() != null && paikeVodBean.getMediaItem().getSize() != null && paikeVodBean.getMediaItem().getSize().equals("1")) {
                    HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(VideoPlayerDragLayout.VideoSize._1_1,false,streamDetailFragment);
                } else
                    HomeConfig.getInstance().getmVideoPlayerDragLayout().showLayout(VideoPlayerDragLayout.VideoSize._16_9,false,streamDetailFragment);


            }
        }
    }

    @Override
    public void onDeleteItem(int position) {
        // -1 comes from an indexOf miss in callers such as onAllDeleteBtnClick and
        // onDeleteSubItem, and is ignored.
        if (position == -1)
            return;
        OfflineBean bean = mList.get(position);
        // A single video is set to state 5, deleted in the manager and taken out of the waiting
        // and downloading lists. Its file is deleted if present, and then its cache entry is
        // removed.
        if (bean.isVod()) {
            bean.setState(5);
            downloadManager.delete(bean);
            DownloadManager.getInstance().removeWaitingListList(bean);
            DownloadManager.getInstance().removeDownloadingList(bean);

            if (bean.getVideoPath() != null) {
                File file = new File(bean.getVideoPath());
                if (file.exists()) {
                    file.delete();
                }
            }
            //删除本地缓存
            OfflineFileCacheUtils.deleteOfflineItem(true, bean.getId());
        } else {
            // A series first takes every sub-item out of the waiting list. A second pass then sets
            // each to state 5, removes it from both lists, deletes it in the manager, and deletes
            // its cache entry and video file, before the series cache entry is removed.
            for (int i = 0; i < bean.getSubOfflineBeanList().size(); i++) {
                OfflineBean subBean = bean.getSubOfflineBeanList().get(i);
                DownloadManager.getInstance().removeWaitingListList(subBean);
            }
            for (int i = 0; i < bean.getSubOfflineBeanList().size(); i++) {
                OfflineBean subBean = bean.getSubOfflineBeanList().get(i);
                subBean.setState(5);
                DownloadManager.getInstance().removeWaitingListList(subBean);
                DownloadManager.getInstance().removeDownloadingList(subBean);
                downloadManager.delete(subBean);
                OfflineFileCacheUtils.deleteOfflineSerialSubItem(subBean);
                if (subBean.getVideoPath() != null) {
                    File file = new File(subBean.getVideoPath());
                    file.delete();
                }
            }
            //删除本地缓存
            OfflineFileCacheUtils.deleteOfflineItem(false, mList.get(position).getId());
        }

        mList.remove(position);
        // A full refresh is used because every row after the removed one changes position.
        mAdapter.notifyDataSetChanged();

        // Storage figures are recalculated after the files have been deleted.
        offlineMemoryTextView.setText(getString(R.string.offline_memory_text, getAllSize(),
                getAvailableSize()));

        // Shows the empty placeholder if this was the last entry.
        showEmptyBg();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Downloads in state 0 are paused, set to 1 and written to cache, so they show as paused
        // the next time the list is shown.
        for (int i = 0; i < downloadManager.mOnDownloadingList.size(); i++) {
            OfflineBean bean = downloadManager.mOnDownloadingList.get(i);
            if (bean.getState() == 0) {
                downloadManager.pause(bean);
                bean.setState(1);
                OfflineFileCacheUtils.saveCacheFile(bean);
            }
        }
        for (int i = 0; i < downloadManager.mOnWaitingList.size(); i++) {
            OfflineBean bean = downloadManager.mOnWaitingList.get(i);
            // Waiting entries in state 4 are set back to 1 and saved.
            if (bean.getState() == 4) {
                bean.setState(1);
                OfflineFileCacheUtils.saveCacheFile(bean);
            }
        }
        //保存排列顺次
        for (int i = 0; i < mList.size(); i++) {
            OfflineBean bean = mList.get(i);
            // Row order is saved in reverse: with 3 rows, the first gets index 2 and the last gets
            // index 0.
            bean.setIndex(mList.size() - 1 - i);
            OfflineFileCacheUtils.saveCacheFile(bean);
        }
        // The manager is released only after all states and indexes have been saved.
        downloadManager.release();
    }

    @Override
    public void onDownloadStart(OfflineBean bean) {
        // A new download can add an entry, so the list is fetched again and fully redrawn, and the
        // empty view and storage text are updated.
        mList = downloadManager.getOfflineBeanList();
        showEmptyBg();
        mAdapter.notifyDataSetChanged();
        offlineMemoryTextView.setText(getString(R.string.offline_memory_text, getAllSize(),
                getAvailableSize()));
    }

    @Override
    public void onDownloadDateChanged(OfflineBean bean) {
        mList = downloadManager.getOfflineBeanList();
        // Only the changed row is redrawn; its position is found by identity in the current list.
        mAdapter.notifyItemChanged(mList.indexOf(bean));
    }

    @Override
    public void onDownloadEnd(OfflineBean bean) {
        // A finished download is passed to removeDownloadingAndAddWaiting, its row is redrawn and
        // the storage text updated.
        DownloadManager.getInstance().removeDownloadingAndAddWaiting(bean);
        mAdapter.notifyItemChanged(mList.indexOf(bean));
        offlineMemoryTextView.setText(getString(R.string.offline_memory_text, getAllSize(),
                getAvailableSize()));
    }

    @Override
    public void onDownloadNetError(OfflineBean bean) {
        // A network error redraws the row, and then the bean goes through
        // removeDownloadingAndAddWaiting.
        mAdapter.notifyItemChanged(mList.indexOf(bean));
        DownloadManager.getInstance().removeDownloadingAndAddWaiting(bean);
    }

    @Override
    public void onDownloadNoSpaceError(OfflineBean bean) {
        // State 1 is set before the redraw so the row shows it; storage is refreshed because space
        // ran out.
        bean.setState(1);
        mAdapter.notifyItemChanged(mList.indexOf(bean));
        DownloadManager.getInstance().removeDownloadingAndAddWaiting(bean);
        offlineMemoryTextView.setText(getString(R.string.offline_memory_text, getAllSize(),
                getAvailableSize()));
    }

    /**
     * Called when a sub-item of a series is deleted in the sub-list. The series bean is saved and
     * redrawn, and once its serial count reaches 0 the whole series row is deleted through
     * onDeleteItem.
     */
    @Override
    public void onDeleteSubItem(OfflineBean bean) {
        OfflineFileCacheUtils.saveCacheFile(bean);
        mAdapter.notifyItemChanged(mList.indexOf(bean));
        if (bean.getSerialCount() == 0) {
            onDeleteItem(mList.indexOf(bean));
        }
        offlineMemoryTextView.setText(getString(R.string.offline_memory_text, getAllSize(),
                getAvailableSize()));
        showEmptyBg();
    }

    @Override
    public void onDownloadEndSubItem() {
        offlineMemoryTextView.setText(getString(R.string.offline_memory_text, getAllSize(),
                getAvailableSize()));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloadErrorItem(OfflineBean bean) {
        mAdapter.notifyItemChanged(mList.indexOf(bean));
        offlineMemoryTextView.setText(getString(R.string.offline_memory_text, getAllSize(),
                getAvailableSize()));
    }

    /**
     * A tap on the header is handled as the parent's back press.
     */
    @Override
    public void onClickHead() {
        ((OfflineMainFragment) getParentFragment()).onBackPressed();
    }

    /**
     * 显示Empty背景
     */
    private void showEmptyBg() {
        // The empty placeholder is shown only when the list has no entries, and hidden otherwise.
        if (mList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void saveOfflineData() {
        // The parent calls this from onPause for every stacked fragment. It returns early if
        // initViews has not yet set the manager or the list.
        if (downloadManager == null || downloadManager.mOnDownloadingList == null || mList == null) {
            return;
        }
        for (int i = 0; i < downloadManager.mOnDownloadingList.size(); i++) {
            OfflineBean bean = downloadManager.mOnDownloadingList.get(i);
            // Only beans in state 0 in the downloading list are saved. Unlike onDestroyView, they
            // are neither paused nor changed.
            if (bean.getState() == 0) {
                OfflineFileCacheUtils.saveCacheFile(bean);
            }
        }
    }
}
