/*
 * Shows the user's private message sessions in a RecyclerView with pull-to-refresh and load-more
 * paging. onViewCreated and onRefresh call loadData(true), which puts the first page into
 * mNotification and stores mNextPageUrl; onLoad passes that URL back to append the next page to
 * the same list. Tapping a session asks the parent SocialMainFragment to open a chat with that
 * session's user and sets the session's unread count to "0" on the device only. The fragment has
 * to be hosted by a SocialMainFragment, because initActionBar and the click handler cast
 * getParentFragment() to that type.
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
import com.bellanor.iptv.social.adapter.PrivateMessageAdapter;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.manager.SocialActionBarManager;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.bellanor.iptv.social.view.RecycleViewDivider;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.uiwidget.EmptyView;
import com.umeng.comm.core.beans.MessageSession;

import java.util.ArrayList;
import java.util.List;

public class PrivateMessageFragment extends AbstractSocialFragment implements
        SwipeRefreshLayout.OnRefreshListener, RefreshLvLayout.OnLoadListener {

    private RecyclerView mNotificationList;
    private PrivateMessageAdapter mAdapter = null;
    /**
     * Sessions in display order across all loaded pages; loadData clears it on refresh, and both
     * loadData and onLoad append to it.
     */
    private List<MessageSession> mNotification = new ArrayList<>();
    private View mRootView;
    /**
     * 空数据提示UI
     */
    private EmptyView mEmptyView;
    /**
     * Paging cursor returned with the most recent successful page; onLoad sends it back to fetch
     * the following page, and every successful load overwrites it.
     */
    private String mNextPageUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.social_private_message_fragment, container, false);
        mNotificationList = mRootView.findViewById(R.id.feed_list_recycler);
        // mRefreshLayout is inherited rather than declared here; both listeners below are
        // registered on it, so one widget drives pull-to-refresh (onRefresh) and load-more
        // (onLoad).
        mRefreshLayout = mRootView.findViewById(R.id.refresh_layout);
        mEmptyView = (EmptyView) mRootView.findViewById(R.id.empty_private_msg);
        mEmptyView.setEmptyData(R.string.empty_text_comment,
                R.drawable.empty_image_message);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mNotificationList.setLayoutManager(linearLayoutManager);
        mNotificationList.addItemDecoration(new RecycleViewDivider(getActivity(),
                LinearLayoutManager.HORIZONTAL, 2,
                ContextCompat.getColor(mNotificationList.getContext(), R.color.gray_re)));
        mAdapter = new PrivateMessageAdapter();
        mAdapter.setOnItemClick(new PrivateMessageAdapter.onMessageItemClicked() {
            @Override
            public void onClick(int Position, MessageSession messageSession) {
                ((SocialMainFragment) getParentFragment()).
                        showMessageChatFragment(messageSession.user);
                // Position is used as an index into mNotification, so adapter positions must match
                // this list's order; the unread count is cleared locally as the string "0" and the
                // whole list is redrawn.
                mNotification.get(Position).unReadConut = "0";
                mAdapter.notifyDataSetChanged();
            }
        });
        mNotificationList.setAdapter(mAdapter);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests the first page before the parent's action bar is configured; the request
        // completes later through its callbacks.
        loadData(true);
        initActionBar();
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    /**
     * A refresh clears the list when the first page arrives, so that page replaces the old entries.
     * With isRefresh false, results are appended to whatever the list already holds.
     */
    private void loadData(final boolean isRefresh) {
        // The spinner is turned on before the request, and both callbacks turn it off again.
        mRefreshLayout.setRefreshing(true);
        // 获取第一页的私信会话
        UmengDataApi.getInstance().getPrivateMessage(new UmengDataApi.OnFetchResultListener<List<MessageSession>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<MessageSession>> responseBean) {
                mRefreshLayout.setRefreshing(false);
                // The list is cleared only after the new page has arrived, so old sessions stay
                // visible while a refresh is in flight.
                if (isRefresh) {
                    mNotification.clear();
                }
                mNotification.addAll(responseBean.getData());
                mNextPageUrl = responseBean.getNextPageUrl();
                mAdapter.setData(mNotification);
                // For example, a refresh that returns zero sessions leaves mNotification empty, so
                // size() is 0 and the empty view is shown.
                showEmptyView(mNotification.size() == 0);
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setRefreshing(false);
                // On failure the list is left as it is, but the empty view is made visible
                // whatever the list still holds.
                showEmptyView(true);
            }
        });
    }

    @Override
    public void initActionBar() {
        final SocialMainFragment umengSocialMainFragment = (SocialMainFragment) getParentFragment();
        SocialActionBarManager actionBarManager = umengSocialMainFragment.getSocialActionBarManager();
        actionBarManager.setMode(SocialActionBarManager.SocialActionBarEnum.ACTIONBAR_SOCIAL_MODE_MESSAGE);
        actionBarManager.setTitle("管理员私信");
        actionBarManager.updateView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the message mode and title are re-applied to the
        // parent's action bar.
        if (!hidden) {
            initActionBar();
        }
    }

    @Override
    public void onLoad() {
        // Appends the page at mNextPageUrl without clearing the list and without touching the
        // empty view; only the load-more indicator is reset.
        UmengDataApi.getInstance().getNextPagePrivateMessage(mNextPageUrl, new UmengDataApi.OnFetchResultListener<List<MessageSession>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<MessageSession>> t) {
                mRefreshLayout.setLoading(false);
                mNotification.addAll(t.getData());
                mNextPageUrl = t.getNextPageUrl();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setLoading(false);
            }
        });
    }

    @Override
    public void onActivityResultForSocial(int requestCode, int resultCode, Intent data) {

    }

    private void showEmptyView(boolean show) {
        if (show) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }
}
