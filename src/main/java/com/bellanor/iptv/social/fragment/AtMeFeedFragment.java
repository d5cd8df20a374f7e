/*
 * Shows, in a paged vertical list, the feeds that mention the current user. onCreateView builds
 * the list, its divider and the adapter, and routes item, user, image and comment taps to the
 * parent fragment, which must be a SocialMainFragment. onViewCreated sets up the parent's action
 * bar and starts the first load. Pull-to-refresh clears the list and loads the first page through
 * UmengDataApi. Load-more fetches the page named by the next-page URL saved from the last result
 * and appends it. An empty view appears when a refresh returns nothing or fails.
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

public class AtMeFeedFragment extends AbstractSocialFragment implements
        SwipeRefreshLayout.OnRefreshListener, RefreshLvLayout.OnLoadListener {

    private RecyclerView mFeedList;
    /**
     * Holds every page loaded so far. A pull-to-refresh or a new view clears it; onLoad appends
     * to it.
     */
    private List<FeedItem> mFeeds = new ArrayList<FeedItem>();
    private FeedItemAdapter mAdapter;
    /**
     * Next-page URL returned with the last successful page, which onLoad passes to
     * getNextPageFeed; it is null until a load succeeds.
     */
    private String mNextPageUrl;
    /**
     * This private field hides the public mRefreshLayout inherited from AbstractSocialFragment,
     * and all code in this class uses this one.
     */
    private RefreshLvLayout mRefreshLayout;

    public static AtMeFeedFragment newInstance() {
        return new AtMeFeedFragment();
    }

    private View mRootView;
    private EmptyView mEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.social_at_me_feed_fragment, container,
                false);
        mFeedList = (RecyclerView) mRootView.findViewById(
                R.id.feed_list_recycler);
        mRefreshLayout = (RefreshLvLayout) mRootView.findViewById(
                R.id.refresh_layout);
        mEmptyView = (EmptyView) mRootView.findViewById(R.id.empty_at_me);
        mEmptyView.setEmptyData(R.string.empty_text_comment, R.drawable.empty_image_message);

        // The same layout drives both pull-to-refresh (onRefresh) and load-more (onLoad), and both
        // callbacks land in this fragment.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFeedList.setLayoutManager(mLayoutManager);

        //设置list_item之间的分割线
        mFeedList.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL, 20,
                ContextCompat.getColor(mFeedList.getContext(), R.color.gray_re)));

        //设置适配器及点击事件
        mAdapter = new FeedItemAdapter();
        // Every listener casts getParentFragment() to SocialMainFragment, so a tap throws if this
        // fragment is not a child of one.
        mAdapter.setOnFeedItemClickedListener(new OnFeedItemClickedListener() {
            @Override
            public void onFeedItemClicked(FeedItem feed, int pos) {
                ((SocialMainFragment) getParentFragment()).showFeedDetailFragment(feed);
            }
        });
        mAdapter.setOnUserClickedListener(new OnUserClickedListener() {

            @Override
            public void onUserClicked(CommUser user) {
                ((SocialMainFragment) getParentFragment()).goToAttentionFragment(user);
            }
        });
        mAdapter.setOnFeedImageClickedListener(new OnFeedImageClickedListener() {

            @Override
            public void onClickImage(
                    List<ImageItem> imageItems, int position) {
                ((SocialMainFragment) getParentFragment()).jumpToImageBrowser(
                        imageItems, position);
            }
        });
        mAdapter.setOnCommentClickListener(new OnCommentClickedListener() {

            @Override
            public void onClickComment(FeedItem feed) {
                ((SocialMainFragment) getParentFragment()).showCommentEditActivity(null,
                        feed, "");
            }
        });

        mFeedList.setAdapter(mAdapter);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The action bar is set up first, then loadData(true) clears the list and shows the
        // spinner for the first page.
        initActionBar();
        loadData(true);
    }

    @Override
    public void initActionBar() {
        // The action bar manager belongs to the parent fragment, so this fragment only sets its
        // mode and title and asks it to redraw.
        SocialActionBarManager mActionBarManager = ((SocialMainFragment) getParentFragment())
                .getSocialActionBarManager();
        mActionBarManager
                .setMode(SocialActionBarManager.SocialActionBarEnum.ACTIONBAR_SOCIAL_MODE_MESSAGE);
        mActionBarManager.setTitle("@我");
        mActionBarManager.updateView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The action bar is the parent's, so its mode and title are set again each time this
        // fragment is shown, not only on creation.
        if (!hidden) {
            initActionBar();
        }
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    /**
     * A refresh (and the first load of a view) clears the list before the request, so results
     * replace the old items. Both paths show the refresh spinner until the callback runs.
     */
    private void loadData(boolean isRefresh) {
        mRefreshLayout.setRefreshing(true);
        if (isRefresh) {
            mFeeds.clear();
            mAdapter.notifyDataSetChanged();
        }
        // The success callback appends to mFeeds rather than replacing it; because a refresh
        // cleared the list first, a first page of 10 items leaves exactly 10.
        UmengDataApi.getInstance().getAtMeFeeds(new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {

            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> result) {
                mRefreshLayout.setRefreshing(false);
                mFeeds.addAll(result.getData());
                mNextPageUrl = result.getNextPageUrl();
                mAdapter.setItemsData(mFeeds);
                // The test uses the whole list, so the empty view shows only when the accumulated
                // list has zero items, for example after a successful but empty response.
                showEmptyView(mFeeds.size() == 0);
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setRefreshing(false);
                // A refresh has already cleared the list, so on failure the user sees the empty
                // view and no stale items.
                showEmptyView(true);
            }
        });

    }

    @Override
    public void onLoad() {
        // Load-more asks for the page at mNextPageUrl and appends it. Unlike loadData, it neither
        // clears the list nor touches the empty view, and it ends with setLoading(false), not
        // setRefreshing(false).
        UmengDataApi.getInstance().getNextPageFeed(mNextPageUrl,
                new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {

                    @Override
                    public void onResultSuccess(ResponseBean<List<FeedItem>> result) {
                        // Loading is switched off on both success and failure, so the layout is
                        // not left in its loading state.
                        mRefreshLayout.setLoading(false);
                        mFeeds.addAll(result.getData());
                        // Storing the URL returned with this page moves the cursor one page
                        // forward for the next onLoad.
                        mNextPageUrl = result.getNextPageUrl();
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

    /**
     * GONE rather than INVISIBLE, so the hidden empty view takes no layout space.
     */
    private void showEmptyView(boolean show) {
        if (show) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }
}
