/*
 * Shows the user's coupon exchange records as a paged list with pull-to-refresh and load-more on
 * scroll. Loading starts in onViewCreated with page 1. sendExchangeRecordRequest sends the token,
 * page number, page size and the area and cp from saved screen-switch info, and the result comes
 * back through this fragment's listener callbacks. Page 1 replaces the adapter data and sets
 * total, while later pages append. isRequesting blocks a second request while one is pending, and
 * the scroll listener derives the next page from how many items are already loaded.
 */
package com.bellanor.iptv.home.homeuser.videocoupon.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.epg.bean.BindResult;
import com.bellanor.iptv.home.homeuser.videocoupon.adapter.VideoCouponExchangeRecordItemAdapter;
import com.bellanor.iptv.home.homeuser.videocoupon.bean.CouponExchangeRecordBean;
import com.bellanor.iptv.home.homeuser.videocoupon.bean.FindCouponExchangeRecordResponseBean;
import com.bellanor.iptv.home.homeuser.videocoupon.listener.FindCouponExchangeRecordResultListener;
import com.bellanor.iptv.home.homeuser.videocoupon.request.VideoCouponRequest;
import com.bellanor.iptv.uiwidget.EmptyView;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.TokenUtil;

import java.util.ArrayList;

/**
 * Description: 观影券兑换记录fragment
 */
public class VideoCouponExchangeRecordFragment extends AbstractBaseFragment
        implements FindCouponExchangeRecordResultListener, SwipeRefreshLayout.OnRefreshListener,
        VideoCouponExchangeRecordItemAdapter.OnItemClickListener {

    private static String TAG = VideoCouponExchangeRecordFragment.class.getSimpleName();

    /**
     * Page size sent with each request; also used to derive the next page number from the loaded
     * item count.
     */
    private static int NUMBER = 12;

    private View rootView;
    private EmptyView emptyView;
    private VideoCouponExchangeRecordItemAdapter itemAdapter;
    private RecyclerView recyclerView;

    /**
     * Total record count, taken only from the page-1 response; load-more stops once the adapter
     * holds this many items.
     */
    private int total;
    private int page;
    /**
     * True from sending a request until its success or fail callback runs, or until the request is
     * dropped for missing screen-switch info.
     */
    private boolean isRequesting;

    public static VideoCouponExchangeRecordFragment newInstance() {
        return new VideoCouponExchangeRecordFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_coupon_exchange_record_layout, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyView.setEmptyData(R.string.empty_text_video_coupon_exchange_record, R.drawable.empty_image_fav);

        mSwipeRefreshLayout = (com.bellanor.iptv.uiwidget.SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        // The layout manager is created with the main activity as its context, while the adapter
        // gets the fragment's context.
        HomeActivity mainActivity = WiseTVClientApp.getInstance().getMainActivity();
        itemAdapter = new VideoCouponExchangeRecordItemAdapter(getContext());
        itemAdapter.setOnItemListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(mainActivity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(itemAdapter);
        recyclerView.addOnScrollListener(new OnCouponExchangeRecordListScrollListener());

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts every new view from the first page, with the spinner shown until the first
        // response.
        page = 1;
        isRequesting = false;
        mSwipeRefreshLayout.setRefreshing(true);
        sendExchangeRecordRequest();
    }

    private void sendExchangeRecordRequest() {
        isRequesting = true;
        String access_token = TokenUtil.getToken().getAccess_token();
        BindResult screenSwitchInfo = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
        // Without saved screen-switch info there is no area or cp to send, so no request goes out.
        // The flag and spinner are reset so that refresh and load-more still work later.
        if (screenSwitchInfo == null) {
            isRequesting = false;
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        String area = screenSwitchInfo.getArea();
        String cp = screenSwitchInfo.getCp();
        // Asynchronous: the result arrives at onFindCouponExchangeRecordSuccess or
        // onFindCouponExchangeRecordFail.
        VideoCouponRequest.findExchangeRecord(access_token, String.valueOf(page), String.valueOf(NUMBER), area, cp, this);
    }

    @Override
    public void onRefresh() {
        // A pull while a request is pending is ignored apart from stopping the spinner, which
        // keeps two responses from racing over page.
        if (isRequesting) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        sendExchangeRecordRequest();
    }

    @Override
    public void onItemClick(CouponExchangeRecordBean bean) {
        W4Log.d(TAG, "onItemClick.");
        // Expired records do nothing on click.
        if (bean.getIsExpired() == CouponExchangeRecordBean.COUPON_STATUS_IS_EXPIRE) {
            // 表示已过期, 不能点击
            return;
        }
        // 带有mobileVodId的记录暂不处理
        if (StringUtils.isEmpty(bean.getMobileVodId())) {
            // Opens the detail page with the record's contentId, title and type; the last two
            // arguments are passed empty.
            WiseTVClientApp.getInstance().getMainActivity().showEPGDetailFragment(bean.getContentId(), bean.getContentTitle(), bean.getType(), "", "");
        }
    }

    @Override
    public void onFindCouponExchangeRecordSuccess(FindCouponExchangeRecordResponseBean bean) {
        isRequesting = false;
        mSwipeRefreshLayout.setRefreshing(false);
        ArrayList<CouponExchangeRecordBean> records = bean.getRecords();
        // page still holds the number that was requested, so it tells a first load or refresh
        // apart from a load-more.
        if (page == 1) {
            // An empty first page shows the empty view and leaves total and the adapter data
            // untouched.
            if (records == null || records.size() == 0) {
                emptyView.show();
                return;
            }
            emptyView.hide();
            this.total = bean.getTotal();
            itemAdapter.refreshData(records);
        } else {
            // Appends the next page; total is not re-read here.
            itemAdapter.addData(records);
        }
    }

    @Override
    public void onFindCouponExchangeRecordFail() {
        isRequesting = false;
        mSwipeRefreshLayout.setRefreshing(false);
        // A failed first page shows the empty view. A failed later page leaves the list as it is,
        // and the next scroll to the bottom recomputes page and retries.
        if (page == 1) {
            emptyView.show();
        }
    }

    /**
     * RecyclerView的滑动监听
     * 当滑动到最低端时, 自动刷新加载更多页面的数据
     */
    class OnCouponExchangeRecordListScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Checks only once scrolling has stopped, so one fling triggers at most one load.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                // canScrollVertically(1) returning false means the list cannot move further down,
                // so the bottom is reached.
                if (!(recyclerView.canScrollVertically(1))) {

                    if (!isRequesting) {
                        if (itemAdapter.getItemCount() < total) {
                            // With 24 items loaded and total 30, this gives 24 / 12 + 1 = 3, the
                            // next page to fetch.
                            page = itemAdapter.getItemCount() / NUMBER + 1;
                            sendExchangeRecordRequest();
                        }
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

}
