package com.bellanor.iptv.social.fragment;

import android.content.Intent;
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
import com.bellanor.iptv.social.adapter.LikeMeAdapter;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.listener.OnUserClickedListener;
import com.bellanor.iptv.social.manager.SocialActionBarManager;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.bellanor.iptv.social.view.RecycleViewDivider;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.uiwidget.EmptyView;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 赞我 消息界面
 */
public class LikeMeFragment extends AbstractSocialFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLvLayout.OnLoadListener {

    private View mRootView;

    private EmptyView mEmptyView;

    private RecyclerView mCommentRecycler;
    private LikeMeAdapter mAdapter;

    private List<FeedItem> feedItems = new ArrayList<>();

    private String mNextPageUrl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.social_like_me_fragment_layout, null);
        mRefreshLayout = mRootView.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnLoadListener(this);
        mCommentRecycler = mRootView.findViewById(R.id.received_comment_recycler);
        mEmptyView = mRootView.findViewById(R.id.empty_like_me);
        mEmptyView.setEmptyData(R.string.empty_text_comment, R.drawable.empty_image_message);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mCommentRecycler.setLayoutManager(layoutManager);

        mAdapter = new LikeMeAdapter();
        mAdapter.setOnUserClickedListener(new OnUserClickedListener() {
            @Override
            public void onUserClicked(CommUser user) {
                ((SocialMainFragment)getParentFragment()).goToAttentionFragment(user);
            }
        });
        mCommentRecycler.setAdapter(mAdapter);
        mCommentRecycler.addItemDecoration(new RecycleViewDivider(getActivity(), 0, 2, ContextCompat.getColor(mCommentRecycler.getContext(), R.color.gray_re)));
        mRefreshLayout.setOnLoadListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActionBar();
        loadData(true);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    private void loadData(boolean isNeedClear) {
        mRefreshLayout.setRefreshing(true);
        if (isNeedClear) {
            feedItems.clear();
            mAdapter.notifyDataSetChanged();
        }
        UmengDataApi.getInstance().getLikeMeFeeds(new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> response) {
                mRefreshLayout.setRefreshing(false);
                feedItems.addAll(response.getData());
                mNextPageUrl = response.getNextPageUrl();
                mAdapter.setFeeds(feedItems);
                showEmptyView(feedItems.size() == 0);
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setRefreshing(false);
                showEmptyView(true);
            }
        });
    }

    @Override
    public void initActionBar() {
        SocialActionBarManager manager = ((SocialMainFragment)getParentFragment()).getSocialActionBarManager();
        manager.setMode(SocialActionBarManager.SocialActionBarEnum.ACTIONBAR_SOCIAL_MODE_MESSAGE);
        manager.setTitle("赞");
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
                mNextPageUrl = response.getNextPageUrl();
                feedItems.addAll(response.getData());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setLoading(false);
            }
        });
    }


    private void showEmptyView(boolean isShow) {
        if (isShow) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResultForSocial(int requestCode, int resultCode, Intent data) {

    }
}
