/*
 * Lists system notifications with pull-to-refresh and load-more, and shows an empty view when
 * there is nothing to list. The first load and every refresh both go through loadData, which
 * clears the list and fetches the first page. onLoad appends the next page, using the URL kept
 * from the previous response. The list, the next-page URL and the refresh layout's spinners are
 * shared state that these callbacks update in turn.
 */
package com.bellanor.iptv.social.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.adapter.NotificationAdapter;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.manager.SocialActionBarManager;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.bellanor.iptv.social.view.RecycleViewDivider;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.uiwidget.EmptyView;
import com.umeng.comm.core.beans.Notification;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知界面
 */
public class NotificationFragment extends AbstractSocialFragment implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLvLayout.OnLoadListener {

    private RecyclerView mNotificationList;
    private EmptyView mEmptyView;
    private NotificationAdapter mAdapter;
    /**
     * Next-page URL from the latest first-page or page-load response; only onLoad reads it.
     */
    private String mNextPageUrl;
    /**
     * loadData refills this list and onLoad appends to it; after a first-page load, its size
     * decides whether the empty view shows.
     */
    private List<Notification> mNotification = new ArrayList<Notification>();
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.social_system_notification_fragment, container, false);
        mNotificationList = mRootView.findViewById(R.id.feed_list_recycler);
        mRefreshLayout = mRootView.findViewById(R.id.refresh_layout);
        mEmptyView = mRootView.findViewById(R.id.empty_notification);
        // The empty view's text and image are set once here; afterwards only its visibility
        // changes.
        mEmptyView.setEmptyData(R.string.empty_text_comment, R.drawable.empty_image_message);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mNotificationList.setLayoutManager(linearLayoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(getActivity(), 0, 2,
                ContextCompat.getColor(mNotificationList.getContext(), R.color.gray_re));
        mNotificationList.addItemDecoration(divider);
        mAdapter = new NotificationAdapter();
        mNotificationList.setAdapter(mAdapter);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load clears the list too, as a recreated view keeps the fragment's list.
        loadData(true);
        initActionBar();
    }

    @Override
    public void onActivityResultForSocial(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onRefresh() {
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        // The spinner is turned on here as well as by the pull gesture, so the first load from
        // onViewCreated also shows it.
        mRefreshLayout.setRefreshing(true);
        if (isRefresh) {
            // Clearing and notifying before the request empties the screen at once, so stale
            // notifications are not left visible while the first page loads; both callers in this
            // class pass true.
            mNotification.clear();
            mAdapter.notifyDataSetChanged();
        }
        UmengDataApi.getInstance().getSystemNotifications(new UmengDataApi.OnFetchResultListener<List<Notification>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<Notification>> listResponseBean) {
                mRefreshLayout.setRefreshing(false);
                mNotification.addAll(listResponseBean.getData());
                mNextPageUrl = listResponseBean.getNextPageUrl();
                mAdapter.setData(mNotification);
                // On success the empty view follows the list: an empty first page shows it, and
                // any item hides it.
                showEmptyView(mNotification.size() == 0);
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setRefreshing(false);
                // On failure the empty view is shown outright; because loadData clears the list
                // first for both callers here, the list is empty at that point.
                showEmptyView(true);
            }
        });
    }

    @Override
    public void initActionBar() {
        SocialActionBarManager actionBarManager = ((SocialMainFragment) getParentFragment()).getSocialActionBarManager();
        actionBarManager.setMode(SocialActionBarManager.SocialActionBarEnum.ACTIONBAR_SOCIAL_MODE_MESSAGE);
        actionBarManager.setTitle("通知");
        actionBarManager.updateView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initActionBar();
        }
    }

    @Override
    public void onLoad() {
        UmengDataApi.getInstance().getNextPageNotification(mNextPageUrl, new UmengDataApi.OnFetchResultListener<List<Notification>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<Notification>> listResponseBean) {
                // 获取接口中的返回数据，以及下一页的URL，并加载到列表中，显示
                mRefreshLayout.setLoading(false);
                mNotification.addAll(listResponseBean.getData());
                mNextPageUrl = listResponseBean.getNextPageUrl();
                // This only notifies the adapter, so the appended items appear through the
                // mNotification list that setData was given.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResultFailed() {
                // 回调中的操作是，停止加载的进度条显示与隐藏
                mRefreshLayout.setLoading(false);
            }
        });
    }

    private void showEmptyView(boolean flag) {
        if (flag) {
            // GONE rather than INVISIBLE, so the hidden empty view takes no space in the layout.
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

}
