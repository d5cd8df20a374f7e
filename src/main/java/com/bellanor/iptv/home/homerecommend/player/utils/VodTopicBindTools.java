/*
 * Binds social feed items into rows of a related-content list whose adapter maps its own positions
 * to indexes in the feed list through getCommentIndex. Binding a row fills it from the matching
 * feed item and wires its clicks: opening the item, toggling a like through the remote API,
 * opening comments, the author's profile, the image browser, and a share dialog. The share dialog
 * reports back to this object as its result listener, so favourite changes and deletions update
 * the feed list and notify the adapter at the row found by reversing that mapping. addFeeds
 * appends data and refreshes the whole adapter.
 */
package com.bellanor.iptv.home.homerecommend.player.utils;

import android.text.TextUtils;
import android.view.View;

import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homerecommend.player.adapter.VodRelatedContentAdapter;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.social.adapter.viewholder.FeedItemViewHolder;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.dialogs.FeedActionDialog;
import com.bellanor.iptv.social.imagetools.dialogs.ImageBrowser;
import com.bellanor.iptv.social.listener.OnCommentClickedListener;
import com.bellanor.iptv.social.listener.OnFeedActionResultListener;
import com.bellanor.iptv.social.listener.OnFeedImageClickedListener;
import com.bellanor.iptv.social.listener.OnFeedItemClickedListener;
import com.bellanor.iptv.social.listener.OnUserClickedListener;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class VodTopicBindTools implements OnFeedActionResultListener {
    /**
     * Feed data in load order; indexes here are not adapter positions, and every lookup converts
     * between the two through mAdapter.getCommentIndex or getAdapterPosition.
     */
    protected List<FeedItem> mItemsData = new ArrayList<FeedItem>();
    /**
     * Shared by every bound row: while one like or unlike request is pending, taps on any row's
     * like count are ignored until that request's callback resets the flag.
     */
    private boolean isLikeProgress = false;
    private VodRelatedContentAdapter mAdapter;
    protected OnUserClickedListener onUserClickedListener;
    protected OnFeedImageClickedListener onFeedImageClickedListener;
    protected OnFeedItemClickedListener onFeedItemClickedListener;
    protected OnCommentClickedListener onCommentClickListener;
    private ImageBrowser mImageBrowser;

    /**
     * Builds the image browser against the main activity at construction time, so the main
     * activity must already exist when the adapter creates this helper.
     */
    public VodTopicBindTools(VodRelatedContentAdapter adapter) {
        mAdapter = adapter;
        mImageBrowser = new ImageBrowser(WiseTVClientApp.getInstance().getMainActivity());

        // Default user click opens the author's page through the social main fragment, so avatar
        // taps work without any setter being called.
        onUserClickedListener = new OnUserClickedListener() {
            @Override
            public void onUserClicked(CommUser user) {
                WiseTVClientApp.getInstance().getMainActivity().getSocialMainFragment().goToAttentionFragment(user);
            }
        };

        onFeedImageClickedListener = new OnFeedImageClickedListener() {
            @Override
            public void onClickImage(List<ImageItem> imageURls, int defaultCheckPos) {
                // Passes the whole image list plus the tapped index so the browser opens at that
                // image before it is shown.
                mImageBrowser.setImageList(imageURls, defaultCheckPos);
                mImageBrowser.show();
            }
        };
    }

    /**
     * 展示数据
     */
    public void handleBindViewHolder(final FeedItemViewHolder holder, final int position) {
        // position is an adapter position; getCommentIndex turns it into a feed-list index, and it
        // must return an index inside mItemsData or get throws.
        final FeedItem feedItem = mItemsData.get(mAdapter.getCommentIndex(position));
        holder.setTypeIcon(feedItem);
        holder.setupUserIcon(holder.mProfileImgView, feedItem.creator); // 展示用户头像

        holder.setBaseFeeditemInfo(feedItem, onUserClickedListener); // 展示动态内容信息

//         设置发布动态的位置信息
        if (TextUtils.isEmpty(feedItem.locationAddr)) {
            holder.mLocationTv.setVisibility(View.GONE);
            holder.mLocationImgView.setVisibility(View.GONE);
        } else {
            holder.mLocationTv.setVisibility(View.VISIBLE);
            holder.mLocationImgView.setVisibility(View.VISIBLE);
            holder.mLocationTv.setText(feedItem.locationAddr);
        }

//        evaluation
        holder.mCommentCountTextView.setText(feedItem.commentCount + "");

        // 显示图片的九宫格
        holder.updateImageGridView(feedItem.imageUrls, onFeedImageClickedListener);

        // 展示用户所属的组
        holder.mUserGroupView.clearGroupIcon();
        // The group view is cleared first because holders are reused; without it, icons from the
        // previous item bound to this holder would stay alongside the new ones.
        List<String> userGroupIds = getUserGroupIds(feedItem.customField);
        for (String id : userGroupIds) {
            holder.mUserGroupView.addGroupIcon(id, 18);
        }

        // 设置listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   if (onFeedItemClickedListener != null) {
                                                       onFeedItemClickedListener.onFeedItemClicked(feedItem,
                                                               position);
                                                   }
                                               }
                                           }
        );

        holder.mFeedTextTv.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      if (onFeedItemClickedListener != null) {
                                                          onFeedItemClickedListener.onFeedItemClicked(feedItem,
                                                                  position);
                                                      }
                                                  }
                                              }
        );


        holder.mLikeCountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops here when the login permission check fails, before the in-progress flag is
                // set, so no spinner is left showing.
                if (!UserPermissionManager.getInstance().getUserPermission(WiseTVClientApp.getInstance().getMainActivity(), UserPermissionManager.UserPermission.PERMISSION_LOGIN, 0x21))
                    return;
                if (isLikeProgress) {
                    return;
                } else {
                    isLikeProgress = true;
                    // Swaps the count for a progress indicator; every callback path below swaps
                    // them back and clears the flag.
                    holder.mLikeCountTextView.setVisibility(View.GONE);
                    holder.mLikeProgress.setVisibility(View.VISIBLE);
                }

                // The item's current isLiked picks the request: an unliked item sends a like, a
                // liked one sends an unlike.
                if (!feedItem.isLiked) {
                    UmengDataApi.getInstance().postLike(feedItem.id,
                            new UmengDataApi.OnFetchResultListener<Boolean>() {
                                public void onResultSuccess(ResponseBean<Boolean> data) {
                                    // Only a true result changes local state: for example
                                    // likeCount 5 with isLiked false becomes 6 and true, then
                                    // updateLike redraws; a false result or onResultFailed only
                                    // restores the views.
                                    if (data.getData()) {
                                        holder.mLikeCountTextView.setVisibility(View.VISIBLE);
                                        holder.mLikeProgress.setVisibility(View.GONE);
                                        isLikeProgress = false;
                                        feedItem.isLiked = true;
                                        feedItem.likeCount += 1;
                                        holder.updateLike(feedItem);
                                    } else {
                                        holder.mLikeCountTextView.setVisibility(View.VISIBLE);
                                        holder.mLikeProgress.setVisibility(View.GONE);
                                        isLikeProgress = false;
                                    }
                                }

                                @Override
                                public void onResultFailed() {
                                    holder.mLikeCountTextView.setVisibility(View.VISIBLE);
                                    holder.mLikeProgress.setVisibility(View.GONE);
                                    isLikeProgress = false;
                                }
                            });
                } else {
                    UmengDataApi.getInstance().postUnlike(feedItem.id,
                            new UmengDataApi.OnFetchResultListener<Boolean>() {
                                public void onResultSuccess(ResponseBean<Boolean> data) {
                                    if (data.getData()) {
                                        holder.mLikeCountTextView.setVisibility(View.VISIBLE);
                                        holder.mLikeProgress.setVisibility(View.GONE);
                                        isLikeProgress = false;
                                        // Mirror of the like case: likeCount 6 with isLiked true
                                        // becomes 5 and false.
                                        feedItem.isLiked = false;
                                        feedItem.likeCount -= 1;
                                        holder.updateLike(feedItem);
                                    } else {
                                        holder.mLikeCountTextView.setVisibility(View.VISIBLE);
                                        holder.mLikeProgress.setVisibility(View.GONE);
                                        isLikeProgress = false;
                                    }
                                }

                                @Override
                                public void onResultFailed() {
                                    holder.mLikeCountTextView.setVisibility(View.VISIBLE);
                                    holder.mLikeProgress.setVisibility(View.GONE);
                                    isLikeProgress = false;
                                }
                            });

                }
            }
        });

        // Hands the whole feed item to the comment listener, if one was set; with none set the tap
        // does nothing.
        holder.mCommentCountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommentClickListener != null) {
                    onCommentClickListener.onClickComment(feedItem);
                }
            }
        });


        holder.mProfileImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUserClickedListener != null) {
                    onUserClickedListener.onUserClicked(feedItem.creator);
                }
            }
        });

        // 分享按钮
        holder.mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing this as the result listener routes the dialog's outcomes into
                // onChangeFavourite and onDelete below.
                FeedActionDialog dialog = new FeedActionDialog(WiseTVClientApp.getInstance().getMainActivity(), feedItem, VodTopicBindTools.this);
                dialog.show();
            }
        });


    }

    @Override
    public void onChangeFavourite(boolean isCollected, FeedItem feedItem) {
        // indexOf finds the item by equals; if it is not in the list, indexOf gives -1 and get
        // throws.
        mItemsData.get(mItemsData.indexOf(feedItem)).isCollected = isCollected;

        // Converts the feed index back to an adapter position so only that row is redrawn.
        mAdapter.notifyItemChanged(getAdapterPosition(mItemsData.indexOf(feedItem)));
    }

    @Override
    public void onCopy() {

    }

    @Override
    public void onShare() {

    }

    @Override
    public void onReportContent(boolean isReported) {

    }

    @Override
    public void onDelete(boolean isDeleted, FeedItem feedItem) {
        if (isDeleted) {
            // The feed index is looked up while the item is still in the list; after remove,
            // indexOf would return -1.
            mAdapter.notifyItemRemoved(getAdapterPosition(mItemsData.indexOf(feedItem)));
            mItemsData.remove(mItemsData.indexOf(feedItem));
        }
    }

    @Override
    public void onReportUser(boolean isReported) {

    }

    /**
     * Appends after existing items, then refreshes every row because adapter positions may map
     * differently once new data exists.
     */
    public void addFeeds(List<FeedItem> list) {
        mItemsData.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    public void setOnFeedItemClickedListener(OnFeedItemClickedListener l) {
        onFeedItemClickedListener = l;
    }

    public void setOnCommentClickListener(OnCommentClickedListener l){
        onCommentClickListener=l;
    }

    /**
     * Counts feed items only, not adapter rows.
     */
    public int getItemCount() {
        return mItemsData.size();
    }

    /**
     * Scans adapter positions in order and returns the first whose getCommentIndex equals
     * dataIndex, or -1 when none does; for example, if position 3 maps to index 0, dataIndex 0
     * gives 3.
     */
    private int getAdapterPosition(int dataIndex) {
        for (int p = 0; p < mAdapter.getItemCount(); p++) {
            if (mAdapter.getCommentIndex(p) == dataIndex) {
                return p;
            }
        }
        return -1;
    }

    /**
     * Parses customField as a JSON array of strings, for example ["a","b"] gives [a, b]; null or
     * the literal text "null" gives an empty list, and a JSON parse error is printed and yields
     * the ids read so far.
     */
    public List<String> getUserGroupIds(String customField) {
        List<String> groupIds = new ArrayList<String>();
        if (customField == null || customField.equals("null"))
            return groupIds;
        try {
            JSONArray jArray = new JSONArray(customField);
            for (int t = 0; t < jArray.length(); t++) {
                // Each element is cast to String, so the array is expected to hold only strings.
                String groupId = (String) jArray.get(t);
                groupIds.add(groupId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return groupIds;
    }
}
