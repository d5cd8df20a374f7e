/*
 * Shows the hot feeds for a single period, given as a day count in the "key-Day" argument that
 * newInstance sets, in a RecyclerView with pull-to-refresh and load-more. onViewCreated fetches
 * the first page, onRefresh fetches it again and replaces the list, and onLoad appends the page at
 * mNextPageUrl; all three share mRecommends and mNextPageUrl. Clicks on a feed, location, user,
 * image or comment are forwarded to the SocialMainFragment two levels up, so this fragment must be
 * the child of a fragment that is itself a child of SocialMainFragment.
 */
package com.bellanor.iptv.social.fragment;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.adapter.FeedItemAdapter;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.listener.OnCommentClickedListener;
import com.bellanor.iptv.social.listener.OnFeedImageClickedListener;
import com.bellanor.iptv.social.listener.OnFeedItemClickedListener;
import com.bellanor.iptv.social.listener.OnLocationClickedListener;
import com.bellanor.iptv.social.listener.OnUserClickedListener;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.bellanor.iptv.social.view.RecycleViewDivider;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.uiwidget.EmptyView;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class RecommendFeedItemFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLvLayout.OnLoadListener {

    private RecyclerView mRecommendList;
    /*包含下拉刷新和上拉加载更多的自定义控件 */
    private RefreshLvLayout mRefreshLayout;
    private FeedItemAdapter mAdapter = null;
    /**
     * Feeds in display order across all loaded pages; the same list object is handed to the
     * adapter through setItemsData.
     */
    private List<FeedItem> mRecommends = new ArrayList<>();
    /**
     * Paging cursor from the most recent successful response; onLoad passes it back to fetch the
     * next page.
     */
    private String mNextPageUrl;
    /**
     * 空数据提示UI
     */
    private EmptyView mEmptyView;
    /**
     * Day count read from the arguments in onViewCreated and reused by onRefresh, so both request
     * the same period.
     */
    private int mDay;
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.social_recommend_feed_fragment, container, false);
        mRecommendList = (RecyclerView) mRootView.findViewById(R.id.recommend_feed_list_recycler);
        mRefreshLayout = (RefreshLvLayout) mRootView.findViewById(R.id.refresh_layout);
        mEmptyView = (EmptyView) mRootView.findViewById(R.id.empty_view);
        mEmptyView.setEmptyData(R.string.empty_text_no_feed, -1);
        mRefreshLayout.setOnLoadListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecommendList.setLayoutManager(linearLayoutManager);
        // Draws a 20-unit gray divider between feeds, and with setDrawTopDivider also one above
        // the first feed.
        RecycleViewDivider divider = new RecycleViewDivider(getActivity(),
                LinearLayoutManager.HORIZONTAL, 20,
                ContextCompat.getColor(mRecommendList.getContext(), R.color.gray_re));
        divider.setDrawTopDivider(true);
        mRecommendList.addItemDecoration(divider);
        mAdapter = new FeedItemAdapter();
        mAdapter.setOnFeedItemClickedListener(new OnFeedItemClickedListener() {
            @Override
            public void onFeedItemClicked(FeedItem feedItem, int position) {
                ((SocialMainFragment) getParentFragment().getParentFragment()).showFeedDetailFragment(feedItem);
            }
        });

        mAdapter.setOnLocationClickedListener(new OnLocationClickedListener() {
            @Override
            public void onLocationClicked(Location location, FeedItem feedItem) {
                ((SocialMainFragment) getParentFragment().getParentFragment()).showLocationFeedFragment(location, feedItem);
            }
        });
        mAdapter.setOnUserClickedListener(new OnUserClickedListener() {
            @Override
            public void onUserClicked(CommUser commUser) {
                ((SocialMainFragment) getParentFragment().getParentFragment()).goToAttentionFragment(commUser);
            }
        });

        mAdapter.setOnFeedImageClickedListener(new OnFeedImageClickedListener() {
            @Override
            public void onClickImage(List<ImageItem> list, int position) {
                ((SocialMainFragment) getParentFragment().getParentFragment()).jumpToImageBrowser(list, position);
            }
        });

        mAdapter.setOnCommentClickListener(new OnCommentClickedListener() {
            @Override
            public void onClickComment(FeedItem feedItem) {
                ((SocialMainFragment) getParentFragment().getParentFragment()).showCommentEditActivity(null, feedItem, "");
            }
        });

        mRecommendList.setAdapter(mAdapter);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is a field and outlives the view, so it is cleared here to stop a re-created
        // view from appending to feeds left by an earlier one.
        mRecommends.clear();
        // getArguments() is only non-null when the fragment was built through newInstance.
        mDay = getArguments().getInt("key-Day");
        UmengDataApi.getInstance().fetchHotestFeeds(mDay, 0, new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> t) {
                mRecommends.addAll(t.getData());
                mNextPageUrl = t.getNextPageUrl();
                mAdapter.setItemsData(mRecommends);
                /* 空数据显示提示 */
                if (mRecommends.size() == 0) {
                    mEmptyView.show();
                } else {
                    mEmptyView.hide();
                }
            }

            @Override
            public void onResultFailed() {
                // On failure the list is kept, and the empty view is shown only if nothing has
                // been loaded yet.
                if (mRecommends.size() == 0)

                {
                    mEmptyView.show();
                } else

                {
                    mEmptyView.hide();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Both callbacks turn the spinner off again.
        mRefreshLayout.setRefreshing(true);
        UmengDataApi.getInstance().fetchHotestFeeds(mDay, 0, new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> t) {
                // Cleared only on success, so a failed refresh leaves the previous feeds on
                // screen.
                mRecommends.clear();
                mRefreshLayout.setRefreshing(false);
                mRecommends.addAll(t.getData());
                mNextPageUrl = t.getNextPageUrl();
                mAdapter.setItemsData(mRecommends);
                /* 空数据显示提示 */
                if (mRecommends.size() == 0) {
                    mEmptyView.show();
                } else {
                    mEmptyView.hide();
                }
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setRefreshing(false);
                if (mRecommends.size() == 0) {
                    mEmptyView.show();
                } else {
                    mEmptyView.hide();
                }
            }
        });
    }

    @Override
    public void onLoad() {
        // Appends the next page and redraws; the empty view is not updated here.
        UmengDataApi.getInstance().getNextPageFeed(mNextPageUrl, new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> t) {
                mRefreshLayout.setLoading(false);
                mRecommends.addAll(t.getData());
                mNextPageUrl = t.getNextPageUrl();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setLoading(false);
            }
        });
    }

    /**
     * RecommendFeedFragment calls this with 1, 7 and 30; onViewCreated reads the value back under
     * the same "key-Day" key.
     */
    public static RecommendFeedItemFragment newInstance(int day) {
        RecommendFeedItemFragment recommendFeedItemFragment = new RecommendFeedItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key-Day", day);
        recommendFeedItemFragment.setArguments(bundle);
        return recommendFeedItemFragment;
    }
}
