/*
 * Lists the comments the current user has received in a vertical RecyclerView, with
 * pull-to-refresh and paging at the bottom. onViewCreated starts loadData, which asks UmengDataApi
 * for the first page; onRefresh reruns it, and onLoad follows the next-page URL that the last
 * reply stored in mNextPageUrl. Every reply is added to the one feedItems list the adapter shows.
 * A refresh keeps the old items on screen until its first page arrives, and only then replaces
 * them.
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
import com.bellanor.iptv.social.adapter.ReceivedCommentAdapter;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.listener.OnUserClickedListener;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.bellanor.iptv.social.view.RecycleViewDivider;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.uiwidget.EmptyView;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的评论列表
 */
public class CommentReceivedFragment extends AbstractSocialFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLvLayout.OnLoadListener {

    private View mRootView;
    private RefreshLvLayout mRefreshLayout;
    private RecyclerView mCommentRecycler;
    private ReceivedCommentAdapter mAdapter;
    private String mNextPageUrl;
    private EmptyView mEmptyView;
    /**
     * Holds every page loaded so far. Only a pull-to-refresh or a new view clears it; page loads append to it.
     */
    private List<FeedItem> feedItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with a null parent, so layout_ attributes on the layout's root are
        // ignored; the fragment manager attaches the returned view to the container.
        mRootView = inflater.inflate(R.layout.social_received_comment_fragment_layout, null);
        mRefreshLayout = (RefreshLvLayout) mRootView.findViewById(R.id.refresh_layout);
        mCommentRecycler = (RecyclerView) mRootView.findViewById(R.id.received_comment_recycler);
        mEmptyView = (EmptyView) mRootView.findViewById(R.id.empty_view);
        mEmptyView.setEmptyData(R.string.empty_text_comment, R.drawable.empty_image_message);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCommentRecycler.setLayoutManager(linearLayoutManager);
        // The divider is added before the adapter is set, with its colour resolved from
        // R.color.gray_re against the recycler's context.
        mCommentRecycler.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL, 2, ContextCompat.getColor(mCommentRecycler.getContext(),
                R.color.gray_re)));
        mAdapter = new ReceivedCommentAdapter();
        // A tap on a user casts the grandparent fragment to SocialMainFragment, so this fragment
        // must sit two levels below one, or the cast throws ClassCastException.
        mAdapter.setOnUserClickedListener(new OnUserClickedListener() {
            @Override
            public void onUserClicked(CommUser user) {
                ((SocialMainFragment) getParentFragment().getParentFragment()).goToAttentionFragment(user);
            }
        });
        mCommentRecycler.setAdapter(mAdapter);
        // This fragment serves both callbacks: onLoad for the next page and onRefresh for a
        // pull-down.
        mRefreshLayout.setOnLoadListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list field outlives the view, so a rebuilt view starts empty instead of adding the
        // first page again onto the items kept from before.
        feedItems.clear();
        loadData(false);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    /**
     * Fetches the first page without touching the list until a reply arrives. For example, with 20
     * items shown, a refresh keeps all 20 visible while the request runs. A 10-item reply then
     * leaves exactly 10. A failure keeps the 20 but still shows the empty view.
     */
    private void loadData(final boolean isRefresh) {
        // The spinner is shown for the first load as well as for a refresh, and either callback
        // turns it off.
        mRefreshLayout.setRefreshing(true);
        UmengDataApi.getInstance().getReceivedComments(new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> responseBean) {
                mRefreshLayout.setRefreshing(false);
                if (isRefresh) {
                    // The list is emptied only when the refresh succeeds, so its first page
                    // replaces the old items.
                    feedItems.clear();
                }
                // For the first load this appends to the list that onViewCreated cleared.
                feedItems.addAll(responseBean.getData());
                // Saved for onLoad, and replaced by each successful first-page or next-page reply.
                mNextPageUrl = responseBean.getNextPageUrl();
                mAdapter.setFeeds(feedItems);
                // The empty view is shown only when the accumulated list is empty after the reply.
                showEmptyView(feedItems.size() == 0);
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setRefreshing(false);
                // On failure the empty view is shown even if earlier items are still listed.
                showEmptyView(true);
            }
        });
    }

    @Override
    public void onLoad() {
        // Requests the page at the URL from the latest successful reply, and the loading state is
        // cleared whether the request succeeds or fails.
        UmengDataApi.getInstance().getNextPageFeedComment(mNextPageUrl, new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> responseBean) {
                mRefreshLayout.setLoading(false);
                mNextPageUrl = responseBean.getNextPageUrl();
                feedItems.addAll(responseBean.getData());
                // Only the adapter is notified, so page loads leave the empty view as it was.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setLoading(false);
            }
        });
    }

    /**
     * Shows the empty view when isEmpty is true, and otherwise sets it to GONE so it takes no
     * layout space.
     */
    private void showEmptyView(boolean isEmpty) {
        if (isEmpty) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * No activity results are handled.
     */
    @Override
    public void onActivityResultForSocial(int requestCode, int resultCode, Intent data) {

    }
}
