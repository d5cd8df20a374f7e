/*
 * Shows the topic list in a RecyclerView fed from mTopics, which is loaded through UmengDataApi.
 * The first load starts in onViewCreated with the refresh spinner on. Pull-to-refresh replaces the
 * list, and load-more appends the next page using the URL saved from the previous response.
 * Clicking a topic asks the parent SocialMainFragment to open its feed pager.
 */
package com.bellanor.iptv.social.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.adapter.TopicListAdapter;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.listener.OnTopicClickedListener;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.bellanor.iptv.social.view.RecycleViewDivider;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.uiwidget.EmptyView;
import com.umeng.comm.core.beans.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表页
 *
 */
public class TopicListFragment extends AbstractSocialFragment implements SwipeRefreshLayout.OnRefreshListener , RefreshLvLayout.OnLoadListener{

    private View mRootView;

    private RecyclerView mTopicRecycler;

    private RefreshLvLayout mRefreshLayout;

    /**
     * A single list shared by all three loaders: the initial load and refresh clear and refill it,
     * and onLoad appends to it.
     */
    private List<Topic> mTopics = new ArrayList<>();

    private TopicListAdapter mAdapter;

    /**
     * Next-page URL from the latest successful response; it stays null until the first load
     * succeeds.
     */
    private String mNextPageUrl;

    private EmptyView mEmptyView;

    public static TopicListFragment newInstance() {
        return new TopicListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.social_topic_list_fragment, container, false);
        mTopicRecycler = mRootView.findViewById(R.id.topic_list_recycler);
        mRefreshLayout = mRootView.findViewById(R.id.refresh_layout);
        mEmptyView = mRootView.findViewById(R.id.list_empty_view);
        mEmptyView.setEmptyData(R.string.empty_text_no_topic, -1);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);

        mTopicRecycler.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 2, ContextCompat.getColor(mTopicRecycler.getContext(), R.color.gray_re)));

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        mAdapter = new TopicListAdapter();
        mAdapter.setOnTopicClickedListener(new OnTopicClickedListener() {
            @Override
            public void onTopicClicked(int position, Topic topic) {
                // Requires this fragment to be a child of SocialMainFragment, as that fragment's
                // pager adapter places it; otherwise the cast throws.
                SocialMainFragment fragment = (SocialMainFragment) getParentFragment();
                fragment.showFeedPagerFragment(topic);
            }
        });
        mTopicRecycler.setLayoutManager(manager);
        mTopicRecycler.setAdapter(mAdapter);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The spinner is turned on by hand because this first load is not started by a swipe.
        mRefreshLayout.setRefreshing(true);
        UmengDataApi.getInstance().getAllTopics(new UmengDataApi.OnFetchResultListener<List<Topic>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<Topic>> data) {
                mTopics.clear();
                mTopics.addAll(data.getData());
                mRefreshLayout.setRefreshing(false);
                mAdapter.setData(mTopics);

                mNextPageUrl = data.getNextPageUrl();

                // An empty result shows the empty view, and a failed first load shows it too.
                if (mTopics.size() == 0) {
                    mEmptyView.show();
                } else {
                    mEmptyView.hide();
                }
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setRefreshing(false);
                mEmptyView.show();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Same as the first load, except that a failure keeps the current list and leaves the
        // empty view as it was.
        UmengDataApi.getInstance().getAllTopics(new UmengDataApi.OnFetchResultListener<List<Topic>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<Topic>> data) {
                mTopics.clear();
                mTopics.addAll(data.getData());
                mRefreshLayout.setRefreshing(false);
                mAdapter.setData(mTopics);

                mNextPageUrl = data.getNextPageUrl();

                if (mTopics.size() == 0) {
                    mEmptyView.show();
                } else {
                    mEmptyView.hide();
                }
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLoad() {
        // Passes whatever URL the last response gave. A successful page is appended, the URL
        // advances, and the whole adapter is refreshed.
        UmengDataApi.getInstance().getNextPageTopic(mNextPageUrl, new UmengDataApi.OnFetchResultListener<List<Topic>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<Topic>> data) {
                mRefreshLayout.setLoading(false);
                mTopics.addAll(data.getData());
                mNextPageUrl = data.getNextPageUrl();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResultFailed() {
                // On failure only the loading indicator stops, so mNextPageUrl is kept and a later
                // load asks for the same page again.
                mRefreshLayout.setLoading(false);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onActivityResultForSocial(int requestCode, int resultCode, Intent data) {

    }
}
