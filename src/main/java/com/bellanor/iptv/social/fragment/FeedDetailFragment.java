/*
 * Shows one feed with its comments in a RecyclerView whose row 0 is the feed detail, cast to
 * CommentAdapter.DetailViewHolder. The arguments "key-feed-item" and "social-type-key" drive the
 * screen. The feed is fetched again by id and its first page of comments is loaded. The type
 * string decides whether the shared action bar is configured and whether the comment editor opens
 * at once. The parent must be a SocialMainFragment, because image, user, back and comment-edit
 * actions are routed through it. Comment paging uses mCommentNextPage, and favourite and delete
 * results from FeedActionDialog come back through the OnFeedActionResultListener methods.
 */
package com.bellanor.iptv.social.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.adapter.CommentAdapter;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.dialogs.FeedActionDialog;
import com.bellanor.iptv.social.listener.OnFeedActionResultListener;
import com.bellanor.iptv.social.listener.OnFeedImageClickedListener;
import com.bellanor.iptv.social.listener.OnUserClickedListener;
import com.bellanor.iptv.social.listener.SocialActionBarClickListener;
import com.bellanor.iptv.social.manager.SocialActionBarManager;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.bellanor.iptv.social.view.RecycleViewDivider;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class FeedDetailFragment extends AbstractSocialFragment implements SwipeRefreshLayout.OnRefreshListener,
        SocialActionBarClickListener,View.OnClickListener, OnFeedActionResultListener, RefreshLvLayout.OnLoadListener {
    private View mRootView;
    public RecyclerView mCommentList;
    private TextView mCommentButton;
    private FeedItem mFeedItem;
    private CommentAdapter mCommentAdapter;
    /**
     * A first-page fetch replaces this list and onLoad appends to it; the adapter is given this
     * same reference.
     */
    private List<Comment> mComments = new ArrayList<Comment>();
    private RefreshLvLayout mRefreshLayout;
    /**
     * Cursor for the next comment page, set by each successful fetch and read by onLoad.
     */
    private String mCommentNextPage;
    private String mLikeNextPage;
    String type;


    /**
     * Takes no arguments itself, but the caller must attach them before the view is created,
     * because onViewCreated reads two keys from getArguments().
     */
    public static FeedDetailFragment newInstance() {
        return new FeedDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.social_feed_detail_fragment, container, false);
        initView();
        return mRootView;
    }

    /**
     * Binds the list, the edit button and the refresh layout. It runs from onCreateView, before
     * the adapter exists.
     */
    public void initView() {
        mCommentList = (RecyclerView) mRootView.findViewById(R.id.feed_detail_comm_list);
        mCommentButton = (TextView) mRootView.findViewById(R.id.edit_btn);
        mCommentButton.setOnClickListener(this);
        mRefreshLayout = (RefreshLvLayout) mRootView.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing "key-feed-item" leaves mFeedItem null, and reading mFeedItem.id below then
        // throws.
        mFeedItem = getArguments().getParcelable("key-feed-item");
        type = getArguments().getString("social-type-key");
        // Fetches the current copy of the feed by id; its callback replaces mFeedItem and gives it
        // to the adapter.
        updateFeedItem(mFeedItem);
        updateComments(mFeedItem.id, true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCommentAdapter = new CommentAdapter();
        mCommentAdapter.setOnFeedImageClickedListener(new OnFeedImageClickedListener() {
            @Override
            public void onClickImage(List<ImageItem> imageItems, int index) {
                ((SocialMainFragment) getParentFragment()).jumpToImageBrowser(imageItems, index);
            }
        });
        mCommentAdapter.setOnUserClickedListener(new OnUserClickedListener() {
            @Override
            public void onUserClicked(CommUser user) {
                ((SocialMainFragment)getParentFragment()).goToAttentionFragment(user);
            }
        });
        mCommentList.setLayoutManager(linearLayoutManager);
        // The adapter first gets the feed from the arguments, so row 0 can render before the
        // refetch returns.
        mCommentAdapter.setmFeedItem(mFeedItem);
        mCommentList.setAdapter(mCommentAdapter);
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL, 2, ContextCompat.getColor(mCommentList.getContext(), R.color.gray_re));
        // The divider starts at item 1, so the detail row at position 0 has no divider.
        recycleViewDivider.setStartItem(1);
        mCommentList.addItemDecoration(recycleViewDivider);
        mCommentAdapter.notifyDataSetChanged();
        initActionBar();
        // For reply and send-comment entries, the editor opens at once with no reply target (null
        // and an empty string).
        if(type.equals("social-type-reply-comment") || type.equals("social-type-vod-send-comment")){
            ((SocialMainFragment) getParentFragment()).showCommentEditActivity(null, mFeedItem, "");
        }
    }

    @Override
    public void initActionBar() {
        // The action bar is set to feed-detail mode only for types that are not VOD; for the VOD
        // types the bar is left untouched.
        if(!type.equals("social-type-vod-topic") && !type.equals("social-type-vod-feed") && !type.equals("social-type-vod-send-comment")) {
            SocialActionBarManager socialActionBarManager = ((SocialMainFragment) getParentFragment()).getSocialActionBarManager();
            socialActionBarManager.setMode(SocialActionBarManager.SocialActionBarEnum.ACTIONBAR_SOCIAL_MODE_FEED_DETAIL);
            socialActionBarManager.setTitle("正文内容");
            socialActionBarManager.setSocialActionBarListener(this);
            socialActionBarManager.updateView();
        }
    }



    /**
     * Loads the first page of comments for feedId, replaces mComments with it and stores the
     * cursor for onLoad.
     */
    private void updateComments(String feedId, Boolean cleanCommentsFirst) {
        UmengDataApi.getInstance().getFeedComments(feedId, new UmengDataApi.OnFetchResultListener<List<Comment>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<Comment>> bean) {
                mRefreshLayout.setRefreshing(false);
                mCommentNextPage = bean.getNextPageUrl();
                mComments = bean.getData();
                mCommentAdapter.setmComments(mComments);
                mCommentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Returns null when row 0 is not currently laid out, for example after scrolling it off
        // screen. That null holder is still passed to the adapter below.
        CommentAdapter.DetailViewHolder holder = (CommentAdapter.DetailViewHolder) mCommentList.findViewHolderForAdapterPosition(0);
        // Reloads likes, then the comments, then the like state of the feed, all for the same feed
        // id.
        mCommentAdapter.setUpLikes(mFeedItem.id, holder);
        updateComments(mFeedItem.id, true);
        mCommentAdapter.updateLike(mFeedItem, holder);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Applies this screen's action-bar mode, title and listener again each time the fragment
        // becomes visible.
        if (hidden == false) {
            initActionBar();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Opens the comment editor for the feed with no reply target, the same call used on entry
        // for the reply types.
        if(vId == R.id.edit_btn) {
            ((SocialMainFragment) getParentFragment()).showCommentEditActivity(null, mFeedItem, "");
        }
    }

    /**
     * Back is routed to the parent SocialMainFragment rather than handled here.
     */
    @Override
    public void onBackClick() {
        ((SocialMainFragment) getParentFragment()).onBackPressed();
    }

    @Override
    public void onMoreClick() {
        // The dialog reports results back to this fragment through the OnFeedActionResultListener
        // methods below.
        FeedActionDialog dialog = new FeedActionDialog(getActivity(), mFeedItem, this);
        dialog.show();
    }

    /**
     * Copy, share and report results need no update on this screen.
     */
    @Override
    public void onCopy() {

    }

    @Override
    public void onShare() {

    }

    @Override
    public void onReportUser(boolean success) {

    }

    @Override
    public void onReportContent(boolean success) {

    }

    @Override
    public void onChangeFavourite(boolean isFavourite, FeedItem feedItem) {
        // Updates the local flag and the icon in row 0 without fetching the feed again.
        CommentAdapter.DetailViewHolder holder = (CommentAdapter.DetailViewHolder) mCommentList.findViewHolderForAdapterPosition(0);
        mFeedItem.isCollected = isFavourite;
        mCommentAdapter.updateFavouriteIcon(isFavourite, holder);
    }

    @Override
    public void onDelete(boolean success, FeedItem feedItem) {
        // After a successful delete the screen closes, since its feed no longer exists; a failed
        // delete leaves it open.
        if(success) {
            ((SocialMainFragment) getParentFragment()).onBackPressed();
        }
    }

    @Override
    public void onLoad() {
        // Same paging rule as the first page: append, save the new cursor, then notify; a failure
        // only stops the load indicator.
        UmengDataApi.getInstance().getNextPageComment(mCommentNextPage, new UmengDataApi.OnFetchResultListener<List<Comment>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<Comment>> bean) {
                mRefreshLayout.setLoading(false);
                mComments.addAll(bean.getData());
                mCommentNextPage = bean.getNextPageUrl();
                mCommentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResultFailed() {
                mRefreshLayout.setLoading(false);
            }
        });
    }

    @Override
    public void onActivityResultForSocial(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if(resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only this request code reloads the comments, so a new comment appears after the editor
        // returns.
        if(requestCode == 0x23) {
            updateComments(mFeedItem.id, true);
        }
    }

    public void updateFeedItem(FeedItem item) {
        // A null item is ignored, and mFeedItem keeps its value.
        if (item == null) return;
        UmengDataApi.getInstance().getFeedById(item.id, new UmengDataApi.OnFetchResultListener<FeedItem>() {
            @Override
            public void onResultSuccess(ResponseBean<FeedItem> bean) {
                // The server copy replaces the argument item, so later favourite toggles,
                // refreshes and the dialog use it.
                mFeedItem = bean.getData();
                mCommentAdapter.setmFeedItem(mFeedItem);
                mCommentAdapter.notifyDataSetChanged();
            }

            // On failure the item from the arguments stays in use.
            @Override
            public void onResultFailed() {

            }
        });
    }

    /**
     * The radio-button callbacks have no action on this screen.
     */
    @Override
    public void onFirstRadioButtonClick() {

    }

    @Override
    public void onSecondRadioButtonClick() {

    }

    @Override
    public void onThirdRadioButtonClick() {

    }
}
