/*
 * Shows social feeds posted near the device in a vertical list with pull-to-refresh and load-more.
 * On view creation it asks UmengDataApi for a location and then, with that location, for the first
 * page of feeds. The location and the next-page URL are kept in fields that later refreshes and
 * page loads reuse. A refresh replaces the list with a new first page, and a page load appends to
 * it. Taps on feeds, users, images and the comment button go to the parent SocialMainFragment,
 * which also owns the action bar this fragment titles.
 */
package com.bellanor.iptv.social.fragment;

import android.content.Intent;
import android.location.Location;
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
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近界面
 */
public class NearbyFeedFragment extends AbstractSocialFragment implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLvLayout.OnLoadListener {

    private RecyclerView mFeedList;
    private RefreshLvLayout mRefreshLayout;
    private FeedItemAdapter mAdapter;
    private View mRootView;
    /**
     * Refilled in place on each refresh and appended to on each page load; this same instance is
     * what setItemsData hands to the adapter.
     */
    private List<FeedItem> mFeeds = new ArrayList<FeedItem>();
    /**
     * Next-page URL from the latest response: each first-page fetch replaces it, and each page
     * load moves it forward.
     */
    private String mNextPageUrl;
    /**
     * Set only once the location fetch in onViewCreated succeeds; until then onRefresh does
     * nothing.
     */
    private Location mLocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.social_location_feed_fragment, container, false);
        mFeedList = mRootView.findViewById(R.id.feed_list_recycler);
        mRefreshLayout = mRootView.findViewById(R.id.refresh_layout);
        // This fragment is both listeners: the pull gesture calls onRefresh and the layout's load
        // event calls onLoad.
        mRefreshLayout.setOnLoadListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager  = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mFeedList.setLayoutManager(layoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(getActivity(), 0, 20,
                ContextCompat.getColor(mFeedList.getContext(), R.color.gray_re));
        divider.setDrawTopDivider(true);
        mFeedList.addItemDecoration(divider);
        mAdapter = new FeedItemAdapter();
        // Each click listener casts getParentFragment() to SocialMainFragment, so this fragment
        // must be a child of one: any other parent makes the cast throw ClassCastException, and no
        // parent leads to a NullPointerException on the call.
        mAdapter.setOnFeedItemClickedListener(new OnFeedItemClickedListener() {
            @Override
            public void onFeedItemClicked(FeedItem feedItem, int position) {
                ((SocialMainFragment) getParentFragment()).showFeedDetailFragment(feedItem);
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
            public void onClickImage(List<ImageItem> imageItemList, int position) {
                ((SocialMainFragment) getParentFragment()).jumpToImageBrowser(imageItemList, position);
            }
        });
        mAdapter.setOnCommentClickListener(new OnCommentClickedListener() {
            @Override
            public void onClickComment(FeedItem feedItem) {
                ((SocialMainFragment) getParentFragment()).showCommentEditActivity(null, feedItem, "");
            }
        });
        mFeedList.setAdapter(mAdapter);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner is turned on before the two chained requests, and each way the chain can end
        // turns it off again.
        mRefreshLayout.setRefreshing(true);
        UmengDataApi.getInstance().getLocation(new UmengDataApi.OnFetchResultListener<Location>() {
            @Override
            public void onResultSuccess(ResponseBean<Location> responseBean) {
                mLocation = responseBean.getData();
                // Feeds are requested only after the location has arrived, since they are fetched
                // for that location.
                UmengDataApi.getInstance().getLocationFeeds(mLocation, new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
                    @Override
                    public void onResultSuccess(ResponseBean<List<FeedItem>> listResponseBean) {
                        // Clear then addAll replaces the contents but keeps the same mFeeds
                        // instance, instead of swapping in the response list.
                        mFeeds.clear();
                        mFeeds.addAll(listResponseBean.getData());
                        mNextPageUrl = listResponseBean.getNextPageUrl();
                        mRefreshLayout.setRefreshing(false);
                        mAdapter.setItemsData(mFeeds);
                    }

                    @Override
                    public void onResultFailed() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setRefreshing(false);
            }
        });
        initActionBar();
    }

    @Override
    public void onActivityResultForSocial(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRefresh() {
        // The stored location is reused rather than fetched again, so every refresh lists feeds
        // for the location obtained when the view was created.
        if (mLocation == null) {
            return;
        }
        UmengDataApi.getInstance().getLocationFeeds(mLocation, new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> listResponseBean) {
                // This is the same replace step as the first load, so a refresh discards any pages
                // that onLoad appended.
                mFeeds.clear();
                mFeeds.addAll(listResponseBean.getData());
                mNextPageUrl = listResponseBean.getNextPageUrl();
                mRefreshLayout.setRefreshing(false);
                mAdapter.setItemsData(mFeeds);
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void initActionBar() {
        // The action bar belongs to the parent and is shared by its child fragments; this sets the
        // message mode and this fragment's title, then asks it to redraw.
        SocialActionBarManager actionBarManager = ((SocialMainFragment) getParentFragment()).getSocialActionBarManager();
        actionBarManager.setMode(SocialActionBarManager.SocialActionBarEnum.ACTIONBAR_SOCIAL_MODE_MESSAGE);
        actionBarManager.setTitle("附近内容");
        actionBarManager.updateView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The title is reapplied whenever the fragment is shown again, because another child may
        // have set its own title on the shared action bar meanwhile.
        if (!hidden) {
            initActionBar();
        }
    }

    @Override
    public void onLoad() {
        UmengDataApi.getInstance().getNextPageFeed(mNextPageUrl, new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> listResponseBean) {
                // 获取接口中的返回数据，以及下一页的URL，并加载到列表中，显示
                mRefreshLayout.setLoading(false);
                // This appends rather than replaces and then only notifies the adapter, so the new
                // feeds appear through the mFeeds instance passed earlier to setItemsData.
                mFeeds.addAll(listResponseBean.getData());
                mNextPageUrl = listResponseBean.getNextPageUrl();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResultFailed() {
                // 回调中的操作是，停止加载的进度条显示与隐藏
                mRefreshLayout.setLoading(false);
            }
        });
    }

}
