/*
 * Shows social search results for a keyword in two sections: a horizontal strip of matching users
 * and a vertical list of matching feed posts, inside a layout that supports pull-to-refresh and
 * load-more. The keyword arrives through setKeyWord and is stored; search runs then only if the
 * view exists, otherwise onViewCreated runs it, and onResume and onRefresh rerun it. search first
 * calls checkLogin, which swaps the result sections for a login prompt when login permission is
 * missing, then clears both adapters and fires two independent requests through UmengDataApi whose
 * callbacks fill the lists and empty views. Feed paging shares mNextFeedPage between the
 * first-page callback and onLoad, which appends further pages to mFeedSearchResult. Clicks on
 * users, posts, locations, comments and images go to the host HomeActivity, the social main
 * fragment or an image browser.
 */
package com.bellanor.iptv.home.homefind.search.ui;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homefind.search.adapter.SearchUserAdapter;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.social.adapter.FeedItemAdapter;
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
import java.util.List;

/**
 * Listens to its own refresh layout for both swipe refresh (onRefresh) and bottom load-more
 * (onLoad); initViews registers both.
 */
public class SocialSearchFragment extends Fragment implements RefreshLvLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Its refreshing flag is cleared by search and the feed callbacks, its loading flag only by
     * onLoad's callbacks.
     */
    private RefreshLvLayout mRefreshLayout;

    /**
     * Adapter for the horizontal user strip; its data set is cleared and refilled in place, and
     * the more button hands that same list to the full user page.
     */
    private SearchUserAdapter mAdapter;

    private RecyclerView mUserRecyclerView;

    private RecyclerView mFeedRecyclerView;

    private FeedItemAdapter mSearchFeedAdapter;

    private EmptyView mUserEmptyView;

    private EmptyView mFeedEmptyView;

    private LinearLayoutManager mLinearLayoutManager;

    private ImageBrowser mImageBrowser;

    /**
     * Backing list for feed results: the first-page callback clears and refills it and passes it
     * to the feed adapter, and onLoad appends later pages to it.
     */
    private List<FeedItem> mFeedSearchResult = new ArrayList<FeedItem>();

    /**
     * Next-page link of the user search, read only when the more button opens the full user list.
     */
    private String mNextUserPage;

    /**
     * Next-page link of the feed search, written by both the first-page and load-more callbacks
     * and passed to getNextPageFeed.
     */
    private String mNextFeedPage;

    /**
     * Button beside the user strip, visible only when more than four users matched.
     */
    private View mMoreView;

    // 根布局
    private View mRootView;

    // 搜索框view
    private EditText mSearchEditText;

    // 未登录时界面
    private View mLoginView;

    /**
     * Hidden together with mSearchFeed by checkLogin when login permission is missing.
     */
    private View mSearchUser;

    private View mSearchFeed;

    /**
     * Last keyword given through setKeyWord; while it is null, onViewCreated, onResume and
     * onRefresh skip searching.
     */
    private String mKeyWord;

    /**
     * Set once the view exists, so setKeyWord can search at once instead of leaving it to
     * onViewCreated.
     */
    boolean isViewCreated = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRootView must be set before initViews, since every view lookup there goes through it.
        mRootView = inflater.inflate(R.layout.social_search_fragment_layout, container, false);
        mImageBrowser = new ImageBrowser(getActivity());
        initViews();
        return mRootView;

    }

    /**
     * 初始化相关组件
     */
    protected void initViews() {
        mUserRecyclerView = (RecyclerView) mRootView.findViewById(R.id.umeng_comm_relative_user_recyclerView);
        mRefreshLayout = (RefreshLvLayout) (mRootView.findViewById(R.id.refresh_layout));
        mRefreshLayout.setOnLoadListener(this);
        mRefreshLayout.setOnRefreshListener(this);

        mSearchUser = mRootView.findViewById(R.id.umeng_comm_relative_user);
        mSearchFeed = mRootView.findViewById(R.id.search_feed_layout);
        mLoginView = mRootView.findViewById(R.id.search_after_login);
        mLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the login prompt asks UserPermissionManager for login permission,
                // passing request code 33.
                UserPermissionManager.getInstance().getUserPermission(getActivity(), UserPermissionManager.UserPermission.PERMISSION_LOGIN, 33);

            }
        });


        mAdapter = new SearchUserAdapter(getActivity());
        mAdapter.setOnUserClickedListener(new OnUserClickedListener() {

            @Override
            public void onUserClicked(CommUser user) {
                // A tapped user opens that user's attention page through the social main fragment
                // of the app's main activity.
                WiseTVClientApp.getInstance().getMainActivity().getSocialMainFragment().goToAttentionFragment(user);
            }
        });
        // The strip starts empty; users arrive only through showRelativeUserView.
        mAdapter.getDataSet().clear();
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mUserRecyclerView.setLayoutManager(mLinearLayoutManager);
        mUserRecyclerView.setHasFixedSize(true);
        mUserRecyclerView.setAdapter(mAdapter);

        mMoreView = mRootView.findViewById(R.id.search_more_img_view);
        mMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full user page gets the users shown so far plus the next-page link, wrapped
                // in a ResponseBean, so it can keep paging from where this search stopped.
                ResponseBean<List<CommUser>> bean = new ResponseBean<List<CommUser>>();
                bean.setNextPageUrl(mNextUserPage);
                bean.setData(mAdapter.getDataSet());
                HomeActivity mainActivity = WiseTVClientApp.getInstance().getMainActivity();
                mainActivity.showSocialTopicFragment("social-type-relative-user", bean);

            }
        });

        // 搜索结果显示列表
        mFeedRecyclerView = (RecyclerView) mRootView.findViewById(R.id.search_feed_list);
        mSearchFeedAdapter = new FeedItemAdapter();
        mSearchFeedAdapter.setOnFeedItemClickedListener(new OnFeedItemClickedListener() {
            @Override
            public void onFeedItemClicked(FeedItem feedItem, int viewTag) {
                // Feed, location and comment clicks cast the host activity to HomeActivity; each
                // passes a different type tag to showSocialTopicFragment.
                HomeActivity mainActivity = (HomeActivity) SocialSearchFragment.this.getActivity();
                mainActivity.showSocialTopicFragment("social-type-feed-item", feedItem);
            }
        });

        mSearchFeedAdapter.setOnLocationClickedListener(new OnLocationClickedListener() {
            @Override
            public void onLocationClicked(Location location, FeedItem feedItem) {
                HomeActivity mainActivity = (HomeActivity) SocialSearchFragment.this.getActivity();
                mainActivity.showSocialTopicFragment("social-type-location", location, feedItem);
            }
        });
        mSearchFeedAdapter.setOnUserClickedListener(new OnUserClickedListener() {

            @Override
            public void onUserClicked(CommUser user) {
                WiseTVClientApp.getInstance().getMainActivity().getSocialMainFragment().goToAttentionFragment(user);
            }
        });

        mSearchFeedAdapter.setOnFeedImageClickedListener(new OnFeedImageClickedListener() {

            @Override
            public void onClickImage(List<ImageItem> imageList, int clickItemImagePosition) {
                // The browser opens on the tapped image within that post's image list.
                mImageBrowser.setImageList(imageList, clickItemImagePosition);
                mImageBrowser.show();
            }
        });
        mSearchFeedAdapter.setOnCommentClickListener(new OnCommentClickedListener() {
            @Override
            public void onClickComment(FeedItem feedItem) {
                HomeActivity mainActivity = (HomeActivity) SocialSearchFragment.this.getActivity();
                mainActivity.showSocialTopicFragment("social-type-reply-comment", feedItem);
            }
        });

        LinearLayoutManager mLinearLayoutManager2 = new LinearLayoutManager(getActivity());
        mLinearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        mFeedRecyclerView.setLayoutManager(mLinearLayoutManager2);
        mFeedRecyclerView.setAdapter(mSearchFeedAdapter);
        mFeedRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 20, ContextCompat.getColor(mFeedRecyclerView.getContext(), R.color.gray_re)));

        mUserEmptyView = (EmptyView) mRootView.findViewById(R.id.umeng_comm_user_empty);
        // The user empty view is given -1 where the feed empty view gets an image resource.
        mUserEmptyView.setEmptyData(R.string.empty_text_search, -1);
        mFeedEmptyView = (EmptyView) mRootView.findViewById(R.id.umeng_comm_feed_empty);
        mFeedEmptyView.setEmptyData(R.string.empty_text_search, R.drawable.empty_image_search);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so every view search touches already exists when a stored
        // keyword is searched here.
        isViewCreated = true;
        if (mKeyWord != null) {
            search(mKeyWord);
        }
    }

    /**
     * Clears the strip and either shows the empty view or sizes the strip from the item width:
     * more than four users make it three items wide and show the more button; four or fewer make
     * it exactly as wide as the users, e.g. two users give 2 × computeWidth().
     */
    public void showRelativeUserView(List<CommUser> userList) {
        mAdapter.getDataSet().clear();
        if (userList == null || userList.size() == 0) {
            mMoreView.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
            mUserEmptyView.show();
        } else {
            int width = mAdapter.computeWidth();
            ViewGroup.LayoutParams params = mUserRecyclerView.getLayoutParams();
            if (userList.size() > 4) {
                mMoreView.setVisibility(View.VISIBLE);
                params.width = width * 3;
            } else {
                params.width = width * userList.size();
                mMoreView.setVisibility(View.GONE);
            }
            mUserRecyclerView.setLayoutParams(params);
            mUserRecyclerView.invalidate();
            mAdapter.getDataSet().addAll(userList);
            mAdapter.notifyDataSetChanged();

            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(400);
            alphaAnimation.setFillAfter(true);
            // Children fade in over 400 ms, each starting 0.4 of that duration (160 ms) after the
            // previous one.
            LayoutAnimationController lac = new LayoutAnimationController(alphaAnimation, 0.4f);
            mUserRecyclerView.setLayoutAnimation(lac);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login check and both requests are redone each time the fragment resumes with a
        // keyword set.
        if (mKeyWord != null) {
            search(mKeyWord);
        }
    }

    /**
     * Only stops the refresh spinner when not logged in. Both result lists are cleared before the
     * empty-keyword check, so an empty keyword leaves them blank with no request sent.
     */
    private void search(String keyWord) {
        if (!checkLogin()) {
            mRefreshLayout.setRefreshing(false);
            return;
        }
        // Clearing here blanks old results at once, before either request answers.
        mSearchFeedAdapter.getItemsData().clear();
        mSearchFeedAdapter.notifyDataSetChanged();

        mAdapter.getDataSet().clear();
        mAdapter.notifyDataSetChanged();
        if (TextUtils.isEmpty(keyWord)) {
            mRefreshLayout.setRefreshing(false);
            return;
        }
        // Once a request is sent, only this feed callback stops the refresh spinner, on both
        // success and failure. The user search never touches it.
        UmengDataApi.getInstance().searchFeeds(keyWord, new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> responseBean) {
                mRefreshLayout.setRefreshing(false);
                // Error code 10003 switches the feed empty view to the no-login text; the list
                // stays cleared.
                if (responseBean.getErrorCode() == 10003) {
                    mFeedEmptyView.show();
                    mFeedEmptyView.setEmptyData(R.string.empty_text_search_no_login, -1);
                } else if (responseBean.getData().size() == 0) {
                    mNextFeedPage = null;
                    mFeedEmptyView.setEmptyData(R.string.empty_text_search, R.drawable.empty_image_search);
                    mFeedEmptyView.show();
                } else {
                    mFeedEmptyView.hide();
                    // The next-page link is kept when results arrive and cleared when none do, so
                    // only an error response leaves the old link in place.
                    mNextFeedPage = responseBean.getNextPageUrl();
                    // A search answers the first page: it replaces the results of an earlier one
                    // still in flight (onViewCreated and onResume both search).
                    mFeedSearchResult.clear();
                    mFeedSearchResult.addAll(responseBean.getData());
                    mSearchFeedAdapter.setItemsData(mFeedSearchResult);
                    mSearchFeedAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setRefreshing(false);
                // On failure the empty view is made visible with whatever text it last held.
                mFeedEmptyView.setVisibility(View.VISIBLE);
            }
        });

        // Runs alongside the feed request; the two callbacks touch separate views, so either may
        // answer first.
        UmengDataApi.getInstance().searchUser(keyWord, new UmengDataApi.OnFetchResultListener<List<CommUser>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<CommUser>> responseBean) {
                if (responseBean.getErrorCode() == 10003) {
                    mUserEmptyView.show();
                    mUserEmptyView.setEmptyData(R.string.empty_text_search_no_login, -1);
                } else {
                    // Resets the text left by an earlier no-login answer, then hides;
                    // showRelativeUserView shows it again if the list is empty.
                    mUserEmptyView.setEmptyData(R.string.empty_text_search, -1);
                    mUserEmptyView.hide();
                    // Stored only for the more button, which passes it on to the full user page.
                    mNextUserPage = responseBean.getNextPageUrl();
                    showRelativeUserView(responseBean.getData());
                }
            }

            @Override
            public void onResultFailed() {
                mUserEmptyView.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Stores the keyword even before the view exists, leaving the search to onViewCreated. Once
     * the view exists each call searches at once, and a null or empty keyword just clears both
     * lists.
     */
    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
        if (isViewCreated) {
            search(keyWord);
        }
    }

    /**
     * Requests the page after mNextFeedPage and appends it to mFeedSearchResult, the list the
     * first-page callback gave the feed adapter, then notifies the adapter. Only the loading flag
     * is cleared, on success and failure alike; no login or keyword check runs here.
     */
    @Override
    public void onLoad() {
        UmengDataApi.getInstance().getNextPageFeed(mNextFeedPage, new UmengDataApi.OnFetchResultListener<List<FeedItem>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<FeedItem>> responseBean) {
                mRefreshLayout.setLoading(false);
                mNextFeedPage = responseBean.getNextPageUrl();
                mFeedSearchResult.addAll(responseBean.getData());
                mSearchFeedAdapter.notifyDataSetChanged();
            }


            @Override
            public void onResultFailed() {
                mRefreshLayout.setLoading(false);
            }
        });
    }

    /**
     * Besides returning the login state, toggles the layout: without login permission both result
     * sections are hidden and the prompt shown, with it the reverse. search calls it first, so
     * every search refreshes this state.
     */
    public boolean checkLogin() {
        if (!UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN)) {
            mSearchFeed.setVisibility(View.GONE);
            mSearchUser.setVisibility(View.GONE);
            mLoginView.setVisibility(View.VISIBLE);
            return false;
        } else {
            mSearchFeed.setVisibility(View.VISIBLE);
            mSearchUser.setVisibility(View.VISIBLE);
            mLoginView.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * A pull-to-refresh reruns the whole search. With no keyword set, only the spinner is
     * stopped.
     */
    @Override
    public void onRefresh() {
        if (mKeyWord != null) {
            search(mKeyWord);
        } else {
            mRefreshLayout.setRefreshing(false);
        }
    }
}
