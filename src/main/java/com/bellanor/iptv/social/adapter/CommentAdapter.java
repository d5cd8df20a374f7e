/*
 * Shows one feed's detail as a single RecyclerView list: position 0 is a header for the feed item
 * (author, time, text, images, badges, like and favourite controls, liked-user icons), and each
 * later position is one comment from mComments, shifted by one. The owner sets the feed with
 * setmFeedItem and the comments with setmComments before binding, because the header bind reads
 * mFeedItem fields directly. Like and favourite taps call the UmengDataApi singleton
 * asynchronously. The isLikeProgress and isFavProgress flags block repeat taps until a callback
 * arrives, and success callbacks change the shared FeedItem and refresh the header views. User and
 * image clicks are passed on to listeners the owner supplies.
 */
package com.bellanor.iptv.social.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.dialogs.CommentActionDialog;
import com.bellanor.iptv.social.emoji.EmojiTextView;
import com.bellanor.iptv.social.listener.OnFeedImageClickedListener;
import com.bellanor.iptv.social.listener.OnTopicClickedListener;
import com.bellanor.iptv.social.listener.OnUserClickedListener;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.bellanor.iptv.social.utils.FeedViewRender;
import com.bellanor.iptv.social.view.NetworkImageView;
import com.bellanor.iptv.social.view.RoundImageView;
import com.bellanor.iptv.social.view.SquareImageView;
import com.bellanor.iptv.social.view.UserGroupView;
import com.bellanor.iptv.social.view.WrapperGridView;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.TimeUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Adapter whose item count is always the comment count plus one, so the header row is shown even
 * when there are no comments.
 */
public class CommentAdapter extends RecyclerView.Adapter {

    /**
     * Returned by getItemViewType only for position 0.
     */
    public static final int VIEW_TYPE_FEED_DETAIL = 0;
    /**
     * Returned for every position from 1 up, each mapping to mComments at position minus one.
     */
    public static final int VIEW_TYPE_COMMENT = 1;
    /**
     * Replaced by reference in setmComments; the delete callbacks remove items from whatever list
     * is held here.
     */
    private List<Comment> mComments = new ArrayList<Comment>();
    /**
     * Captured from the parent in onCreateViewHolder, so it stays null until the first holder is
     * created; the dialogs and renderCommentText depend on that order.
     */
    private Context mContext;
    private OnFeedImageClickedListener onFeedImageClickedListener;
    private OnUserClickedListener onUserClickedListener;
    private FeedItem mFeedItem;
    private boolean isLikeProgress = false; // 点赞是否正在执行中的标志
    private boolean isFavProgress = false; // 收藏是否正在执行中的标志
    /**
     * Filled in onCreateViewHolder and joined by prepareCommentPrefix after the reply target's
     * name.
     */
    private String mColon; // 冒号
    private String mReplyText; // “回复”文字显示
    /**
     * Cleared at the start of setUpLikes and then replaced by the fetched list, not appended to.
     */
    private List<Like> mLikes = new ArrayList<Like>();
    /**
     * Next-page URL returned by the most recent likes fetch.
     */
    private String mLikeNextPage;
    /**
     * Recreated on every header bind; later likes fetches push their data into whichever instance
     * is current when they return.
     */
    private LikedUserIconAdapter mLikesAdapter;

    /**
     * Inflates the comment row layout for VIEW_TYPE_COMMENT and the header layout for any other
     * type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Each creation also refreshes the shared context and the two display strings, so they are
        // ready before the first bind.
        mContext = parent.getContext();
        mColon = WiseTVClientApp.getInstance().getResources().getString(R.string.umeng_comm_colon);
        mReplyText = WiseTVClientApp.getInstance().getResources().getString(R.string.umeng_comm_reply);

        if (viewType == VIEW_TYPE_COMMENT) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_feed_comment_item_layout, null);
            holder = new CommentViewHolder(itemView);
        }else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_feed_detail_header_layout,null);
            holder = new DetailViewHolder(itemView);
        }
        return holder;
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The type comes from getItemViewType, so position 0 always takes the header branch.
        int type = holder.getItemViewType();
        switch (type){
            case VIEW_TYPE_FEED_DETAIL:
                final DetailViewHolder mDetailHolder = (DetailViewHolder) holder;
                // Builds a new horizontal layout manager and liked-user adapter on each header
                // bind, so icons from an earlier bind are dropped.
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mDetailHolder.mLikedUser.setLayoutManager(manager);
                mLikesAdapter = new LikedUserIconAdapter();
                mLikesAdapter.setOnUserClickedListener(new OnUserClickedListener() {
                    @Override
                    public void onUserClicked(CommUser user) {
                        // Taps on a liked-user icon go straight to the owner's listener.
                        onUserClickedListener.onUserClicked(user);
                    }
                });
                mDetailHolder.mLikedUser.setAdapter(mLikesAdapter);
                mDetailHolder.mFavouriteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleFavoriteBtnClick(mDetailHolder);
                    }
                });
                mDetailHolder.mLikeCountTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores taps while a like or unlike request is still pending; the flag
                        // is cleared in every callback.
                        if (isLikeProgress) {
                            return;
                        }

                        isLikeProgress = true;
                        // Swaps the count for a spinner until the request answers.
                        mDetailHolder.mLikeCountTextView.setVisibility(View.GONE);
                        mDetailHolder.mLikeProgress.setVisibility(View.VISIBLE);

                        // Picks like or unlike from the current state. For example, with isLiked
                        // false and likeCount 4, postLike runs; on success isLiked becomes true,
                        // the count becomes 5, updateLike shows the pressed icon with "5", and
                        // setUpLikes refetches the liked users.
                        if (!mFeedItem.isLiked) {
                            UmengDataApi.getInstance().postLike(mFeedItem.id, new UmengDataApi.OnFetchResultListener<Boolean>() {
                                @Override
                                public void onResultSuccess(ResponseBean<Boolean> response) {
                                    mDetailHolder.mLikeCountTextView.setVisibility(View.VISIBLE);
                                    mDetailHolder.mLikeProgress.setVisibility(View.GONE);
                                    isLikeProgress = false;
                                    mFeedItem.isLiked = true;
                                    mFeedItem.likeCount++;
                                    updateLike(mFeedItem, mDetailHolder);
                                    setUpLikes(mFeedItem.id, mDetailHolder);
                                }
                                @Override
                                public void onResultFailed() {
                                    // On failure only the views and the flag are restored; isLiked
                                    // and likeCount keep their old values.
                                    mDetailHolder.mLikeCountTextView.setVisibility(View.VISIBLE);
                                    mDetailHolder.mLikeProgress.setVisibility(View.GONE);
                                    isLikeProgress = false;
                                }
                            });

                        } else {
                            UmengDataApi.getInstance().postUnlike(mFeedItem.id, new UmengDataApi.OnFetchResultListener<Boolean>() {
                                @Override
                                public void onResultSuccess(ResponseBean<Boolean> response) {
                                    mDetailHolder.mLikeCountTextView.setVisibility(View.VISIBLE);
                                    mDetailHolder.mLikeProgress.setVisibility(View.GONE);
                                    isLikeProgress = false;
                                    mFeedItem.isLiked = false;
                                    // Mirrors the like branch: for example, a count of 5 drops to
                                    // 4 and updateLike switches to the normal icon.
                                    mFeedItem.likeCount--;
                                    updateLike(mFeedItem, mDetailHolder);
                                    setUpLikes(mFeedItem.id, mDetailHolder);
                                }
                                @Override
                                public void onResultFailed() {

                                    mDetailHolder.mLikeCountTextView.setVisibility(View.VISIBLE);
                                    mDetailHolder.mLikeProgress.setVisibility(View.GONE);
                                    isLikeProgress = false;
                                }
                            });

                        }

                    }
                });

                // Header fields are filled in order: type badges, image grid, author avatar, name,
                // time, text, likes, favourite icon, group icons.
                setTypeIcon(mFeedItem, mDetailHolder);
                updateImageGridView(mFeedItem.imageUrls, mDetailHolder);
                setupUserIcon(mDetailHolder.mProfileImgView, mFeedItem.creator);

                mDetailHolder.mProfileImgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onUserClickedListener != null) {
                            onUserClickedListener.onUserClicked(mFeedItem.creator);
                        }
                    }
                });

                mDetailHolder.mUserNameTv.setText(mFeedItem.creator.name);
                // publishTime is read as a string of epoch milliseconds; Long.parseLong throws
                // NumberFormatException if it holds anything else.
                Date date = new Date(Long.parseLong(mFeedItem.publishTime));
                mDetailHolder.mTimeTv.setText(TimeUtils.format(date));

                // With empty or null text the text view is hidden, so no blank line is shown.
                if (TextUtils.isEmpty(mFeedItem.text)) {
                    mDetailHolder.mFeedTextTv.setVisibility(View.GONE);
                } else {
                    mDetailHolder.mFeedTextTv.setVisibility(View.VISIBLE);
                    mDetailHolder.mFeedTextTv.setText(mFeedItem.text);
                    // Hands the text view and feed to FeedViewRender with a topic listener that
                    // does nothing and a user listener that passes on to the owner's listener.
                    FeedViewRender.parseTopicsAndFriends(mDetailHolder.mFeedTextTv, mFeedItem,
                            new OnTopicClickedListener() {
                                @Override
                                public void onTopicClicked(int topicId, Topic topic) {

                                }
                            },
                            new OnUserClickedListener() {
                                @Override
                                public void onUserClicked(CommUser user) {
                                    onUserClickedListener.onUserClicked(user);

                                }
                            }
                    );
                }

                /**
                 * 点赞信息
                 */
                mDetailHolder.mLikeCountTextView.setText(mFeedItem.likeCount + "");
                // The count text is set three times: here, again by updateLike with the same
                // value, and later by the setUpLikes callback with the size of the fetched like
                // list.
                setUpLikes(mFeedItem.id, mDetailHolder);
                updateLike(mFeedItem, mDetailHolder);
                updateFavouriteIcon(mFeedItem.isCollected, mDetailHolder);

                // Clearing first keeps a reused holder from building up icons from an earlier
                // feed.
                mDetailHolder.mUserGroupView.clearGroupIcon();
                // Group icon URLs come from the feed's customField JSON array and are drawn at
                // size 18, against 15 for comments.
                List<String> userGroupIds = getUserGroupIds(mFeedItem.customField);
                for (String iconUrl : userGroupIds) {
                    mDetailHolder.mUserGroupView.addGroupIcon(iconUrl,18);
                }
                break;
            case VIEW_TYPE_COMMENT:
                final CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
                // Position 0 is the header, so position 1 reads mComments index 0.
                final Comment item = mComments.get(position - 1); // 第一条是feed,去掉
                ImgDisplayOption option = ImgDisplayOption.getOptionByGender(item.creator.gender);
                commentViewHolder.mUserIcon.setImageUrl(item.creator.iconUrl, option);
                commentViewHolder.mUserName.setText(item.creator.name);
                // 设置文本信息
                renderCommentText(commentViewHolder.mContentText, item);

                String commentTime = null;
                // createTime is parsed as "yyyy-MM-dd HH:mm:ss" with a new formatter on each bind;
                // if parsing fails, the raw createTime string is shown.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date1 = dateFormat.parse(item.createTime);
                    commentTime = TimeUtils.format(date1);
                } catch (ParseException e) {
                    e.printStackTrace();
                    commentTime = item.createTime;
                }
                commentViewHolder.mCommentTime.setText(commentTime);

                // Tapping the row opens the comment action dialog only once a feed is set. A
                // delete removes the comment object and refreshes the whole list, since every
                // later position shifts down by one.
                commentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mFeedItem != null) {
                            new CommentActionDialog(mContext, item, mFeedItem,
                                    new CommentActionDialog.onActionResult() {
                                        @Override
                                        public void onCommentDelete(Comment comment) {
                                            mComments.remove(comment);
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onCommentReport(Comment comment) {

                                        }
                                    }
                            ).show();
                        }
                    }
                });
                // Tapping the comment text opens the same dialog with the same delete handling as
                // tapping the row.
                commentViewHolder.mContentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mFeedItem != null) {
                            new CommentActionDialog(mContext, item, mFeedItem,
                                    new CommentActionDialog.onActionResult() {
                                        @Override
                                        public void onCommentDelete(Comment comment) {

                                            mComments.remove(comment);
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onCommentReport(Comment comment) {

                                        }
                                    }
                            ).show();
                        }
                    }
                });

                // The avatar tap passes on the comment's creator rather than the feed's creator.
                commentViewHolder.mUserIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onUserClickedListener != null) {
                            onUserClickedListener.onUserClicked(item.creator);
                        }
                    }
                });
                // Only the first image's thumbnail is shown. A tap passes the full image list with
                // index 0, so the viewer opens on that first image.
                if (item.imageUrls.size() > 0 && !TextUtils.isEmpty(item.imageUrls.get(0).thumbnail)) {
                    // 有图片
                    commentViewHolder.mCommentImage.setImageUrl(item.imageUrls.get(0).thumbnail);
                    commentViewHolder.mCommentImage.setVisibility(View.VISIBLE);
                    commentViewHolder.mCommentImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (onFeedImageClickedListener != null) {
                                onFeedImageClickedListener.onClickImage(item.imageUrls, 0);
                            }
                        }
                    });
                } else {
                    // Hiding is needed here because a reused holder may still show a previous
                    // comment's image.
                    commentViewHolder.mCommentImage.setVisibility(View.GONE);
                }
                // Same clear-then-add pattern as the header, with the smaller icon size 15.
                commentViewHolder.mUserGroupView.clearGroupIcon();
                List<String> iconUrlStrings  = getUserGroupIds(item.customField);
                for (String iconUrl : iconUrlStrings) {
                    commentViewHolder.mUserGroupView.addGroupIcon(iconUrl,15);
                }

                break;
        }
    }



    /**
     * The creator is always first, and the reply target is added second only for replies;
     * FeedViewRender gets this list to match names in the text.
     */
    private List<CommUser> prepareRelativeUsers(Comment comment) {

        List<CommUser> relatedUsers = new ArrayList<CommUser>();
        relatedUsers.add(comment.creator);
        if (isReplyCommemt(comment)) {
            relatedUsers.add(comment.replyUser);
        }
        return relatedUsers;
    }

    /**
     * 是否回复评论
     */
    private boolean isReplyCommemt(Comment comment) {
        // A comment counts as a reply only when replyUser is non-null and has a non-empty name.
        return comment.replyUser != null && !TextUtils.isEmpty(comment.replyUser.name);
    }

    private String prepareCommentPrefix(Comment comment) {
        // For a reply to user "X", this returns mReplyText + "X" + mColon, which renderCommentText
        // puts before the comment body; otherwise it returns an empty string.
        return isReplyCommemt(comment) ? mReplyText + comment.replyUser.name + mColon : "";
    }

    /**
     * 设置文本信息
     */
    private void renderCommentText(TextView contentText, Comment comment) {
        // The full text, prefix included, is set before renderFriendText, so the renderer works on
        // the final string.
        contentText.setText(prepareCommentPrefix(comment) + comment.text);
        FeedViewRender.renderFriendText(mContext, contentText, prepareRelativeUsers(comment),
                new OnUserClickedListener() {
                    @Override
                    public void onUserClicked(CommUser user) {
                        // Mention taps inside comment text open that user's page through the app's
                        // main activity, not through onUserClickedListener.
                        WiseTVClientApp.getInstance().getMainActivity().getSocialMainFragment().goToAttentionFragment(user);
                    }
                });
    }

    /**
     * 拉取并显示点赞用户列表
     *
     */

    public void setUpLikes(String feedId,final DetailViewHolder holder) {
        // Fetches the feed's likes and, on success, replaces mLikes, sets the count text to the
        // number of likes returned and reloads the icon strip. On failure mLikes stays empty and
        // the view is unchanged.
        if (holder == null) return;
        mLikes.clear();
        UmengDataApi.getInstance().getFeedLikes(feedId, new UmengDataApi.OnFetchResultListener<List<Like>>() {
            @Override
            public void onResultSuccess(ResponseBean<List<Like>> listResponseBean) {
                mLikeNextPage = listResponseBean.getNextPageUrl();
                mLikes = listResponseBean.getData();
                holder.mLikeCountTextView.setText(mLikes.size() + "");
                mLikesAdapter.setLikes(mLikes);
                mLikesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResultFailed() {

            }
        });
    }


    /**
     * 更新照片墙视图
     */
    public void updateImageGridView(List<ImageItem> imageUrls, DetailViewHolder holder) {

        // When there are no images, the image stub is hidden and nothing else is set up.
        if (imageUrls == null || imageUrls.size() == 0 || holder == null) {
            // 不显示图片的gridview
            holder.mImageGvViewStub.setVisibility(View.GONE);
            return;
        }

        // 有图片的情况下，判断是否已经加载
        if (holder.mImageGvViewStub.getVisibility() == View.GONE) {
            holder.mImageGvViewStub.setVisibility(View.VISIBLE);
            holder.mImageGv = (WrapperGridView) holder.itemView.findViewById(R.id.umeng_comm_msg_gridview);
            holder.mImageGv.setPadding(10, 2, 10,2);
            holder.mImageGv.hasScrollBar = true;
        }
        // A color of 0 is fully transparent. A new FeedImageAdapter is set on each call and the
        // grid is fixed at three columns.
        holder.mImageGv.setBackgroundColor(0);
        holder.mImageGv.setVisibility(View.VISIBLE);
        FeedImageAdapter gridviewAdapter = new FeedImageAdapter(imageUrls);
        holder.mImageGv.setAdapter(gridviewAdapter);
        holder.mImageGv.updateColumns(3);

        holder.mImageGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click reads mFeedItem.imageUrls, not the parameter; from onBindViewHolder
                // these are the same list, so the position lines up.
                onFeedImageClickedListener.onClickImage(mFeedItem.imageUrls, position);
            }
        });
    }

    /**
     * 设置类型icon
     */
    public void setTypeIcon(FeedItem feedItem,DetailViewHolder holder) {
        // Type 1 shows the type icon; other types use INVISIBLE, so the icon's space is kept.
        if (feedItem.type == 1) {
            holder.mFeedTypeImgView.setVisibility(View.VISIBLE);
        } else {
            holder.mFeedTypeImgView.setVisibility(View.INVISIBLE);
        }
        // The container is emptied first so a reused holder does not stack badges.
        holder.mTypeContainer.removeAllViews();
        // Tag 1 adds a badge drawable looked up by name through ResFinder, and isTop 1 moves it to
        // the container's right edge.
        if (feedItem.tag == 1) {
            ImageView imageView = new ImageView(WiseTVClientApp.getInstance().getMainActivity());
            imageView.setImageDrawable(ResFinder.getDrawable("jing"));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (feedItem.isTop == 1){
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            holder.mTypeContainer.addView(imageView, layoutParams);
        }
    }

    /**
     * 设置用户头像
     *
     * @param imageView 显示得imageView
     */
    public void setupUserIcon(NetworkImageView imageView, CommUser user) {

        // Leaves the image unchanged when there is no user or no view.
        if (user == null || imageView == null) {

            return;
        }

        // 根据性别设置不同的用户图像
        ImgDisplayOption userIconOption = ImgDisplayOption.getOptionByGender(user.gender);
        imageView.setImageUrl(user.iconUrl, userIconOption);
    }

    /**
     * 更新点赞栏信息
     */
    public void updateLike(FeedItem feedItem,DetailViewHolder holder) {
        // Both branches set the same count text; only the left drawable changes with the liked
        // state.
        if (holder == null) return;

        if (feedItem.isLiked) {
            holder.mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_comm_like_pressed, 0, 0, 0);
            holder.mLikeCountTextView.setText(feedItem.likeCount + "");
        } else {
            holder.mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_comm_like_normal, 0, 0, 0);
            holder.mLikeCountTextView.setText(feedItem.likeCount + "");
        }
    }


    /**
     * 更新收藏图标
     */
    public void updateFavouriteIcon(boolean isFav,DetailViewHolder holder) {
        // Only the button image changes; mFeedItem.isCollected is updated by the caller before
        // this runs.
        if (holder == null) return;

        if (isFav) {
            holder.mFavouriteBtn.setImageResource(R.drawable.umeng_comm_favorites_pressed);
        } else {
            holder.mFavouriteBtn.setImageResource(R.drawable.umeng_comm_favorites_normal);
        }
    }


    /**
     * 处理点击收藏按钮的方法
     */
    public void handleFavoriteBtnClick(final DetailViewHolder holder) {

        // Works like the like toggle: the flag blocks repeat taps, and the button is swapped for a
        // spinner until the callback restores it.
        if (holder == null ) return;

        if (isFavProgress) {
            return;
        }

        isFavProgress = true;
        holder.mFavouriteBtn.setVisibility(View.GONE);
        holder.mFavProgress.setVisibility(View.VISIBLE);

        // 判断当前是否已经是收藏状态
        final boolean isFav = mFeedItem.isCollected;

        // 当前是收藏状态，则取消则取消收藏，反之收藏
        if (isFav) {
            UmengDataApi.getInstance().cancelFavouriteFeed(mFeedItem,
                    new UmengDataApi.OnFetchResultListener<Boolean>() {
                        @Override
                        public void onResultSuccess(ResponseBean<Boolean> response) {
                            isFavProgress = false;
                            holder.mFavouriteBtn.setVisibility(View.VISIBLE);
                            holder.mFavProgress.setVisibility(View.GONE);
                            // isCollected changes only when the server returns true. A false
                            // result restores the button but leaves state and icon as they were.
                            if (response.getData()) {
                                mFeedItem.isCollected = false;
                                updateFavouriteIcon(false, holder);
                            }
                        }

                        @Override
                        public void onResultFailed() {
                            isFavProgress = false;
                            holder.mFavouriteBtn.setVisibility(View.VISIBLE);
                            holder.mFavProgress.setVisibility(View.GONE);
                        }
                    });
        } else {
            UmengDataApi.getInstance().favouriteFeed(mFeedItem,
                    new UmengDataApi.OnFetchResultListener<Boolean>() {
                        @Override
                        public void onResultSuccess(ResponseBean<Boolean> response) {
                            isFavProgress = false;
                            holder.mFavouriteBtn.setVisibility(View.VISIBLE);
                            holder.mFavProgress.setVisibility(View.GONE);
                            // For example, isCollected false and a response of true set
                            // isCollected to true and show the pressed icon.
                            if (response.getData()) {
                                mFeedItem.isCollected = true;
                                updateFavouriteIcon(true, holder);
                            }
                        }

                        @Override
                        public void onResultFailed() {
                            // Failure only restores the button and clears the flag.
                            isFavProgress = false;
                            holder.mFavouriteBtn.setVisibility(View.VISIBLE);
                            holder.mFavProgress.setVisibility(View.GONE);
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        return mComments.size() + 1;
    }

    /**
     * Only stores the reference; the caller must call notifyDataSetChanged so the rows reflect it.
     */
    public void setmComments(List<Comment> mComments) {
        this.mComments = mComments;
    }

    public void setOnFeedImageClickedListener(OnFeedImageClickedListener onFeedImageClickedListener) {
        this.onFeedImageClickedListener = onFeedImageClickedListener;
    }

    public void setOnUserClickedListener(OnUserClickedListener onUserClickedListener) {
        this.onUserClickedListener = onUserClickedListener;
    }

    /**
     * Only stores the feed; the header picks it up on its next bind.
     */
    public void setmFeedItem(FeedItem mFeedItem) {
        this.mFeedItem = mFeedItem;
    }

    /**
     * Returns group icon URLs from a JSON array string, for example ["a","b"] gives [a, b]. Null
     * or the literal "null" gives an empty list. Each element is cast to String. Malformed JSON is
     * logged and returns whatever was collected before the error.
     */
    public List<String> getUserGroupIds(String customString) {
        List<String> ids = new ArrayList<String>();
        if (customString == null || customString.equals("null")) {
            return ids;
        }
        try {
            JSONArray mJsonArray = new JSONArray(customString);
            for (int i = 0; i < mJsonArray.length(); i++) {
                String id = (String) mJsonArray.get(i);
                ids.add(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a comment.
        if (position == 0){
            return VIEW_TYPE_FEED_DETAIL;
        }else {
            return VIEW_TYPE_COMMENT;
        }
    }

    /**
     * Caches the comment row's views so each bind only sets values and listeners.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        public RoundImageView mUserIcon;
        public TextView mUserName;
        public EmojiTextView mContentText;
        public SquareImageView mCommentImage;
        public UserGroupView mUserGroupView;
        public TextView mCommentTime;

        /**
         * These view IDs must exist in the comment row layout.
         */
        public CommentViewHolder(View itemView) {
            super(itemView);
            mUserIcon = (RoundImageView) itemView.findViewById(R.id.user_portrait_img_btn);
            mUserName = (TextView) itemView.findViewById(R.id.umeng_comm_msg_user_name);
            mCommentTime = (TextView) itemView.findViewById(R.id.comment_time);
            mContentText = (EmojiTextView) itemView.findViewById(R.id.umeng_comm_msg_text);
            mCommentImage = (SquareImageView) itemView.findViewById(R.id.uemng_comm_comment_img);
            mUserGroupView = (UserGroupView) itemView.findViewById(R.id.user_group_view);
        }
    }

    /**
     * Caches the header's views; mImageGv may be found again in updateImageGridView once the image
     * stub is shown.
     */
    public class DetailViewHolder extends RecyclerView.ViewHolder{

        public ImageView mFeedTypeImgView;
        public RoundImageView mProfileImgView;
        public ImageView mFavouriteBtn;
        public TextView mUserNameTv;
        public TextView mTimeTv;
        public EmojiTextView mFeedTextTv;
        public ImageView mLocationImgView;
        public TextView mLocationTv;
        public WrapperGridView mImageGv;
        public LinearLayout mRecommendLayout;
        public TextView mLikeCountTextView;
        public UserGroupView mUserGroupView;
        public View mImageGvViewStub;
        public RecyclerView mLikedUser;
        public ProgressBar mLikeProgress;
        public ProgressBar mFavProgress;
        public RelativeLayout mTypeContainer;


        /**
         * These view IDs must exist in the header layout.
         */
        public DetailViewHolder(View itemView) {
            super(itemView);

            mFeedTypeImgView = (ImageView) itemView.findViewById(R.id.feed_type_img_btn);
            mProfileImgView = (RoundImageView) itemView.findViewById(R.id.user_portrait_img_btn);
            mFavouriteBtn = (ImageView) itemView.findViewById(R.id.umeng_comm_favorites_textview);
            mUserNameTv = (TextView) itemView.findViewById(R.id.umeng_comm_msg_user_name);
            mTimeTv = (TextView) itemView.findViewById(R.id.umeng_comm_time);
            mFeedTextTv = (EmojiTextView) itemView.findViewById(R.id.umeng_comm_msg_text);
            mLocationImgView = (ImageView) itemView.findViewById(R.id.umeng_comm_msg_location);
            mLocationTv = (TextView) itemView.findViewById(R.id.umeng_comm_msg_location_text);
            mImageGvViewStub = itemView.findViewById(R.id.umeng_comm_msg_images_gv_viewstub);
            mImageGv = (WrapperGridView) itemView.findViewById(R.id.umeng_comm_msg_gridview);
            mRecommendLayout = (LinearLayout) itemView.findViewById(R.id.umeng_comm_feed_action_layout);
            mLikeCountTextView = (TextView) itemView.findViewById(R.id.umeng_comm_like_tv);
            mLikedUser = (RecyclerView) itemView.findViewById(R.id.liked_user_icons);
            mUserGroupView = (UserGroupView) itemView.findViewById(R.id.user_group_view);
            mTypeContainer = (RelativeLayout) itemView.findViewById(R.id.feed_type_icon_container);

            // Both spinners start hidden and appear only while a like or favourite request is
            // pending.
            mLikeProgress = (ProgressBar) itemView.findViewById(R.id.like_progress);
            mLikeProgress.setVisibility(View.GONE);
            mFavProgress = (ProgressBar) itemView.findViewById(R.id.umeng_comm_favorites_progress);
            mFavProgress.setVisibility(View.GONE);

        }
    }
}
