/*
 * Shows the user's reserved programmes in a list with swipe-to-refresh and an edit mode for bulk
 * deletion. The toolbar's edit button calls handleDeletePopWindow, which opens a bottom popup,
 * shows the row checkboxes and adds a blank list footer. Tapping rows toggles each bean's checked
 * flag, and the popup's buttons check or clear all rows or delete the checked ones. Deletion
 * cancels each alarm through ScheduleProgramManager before dropping its table row. While the page
 * is visible the fragment is registered with ScheduleSubscriberManager, whose update callback
 * reloads the adapter and re-evaluates the empty view.
 */
package com.bellanor.iptv.home.homeuser.schedule.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.bellanor.iptv.home.homeuser.schedule.adapter.ScheduleListAdapter;
import com.bellanor.iptv.home.homeuser.schedule.database.DBResultProgramBean;
import com.bellanor.iptv.home.homeuser.schedule.database.OnlineScheduleTableUtils;
import com.bellanor.iptv.home.homeuser.schedule.manager.ScheduleProgramManager;
import com.bellanor.iptv.home.homeuser.schedule.observer.ScheduleObserver;
import com.bellanor.iptv.home.homeuser.schedule.observer.ScheduleSubscriberManager;
import com.bellanor.iptv.uiwidget.EmptyView;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class ScheduleMainFragment extends AbstractBaseFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ScheduleObserver {

    View rootView;
    private Activity activity;
    MaterialMenuView backBtn;
    TextView editBtn;
    TextView actionBarTitleTv;
    EmptyView emptyView;

    FavoriteSelectDeletePopupWindow menuWindow;

    /**
     * These three flags each record the next action: true means the next call shows the popup,
     * checks every row or shows the checkboxes, and each method flips its flag after acting.
     */
    boolean isPopShow = true;
    boolean isChooseAll = true;
    boolean isShowChoose = true;

    ListView scheduleList;
    /**
     * A blank 150 px footer that is attached only while the edit popup is open, giving the list
     * extra room at its end.
     */
    View footerBlankView;
    ScheduleListAdapter scheduleListAdapter;

    /**
     * 统计界面打开关闭
     */
    private WiseTv4AnalyticsUtils.onPageStateChanged mPageStateCollecter;

    public static ScheduleMainFragment newInstance() {
        return new ScheduleMainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause bracket both the analytics page timing and the schedule subscription,
        // so update() callbacks stop while the page is paused.
        WiseTv4AnalyticsUtils.onPageStateChanged.onStart();
        ScheduleSubscriberManager.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        WiseTv4AnalyticsUtils.onPageStateChanged.onEnd();
        ScheduleSubscriberManager.getInstance().unRegister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.schedule_fragment_layout, container, false);
        mPageStateCollecter = new WiseTv4AnalyticsUtils.onPageStateChanged("频道预订页面");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initActionBar();
    }

    private void initView(View view) {
        emptyView = (EmptyView) rootView.findViewById(R.id.empty_schedule);
        emptyView.setEmptyData(R.string.empty_text_revert, R.drawable.empty_image_reserved);
        scheduleList = (ListView) view.findViewById(R.id.schedule_list);
        footerBlankView = new View(getActivity());
        footerBlankView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,150));
        // Adding the footer before setAdapter makes ListView wrap the adapter, so the footer can
        // be added again later; before API 19 footers could only be added before an adapter was
        // set. It is removed straight away because edit mode starts closed.
        scheduleList.addFooterView(footerBlankView);
        scheduleListAdapter = new ScheduleListAdapter(getActivity());
        scheduleList.setAdapter(scheduleListAdapter);
        scheduleList.removeFooterView(footerBlankView);

        mSwipeRefreshLayout = (com.bellanor.iptv.uiwidget.SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The popup gets this fragment as its click listener, which is why onClick also handles
        // all_check_btn and all_delete_btn.
        menuWindow = new FavoriteSelectDeletePopupWindow(getActivity(),
                this);
        scheduleList.setOnItemClickListener(this);
        scheduleListAdapter.refershData();
        showNoDataBg();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void initActionBar() {
        // The toolbar is a shared app-wide instance, so its custom layout and listeners are
        // rebuilt here, and again each time onHiddenChanged shows this fragment.
        AppToolbarManager.getInstance().initToolBar(
                WiseTVClientApp.getInstance().getMainActivity(),
                R.layout.action_bar_display_fav);
        View mToolBarView = AppToolbarManager.getInstance().getCustomView();
        if (!AppToolbarManager.getInstance().getToolBar().isShown())
            AppToolbarManager.getInstance().showToolbar();
        if (getActivity() != null)
            getActivity().findViewById(R.id.top_view).setVisibility(
                    View.VISIBLE);
        backBtn = (MaterialMenuView) mToolBarView.findViewById(R.id.fav_back_btn);
        backBtn.setState(MaterialMenuDrawable.IconState.ARROW);
        editBtn = (TextView) mToolBarView.findViewById(R.id.fav_edit_btn);
        actionBarTitleTv = (TextView) mToolBarView.findViewById(R.id.action_bar_title_tv);
        actionBarTitleTv.setText("节目预定");
        backBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);
    }

    /**
     * Shows the empty view when the adapter has no rows; it is called after every reload so it
     * follows deletions and observer updates.
     */
    protected void showNoDataBg() {
        if (scheduleListAdapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // With the popup open, the back arrow first leaves edit mode; the popup is then
            // dismissed, so onBackPressed falls through to the base class and the page is left as
            // well.
            case R.id.fav_back_btn:
                if (menuWindow.isShowing())
                    handleDeletePopWindow();
                this.onBackPressed();
                break;
            case R.id.fav_edit_btn:
                handleDeletePopWindow();
                break;
            case R.id.all_check_btn:
                chooseScheduleCheck();
                break;
            // Checked rows are deleted first, then edit mode is closed, which also clears every
            // checkbox.
            case R.id.all_delete_btn:
                deleteSchedules(scheduleListAdapter);
                handleDeletePopWindow();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The guard skips the blank footer: with 3 schedules the footer sits at position 3, which
        // equals getCount() and is ignored.
        if (scheduleListAdapter.getCount() == 0
                || position >= scheduleListAdapter.getCount())
            return;
        DBResultProgramBean vlcProgramBean = scheduleListAdapter
                .getItem(position);
        // Flips the bean's isChecked flag between 0 and 1 in place, whether or not edit mode is
        // on; deleteSchedules later reads exactly these flags.
        if (vlcProgramBean.getIsChecked() == 0) {
            vlcProgramBean.setIsChecked(1);
        } else {
            vlcProgramBean.setIsChecked(0);
        }
        scheduleListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Switching fragments with hide and show does not pause them, so the toolbar, data and
        // subscription are restored or dropped here as well.
        if (!hidden) {
            initActionBar();
            scheduleListAdapter.refershData();
            showNoDataBg();
            ScheduleSubscriberManager.getInstance().register(this);
        } else {
            ScheduleSubscriberManager.getInstance().unRegister(this);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true in both branches, so the caller treats back as consumed either way.
        if (menuWindow.isShowing()) {
            handleDeletePopWindow();
        } else {
            super.onBackPressed();
        }
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes edit mode so the popup window does not stay up after the fragment detaches.
        if (menuWindow.isShowing())
            handleDeletePopWindow();
    }

    /**
     * Enters or leaves edit mode depending on isPopShow. Both branches call chooseSchedule once,
     * so isShowChoose flips in step with isPopShow. Afterwards all checks are cleared and
     * isChooseAll is reset, so the next select-all checks every row.
     */
    public void handleDeletePopWindow() {
        if (isPopShow) {
            scheduleList.addFooterView(footerBlankView);
            // On API 18 and below the adapter is set again after the footer is added, so the list
            // rebuilds with it.
            if (Build.VERSION.SDK_INT <= 18) {
                scheduleList.setAdapter(scheduleListAdapter);
            }
            chooseSchedule();
            menuWindow.showAtLocation(
                    (View) getActivity().findViewById(R.id.schedule_list),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            editBtn.setText("完成");
        } else {
            scheduleList.removeFooterView(footerBlankView);
            chooseSchedule();
            menuWindow.dismiss();
            editBtn.setText("编辑");
        }
        scheduleListAdapter.checkBoxSchedules(false);
        scheduleListAdapter.notifyDataSetChanged();
        isChooseAll = true;
        isPopShow = !isPopShow;
    }


    public void chooseSchedule() {
        if (isShowChoose) {
            scheduleListAdapter.showCheckBoxSchedules(true);
        } else {
            scheduleListAdapter.showCheckBoxSchedules(false);
        }
        isShowChoose = !isShowChoose;
    }

    /**
     * Select-all toggle: the first press checks every row and the second clears them;
     * handleDeletePopWindow resets it to the checking state.
     */
    public void chooseScheduleCheck() {
        if (isChooseAll) {
            scheduleListAdapter.checkBoxSchedules(true);
        } else {
            scheduleListAdapter.checkBoxSchedules(false);
        }
        isChooseAll = !isChooseAll;
    }

    /**
     * Walks a copy of the adapter's list. For each bean with isChecked 1 it cancels the armed
     * alarm and then removes the table row, and at the end it reloads the adapter from storage.
     */
    public void deleteSchedules(final ScheduleListAdapter eListAdapter) {
        List<DBResultProgramBean> tempList = new ArrayList<>();
        tempList.addAll(eListAdapter.getDbResultProgramBeanList());

        for (DBResultProgramBean elist : tempList) {
            if (elist.getIsChecked() == 1) {
                ScheduleProgramManager.getInstance(WiseTVClientApp.getInstance().getApplicationContext()).cancelSchedule(elist.getProgramId());
                OnlineScheduleTableUtils.getInstance().removeScheduleProgram(elist.getProgramId());
            }
        }

        eListAdapter.refershData();
        showNoDataBg();
    }

    @Override
    public void onRefresh() {
        // The reload waits 500 ms on a Handler of the calling UI thread before stopping the
        // spinner, so the refresh indicator stays visible briefly even when the reload is instant.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scheduleListAdapter.refershData();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
    }

    @Override
    public void update() {
        // Observer callback from ScheduleSubscriberManager; the null check covers a callback that
        // arrives before initView has created the adapter.
        if (scheduleListAdapter != null) {
            scheduleListAdapter.refershData();
            showNoDataBg();
        }

    }
}
