/*
 * Shows the feeds returned by UmengDataApi.getFavouriteFeeds in a vertical list with
 * pull-to-refresh and load-more. When the view is created, getFavouriteData(true) fetches the
 * first page. Its callback sorts that page, puts it into mFavouriteFeeds and hands the list to
 * FavouriteFeedAdapter. onLoad then passes the cursor kept in mNextPageUrl to fetch the next page
 * and appends it to the same list. Clicks on items, locations and comments open
 * HomeActivity.showSocialTopicFragment with a type string, user clicks go to the social main
 * fragment, and image clicks open a shared ImageBrowser.
 */
package com.bellanor.iptv.social.fragment;

import android.location.Location;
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
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractHomeFragment;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.social.adapter.FavouriteFeedAdapter;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.imagetools.dialogs.ImageBrowser;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FavouriteFeedFragment extends AbstractHomeFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLvLayout.OnLoadListener{
    private View mRootView;
    private RefreshLvLayout mRefreshLayout;
    private FavouriteFeedAdapter mAdapter;
    /**
     * Pages accumulate here across fetches; a first-page fetch clears the list, and the same list
     * object is passed to the adapter.
     */
    private List<FeedItem> mFavouriteFeeds = new ArrayList<FeedItem>();
    /**
     * Cursor from the last successful response, read by onLoad; it is null until the first fetch
     * succeeds.
     */
    private String mNextPageUrl;
    private ImageBrowser mImageBrowser;
    private RecyclerView mFavouriteList;
    private EmptyView mEmptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // One browser is created per view creation and reused by every image click, with its image
        // list replaced each time.
        mImageBrowser = new ImageBrowser(getActivity());
        mRootView = inflater.inflate(R.layout.social_favorite_feed_fragment,container,false);
        mRefreshLayout = (RefreshLvLayout) mRootView.findViewById(R.id.swipe_refresh_widget);
        mFavouriteList = (RecyclerView) mRootView.findViewById(R.id.fav_channel_list);
        mEmptyView = (EmptyView) mRootView.findViewById(R.id.empty_fav_topic);
        mEmptyView.setEmptyData(R.string.empty_text_fav, R.drawable.empty_image_fav);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFavouriteList.setLayoutManager(linearLayoutManager);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mFavouriteList.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL, 20, ContextCompat.getColor(mFavouriteList.getContext(), R.color.gray_re)));

        mAdapter = new FavouriteFeedAdapter();
        mAdapter.setOnFeedItemClickedListener(new OnFeedItemClickedListener() {
            @Override
            public void onFeedItemClicked(FeedItem feedItem, int position) {
                // The cast assumes the host activity is a HomeActivity; any other host throws
                // ClassCastException here and in the other click handlers.
                HomeActivity activity = (HomeActivity) getActivity();
                // The type string tells HomeActivity which topic page to open; the location and
                // comment handlers below use other type strings with the same method.
                activity.showSocialTopicFragment("social-type-feed-item", feedItem);
            }
        });
        mAdapter.setOnLocationClickedListener(new OnLocationClickedListener() {
            @Override
            public void onLocationClicked(Location location, FeedItem feed) {
                HomeActivity activity = (HomeActivity) getActivity();
                activity.showSocialTopicFragment("social-type-location", location, feed);
            }
        });
        mAdapter.setOnUserClickedListener(new OnUserClickedListener() {
            @Override
            public void onUserClicked(CommUser user) {
                // Reaches the social main fragment through the application singleton rather than
                // through getActivity().
                WiseTVClientApp.getInstance().getMainActivity().getSocialMainFragment().goToAttentionFragment(user);
            }
        });
        mAdapter.setOnFeedImageClickedListener(new OnFeedImageClickedListener() {
            @Override
            public void onClickImage(List<ImageItem> imageItems, int index) {
                // index selects the image shown first among imageItems.
                mImageBrowser.setImageList(imageItems, index);
                mImageBrowser.show();
            }
        });
        mAdapter.setOnCommentClickListener(new OnCommentClickedListener() {
            @Override
            public void onClickComment(FeedItem item) {
                HomeActivity activity = (HomeActivity) getActivity();
                activity.showSocialTopicFragment("social-type-reply-comment", item);
            }
        });
        // The empty view is shown when a full data change leaves zero items; this observer never
        // hides it, which getFavouriteData does after a successful fetch.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if(mAdapter.getItemCount() == 0) {
                    mEmptyView.show();
                }
            }
        });

        mFavouriteList.setAdapter(mAdapter);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load clears the list, so recreating the view does not keep rows from an
        // earlier view.
        getFavouriteData(true);
    }

    /**
     * isFirstGet true drops the loaded items when the first page arrives, so a refresh does not
     * duplicate rows; false keeps them and appends.
     */
    private void getFavouriteData(final boolean isFirstGet) {
        // The spinner stays on until one of the two callbacks turns it off.
        mRefreshLayout.setRefreshing(true);
        UmengDataApi.getInstance().getFavouriteFeeds(new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> bean) {
                // Only the newly fetched page is sorted, newest first, by addTime parsed as a
                // long. For example, addTimes "100" and "200" come out as 200, 100. An addTime
                // that is not numeric makes Long.parseLong throw.
                Collections.sort(bean.getData(), new Comparator<FeedItem>() {
                    @Override
                    public int compare(FeedItem feedItem1, FeedItem feedItem2) {
                        // A larger time returns -1, so it sorts earlier, giving descending order.
                        if (Long.parseLong(feedItem1.addTime) > Long.parseLong(feedItem2.addTime)) {
                            return -1;
                        } else if (Long.parseLong(feedItem1.addTime) == Long.parseLong(feedItem2.addTime)) {
                            return 0;
                        }
                        return 1;
                    }
                });
                mRefreshLayout.setRefreshing(false);
                if (isFirstGet) {
                    mFavouriteFeeds.clear();
                }
                mFavouriteFeeds.addAll(bean.getData());
                // Visibility depends on the accumulated list, so an empty page that arrives after
                // earlier items keeps the empty view hidden.
                if (mFavouriteFeeds.size() > 0) {
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                mNextPageUrl = bean.getNextPageUrl();
                // The adapter is given the same list reference on every fetch, and
                // notifyDataSetChanged then redraws all rows.
                mAdapter.setItemsData(mFavouriteFeeds);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResultFailed() {
                // On failure the spinner stops and the empty view is shown even if rows from
                // earlier fetches are still loaded.
                mRefreshLayout.setRefreshing(false);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from the first page and replaces the list.
        getFavouriteData(true);
    }

    /**
     * These header and radio callbacks have no action on this screen.
     */
    @Override
    public void onFirstRadioClick() {

    }

    @Override
    public void onSecondRadioClick() {

    }

    @Override
    public void onThirdRadioClick() {

    }

    @Override
    public void onLeftBtnClick() {

    }

    @Override
    public void onRightBtnClick() {

    }

    @Override
    public void onLoad() {
        // Passes the saved cursor unchanged; the page returned is appended without the
        // newest-first sort.
        UmengDataApi.getInstance().getNextPageFeed(mNextPageUrl, new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> bean) {
                mRefreshLayout.setLoading(false);
                // Appends into the list the adapter already holds from setItemsData, so notifying
                // is enough to show the new rows.
                mFavouriteFeeds.addAll(bean.getData());
                mNextPageUrl = bean.getNextPageUrl();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResultFailed() {
                // A failure only stops the load indicator; the cursor is unchanged, so the next
                // load asks for the same page again.
                mRefreshLayout.setLoading(false);
            }
        });
    }
}
