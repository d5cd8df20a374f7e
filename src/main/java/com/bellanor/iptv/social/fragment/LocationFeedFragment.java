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
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.adapter.FeedItemAdapter;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.listener.OnCommentClickedListener;
import com.bellanor.iptv.social.listener.OnFeedImageClickedListener;
import com.bellanor.iptv.social.listener.OnFeedItemClickedListener;
import com.bellanor.iptv.social.listener.OnUserClickedListener;
import com.bellanor.iptv.social.manager.SocialActionBarManager;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.bellanor.iptv.social.view.RecycleViewDivider;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.uiwidget.EmptyView;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class LocationFeedFragment extends AbstractSocialFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLvLayout.OnLoadListener {

    private View mRootView;

    private RecyclerView mFeedList;
    private RefreshLvLayout mRefreshLayout;
    private FeedItemAdapter mAdapter;
    private EmptyView mEmptyView;

    private FeedItem mFeedItem;

    private Location mLocation;

    private String mNextPageUrl;

    private List<FeedItem> mFeeds = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.social_location_feed_fragment, container, false);
        mFeedList = mRootView.findViewById(R.id.feed_list_recycler);
        mRefreshLayout = mRootView.findViewById(R.id.refresh_layout);
        mEmptyView = mRootView.findViewById(R.id.list_empty_view);
        mEmptyView.setEmptyData(R.string.empty_text_no_feed, -1);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mFeedList.setLayoutManager(layoutManager);
        //距离定位流时，有一条分割线
        RecycleViewDivider divider = new RecycleViewDivider(getActivity(), 0,
                20, ContextCompat.getColor(mFeedList.getContext(), R.color.gray_re));
        divider.setDrawTopDivider(true);
        mFeedList.addItemDecoration(divider);

        mAdapter = new FeedItemAdapter();
        mAdapter.setOnFeedItemClickedListener(new OnFeedItemClickedListener() {
            @Override
            public void onFeedItemClicked(FeedItem item, int position) {
                ((SocialMainFragment)getParentFragment()).showFeedDetailFragment(item);
            }
        });

        mAdapter.setOnUserClickedListener(new OnUserClickedListener() {
            @Override
            public void onUserClicked(CommUser user) {
                ((SocialMainFragment)getParentFragment()).goToAttentionFragment(user);
            }
        });

        mAdapter.setOnFeedImageClickedListener(new OnFeedImageClickedListener() {
            @Override
            public void onClickImage(List<ImageItem> urls, int position) {
                ((SocialMainFragment)getParentFragment()).jumpToImageBrowser(urls, position);
            }
        });

        mAdapter.setOnCommentClickListener(new OnCommentClickedListener() {
            @Override
            public void onClickComment(FeedItem feedItem) {
                ((SocialMainFragment)getParentFragment()).showCommentEditActivity(null, feedItem, "");
            }
        });
        mFeedList.setAdapter(mAdapter);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout.setRefreshing(true);
        Bundle bundle = getArguments();
        mLocation = bundle.getParcelable("key-Location");
        mFeedItem = bundle.getParcelable("key-feed-item");
        UmengDataApi.getInstance().getLocationFeeds(mLocation, new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> response) {
                mFeeds.clear();
                mFeeds.addAll(response.getData());
                mNextPageUrl = response.getNextPageUrl();
                mRefreshLayout.setRefreshing(false);
                mAdapter.setItemsData(mFeeds);

                if (mFeeds.size() == 0) {
                    mEmptyView.show();
                } else {
                    mEmptyView.hide();
                }
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setRefreshing(false);
                if (mFeeds.size() == 0) {
                    mEmptyView.show();
                } else {
                    mEmptyView.hide();
                }
            }
        });

        initActionBar();
    }

    @Override
    public void onActivityResultForSocial(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRefresh() {
        if (mLocation == null) {
            return;
        }
        UmengDataApi.getInstance().getLocationFeeds(mLocation, new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> response) {
                mFeeds.clear();
                mFeeds.addAll(response.getData());
                mNextPageUrl = response.getNextPageUrl();
                mRefreshLayout.setRefreshing(false);
                mAdapter.setItemsData(mFeeds);
                if (mFeeds.size() == 0) {
                    mEmptyView.show();
                } else {
                    mEmptyView.hide();
                }
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setRefreshing(false);
                if (mFeeds.size() == 0) {
                    mEmptyView.show();
                } else {
                    mEmptyView.hide();
                }
            }
        });
    }

    @Override
    public void initActionBar() {
        SocialActionBarManager manager = ((SocialMainFragment)getParentFragment()).getSocialActionBarManager();
        manager.setMode(SocialActionBarManager.SocialActionBarEnum.ACTIONBAR_SOCIAL_MODE_MESSAGE);
        manager.setTitle(mFeedItem.locationAddr);
        manager.updateView();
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

        UmengDataApi.getInstance().getNextPageFeed(mNextPageUrl, new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> response) {
                mRefreshLayout.setLoading(false);
                mFeeds.addAll(response.getData());
                mNextPageUrl = response.getNextPageUrl();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setLoading(false);
            }
        });
    }
}
