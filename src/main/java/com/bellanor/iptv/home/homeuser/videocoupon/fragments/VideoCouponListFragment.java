/*
 * Shows the coupons the user holds as a paged list with pull-to-refresh, load-more on scroll and a
 * button that opens the invite page. onViewCreated loads page 1. sendFindCouponRequest sends the
 * token, page and page size, and wraps the response in an anonymous listener. That listener
 * forwards the response to this fragment's own callbacks only if no newer request was sent in
 * between. Page 1 replaces the adapter data and sets total, later pages append, and clicking a
 * coupon opens its category unless it is expired or used.
 */
package com.bellanor.iptv.home.homeuser.videocoupon.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.videocoupon.adapter.VideoCouponListItemAdapter;
import com.bellanor.iptv.home.homeuser.videocoupon.bean.CouponBean;
import com.bellanor.iptv.home.homeuser.videocoupon.bean.FindUserCouponResponseBean;
import com.bellanor.iptv.home.homeuser.videocoupon.listener.FindUserCouponResultListener;
import com.bellanor.iptv.home.homeuser.videocoupon.request.VideoCouponRequest;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.TokenUtil;

import java.util.ArrayList;

/**
 * Description: 当前已持有的观影券列表
 */
public class VideoCouponListFragment extends AbstractBaseFragment
        implements FindUserCouponResultListener, SwipeRefreshLayout.OnRefreshListener, VideoCouponListItemAdapter.OnItemClickListener, View.OnClickListener {

    private static String TAG = VideoCouponListFragment.class.getSimpleName();

    /**
     * Page size sent with each request, and the divisor for the next-page calculation.
     */
    private static int NUMBER = 12;

    private View rootView;
    private VideoCouponListItemAdapter itemAdapter;
    private RecyclerView recyclerView;
    private TextView moreTextView;
    /**
     * Plain layout shown when the first page comes back empty or fails.
     */
    private RelativeLayout emptyView;

    private int total;
    private int page;
    private boolean isRequesting;
    /**
     * Counter of sent requests; only the response whose number matches the latest value is
     * delivered, so older responses are dropped.
     */
    private int requestSeq;

    public static VideoCouponListFragment newInstance() {
        return new VideoCouponListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_coupon_list_layout, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        emptyView = rootView.findViewById(R.id.empty_view);

        moreTextView = rootView.findViewById(R.id.more_text_view);
        moreTextView.setOnClickListener(this);

        mSwipeRefreshLayout = (com.bellanor.iptv.uiwidget.SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        HomeActivity mainActivity = WiseTVClientApp.getInstance().getMainActivity();
        itemAdapter = new VideoCouponListItemAdapter(getContext());
        itemAdapter.setOnItemListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(mainActivity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(itemAdapter);
        recyclerView.addOnScrollListener(new OnCouponListScrollListener());

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        page = 1;
        isRequesting = false;
        mSwipeRefreshLayout.setRefreshing(true);
        sendFindCouponRequest();
    }

    /**
     * Unlike the exchange record list, a pull while a request is pending is allowed: it sends a
     * new page-1 request, and requestSeq drops the older response. isRequesting stays true until
     * the new response returns, which also blocks load-more in the meantime.
     */
    @Override
    public void onRefresh() {
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        sendFindCouponRequest();
    }

    @Override
    public void onClick(View v) {
        // Opens the invite page from the more button.
        if (v.getId() == R.id.more_text_view) {
            // 更多按钮被点击
            WiseTVClientApp.getInstance().getMainActivity().showVideoCouponInviteFragment();
        }
    }

    @Override
    public void onItemClick(CouponBean bean) {
        W4Log.d(TAG, "onItemClick");
        // Both constants equal 1, so an isExpired of 1 or a status of 1 makes the click only log.
        // A value of 0 in both lets the click through to the category page.
        if (bean.getIsExpired() == CouponBean.COUPON_STATUS_IS_EXPIRED || bean.getStatus() == CouponBean.COUPON_STATUS_IS_USED) {
            // 优惠券已使用或已过期, 暂不处理
            W4Log.d(TAG, "coupon has expired or used");
        } else {
            // 优惠券未使用未过期,点击之后跳转到分类内容列表
            WiseTVClientApp.getInstance().getMainActivity().showEPGVodCategoryFragment(bean.getCategoryId());
        }
    }


    private void sendFindCouponRequest() {
        isRequesting = true;
        // Captured per request, and the anonymous callbacks compare it with requestSeq when the
        // response arrives. For example, a load-more sends seq 3 and a refresh then sends seq 4.
        // The late page response with seq 3 is then discarded and cannot append to the refreshed
        // list.
        final int seq = ++requestSeq;
        String access_token = TokenUtil.getToken().getAccess_token();
        // Asynchronous; the fragment's own onRequestFindUserCoupon callbacks run only through this
        // wrapper, and only when the sequence matches.
        VideoCouponRequest.findUserCoupon(access_token, String.valueOf(page), String.valueOf(NUMBER), new FindUserCouponResultListener() {
            @Override
            public void onRequestFindUserCouponSuccess(FindUserCouponResponseBean bean) {
                if (seq == requestSeq) {
                    VideoCouponListFragment.this.onRequestFindUserCouponSuccess(bean);
                }
            }

            @Override
            public void onRequestFindUserCouponFail() {
                if (seq == requestSeq) {
                    VideoCouponListFragment.this.onRequestFindUserCouponFail();
                }
            }
        });
    }


    @Override
    public void onRequestFindUserCouponSuccess(FindUserCouponResponseBean bean) {
        isRequesting = false;
        mSwipeRefreshLayout.setRefreshing(false);
        ArrayList<CouponBean> conpous = bean.getConpous();
        // page holds the number of the request just answered, telling a first load or refresh
        // apart from a load-more.
        if (page == 1) {
            // Empty first page: show the empty layout and keep the previous total and adapter
            // data.
            if (conpous == null || conpous.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            emptyView.setVisibility(View.GONE);
            this.total = bean.getTotal();
            itemAdapter.refreshData(conpous);
        } else {
            // Appends the next page without updating total.
            itemAdapter.addData(conpous);
        }
    }

    @Override
    public void onRequestFindUserCouponFail() {
        isRequesting = false;
        mSwipeRefreshLayout.setRefreshing(false);
        // Only a failed first page shows the empty layout. A failed later page keeps the list, and
        // a later scroll to the bottom retries it.
        if (page == 1) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * RecyclerView的滑动监听
     * 当滑动到最低端时, 自动刷新加载更多页面的数据
     */
    class OnCouponListScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Waits for scrolling to stop, so one gesture triggers at most one load.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                // Bottom reached: the list cannot scroll further down.
                if (!(recyclerView.canScrollVertically(1))) {

                    if (!isRequesting) {
                        if (itemAdapter.getItemCount() < total) {
                            // With 12 items loaded and total 20, this gives 12 / 12 + 1 = 2.
                            page = itemAdapter.getItemCount() / NUMBER + 1;
                            sendFindCouponRequest();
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
