/*
 * Shows a vertical list of recommended feed items fetched through UmengDataApi, with
 * swipe-to-refresh and paged loading. onViewCreated fetches the first page, onRefresh replaces the
 * whole list with a fresh first page, and onLoad appends the page found at mNextPageUrl. Every
 * successful fetch stores the next-page URL that the following onLoad will use. Clicks inside
 * items are passed on to the parent fragment, which must be a SocialMainFragment because every
 * listener casts to it.
 */
package com.bellanor.iptv.social.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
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
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class RecommendFeedSingleFragment extends AbstractSocialFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLvLayout.OnLoadListener {
    private RefreshLvLayout mRefreshLayout;
    private RecyclerView mRecommendList;
    /**
     * Holds every loaded page in display order; the first fetch and a refresh empty it, while
     * onLoad only appends to it.
     */
    private List<FeedItem> mRecommends = new ArrayList<>();
    private FeedItemAdapter mAdapter;
    private View mRootView;
    /**
     * Next-page URL from the most recent successful fetch; it stays null until a fetch succeeds.
     */
    private String mNextPageUrl;

    public static RecommendFeedSingleFragment newInstance() {
        return new RecommendFeedSingleFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false so the fragment framework attaches the returned view itself.
        mRootView = inflater.inflate(R.layout.social_recommend_feed_fragment, container, false);
        mRecommendList = mRootView.findViewById(R.id.recommend_feed_list_recycler);
        mRefreshLayout = mRootView.findViewById(R.id.refresh_layout);
        // The fragment handles both the refresh callback (onRefresh) and the load callback
        // (onLoad) from the same RefreshLvLayout.
        mRefreshLayout.setOnLoadListener(this);
        mRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecommendList.setLayoutManager(linearLayoutManager);

        // 设置item之间的间隔
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 20, ContextCompat.getColor(mRecommendList.getContext(), R.color.gray_re));
        recycleViewDivider.setDrawTopDivider(true);
        mRecommendList.addItemDecoration(recycleViewDivider);

        // Each of the five listeners below casts getParentFragment() to SocialMainFragment, so
        // hosting this fragment under any other parent throws ClassCastException on the first
        // click.
        mAdapter = new FeedItemAdapter();
        // item动作事件
        mAdapter.setOnFeedItemClickedListener(new OnFeedItemClickedListener() {
            @Override
            public void onFeedItemClicked(FeedItem feedItem, int position) {
                // 打开feed内容页
                ((SocialMainFragment) getParentFragment()).showFeedDetailFragment(feedItem);
            }
        });
        mAdapter.setOnLocationClickedListener(new OnLocationClickedListener() {
            @Override
            public void onLocationClicked(Location location, FeedItem feedItem) {
                // 打开地理位置页
                ((SocialMainFragment) getParentFragment()).showLocationFeedFragment(location, feedItem);
            }
        });
        mAdapter.setOnUserClickedListener(new OnUserClickedListener() {
            @Override
            public void onUserClicked(CommUser commUser) {
                // 点击用户，打开关注页
                ((SocialMainFragment) getParentFragment()).goToAttentionFragment(commUser);
            }
        });
        mAdapter.setOnFeedImageClickedListener(new OnFeedImageClickedListener() {
            @Override
            public void onClickImage(List<ImageItem> list, int position) {
                // feed内部图片点击放大
                ((SocialMainFragment) getParentFragment()).jumpToImageBrowser(list, position);
            }
        });
        // Only the feed item is passed on; the other two arguments are a fixed null and an empty
        // string.
        mAdapter.setOnCommentClickListener(new OnCommentClickedListener() {
            @Override
            public void onClickComment(FeedItem feedItem) {
                // 打开评论编辑界面
                ((SocialMainFragment) getParentFragment()).showCommentEditActivity(null, feedItem, "");
            }
        });
        mRecommendList.setAdapter(mAdapter);

        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment instance, and so this list, outlives its view; without this clear,
        // recreating the view would append a second copy of the first page.
        mRecommends.clear();
        UmengDataApi.getInstance().getRecommendFeeds(new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> result) {
                // The list was just emptied, so it now holds exactly the first page before it is
                // handed to the adapter.
                mRecommends.addAll(result.getData());
                mNextPageUrl = result.getNextPageUrl();
                mAdapter.setItemsData(mRecommends);
            }

            // On failure the list stays empty and nothing retries.
            @Override
            public void onResultFailed() {

            }
        });
    }

    @Override
    public void onRefresh() {
        // The indicator is turned off again in both the success and the failure callbacks, so it
        // cannot be left spinning.
        mRefreshLayout.setRefreshing(true);
        UmengDataApi.getInstance().getRecommendFeeds(new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> result) {
                // Clearing happens only on success, so a failed refresh keeps the old items on
                // screen.
                mRecommends.clear();
                mRecommends.addAll(result.getData());
                mNextPageUrl = result.getNextPageUrl();
                mAdapter.setItemsData(mRecommends);
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onActivityResultForSocial(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onBackPressed() {
        // Returns false, so this fragment does not consume the back press.
        return false;
    }

    @Override
    public void onLoad() {
        // Uses whatever URL the last successful fetch stored.
        UmengDataApi.getInstance().getNextPageFeed(mNextPageUrl, new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> result) {
                // Loading is ended on both outcomes so another load can be triggered.
                mRefreshLayout.setLoading(false);
                mRecommends.addAll(result.getData());
                mNextPageUrl = result.getNextPageUrl();
                // Items were appended to the list in place, so a data-set-changed notification is
                // used here instead of another setItemsData call.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setLoading(false);
            }
        });
    }
}
