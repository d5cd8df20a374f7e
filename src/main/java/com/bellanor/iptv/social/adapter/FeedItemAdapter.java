/*
 * Binds a list of feed items to RecyclerView rows, filling in the author, text, location, images,
 * group icons, comment count and like count, and sends taps to listener fields that callers set.
 * Likes are toggled in place: a tap checks login permission, shows a spinner and calls
 * UmengDataApi. The callback then updates the item and, through isBoundTo, only a row that still
 * shows that item. The share button opens FeedActionDialog with this adapter as its result
 * listener, so favourite and delete outcomes come back through onChangeFavourite and onDelete. The
 * whole list is replaced through setItemsData, which redraws every row.
 */
package com.bellanor.iptv.social.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.social.adapter.viewholder.FeedItemViewHolder;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.dialogs.FeedActionDialog;
import com.bellanor.iptv.social.listener.OnCommentClickedListener;
import com.bellanor.iptv.social.listener.OnFeedActionResultListener;
import com.bellanor.iptv.social.listener.OnFeedImageClickedListener;
import com.bellanor.iptv.social.listener.OnFeedItemClickedListener;
import com.bellanor.iptv.social.listener.OnLocationClickedListener;
import com.bellanor.iptv.social.listener.OnUserClickedListener;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.umeng.comm.core.beans.FeedItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Feed信息列表的Adapter
 */
public class FeedItemAdapter extends RecyclerView.Adapter<FeedItemViewHolder> implements OnFeedActionResultListener {

    /**
     * Taken from the parent in onCreateViewHolder and later used to build the share dialog, so it
     * stays null until the first row has been created.
     */
    private Context mContext;
    /**
     * 数据
     */
    protected List<FeedItem> mItemsData;
    /**
     * Feed被点击回调接口
     */
    protected OnFeedItemClickedListener onFeedItemClickedListener;
    /**
     * 位置被点击接口
     */
    protected OnLocationClickedListener onLocationClickedListener;
    /**
     * 图片被点击后的接口
     */
    protected OnFeedImageClickedListener onFeedImageClickedListener;
    /**
     * 用户头像被点击接口
     */
    protected OnUserClickedListener onUserClickedListener;


    /**
     * 评论点击接口
     */
    protected OnCommentClickedListener onCommentClickListener;

    /**
     * One flag for the whole adapter: while any like or unlike request is pending, like taps on
     * every row are ignored.
     */
    private boolean isLikeProgress = false;

    public FeedItemAdapter() {
        mItemsData = new ArrayList<FeedItem>();
    }

    @Override
    public FeedItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ attributes of the item layout's root are
        // ignored and RecyclerView supplies default layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_feed_detail_item, null);
        FeedItemViewHolder vh = new FeedItemViewHolder(v);
        mContext = parent.getContext();
        return vh;
    }

    @Override
    public void onBindViewHolder(final FeedItemViewHolder holder, int position) {
        final FeedItem item = mItemsData.get(position);
        holder.setTypeIcon(item);
        holder.setupUserIcon(holder.mProfileImgView, item.creator);
        holder.setBaseFeeditemInfo(item, onUserClickedListener);
        // 设置位置信息
        if(TextUtils.isEmpty(item.locationAddr)) {
            holder.mLocationTv.setVisibility(View.GONE);
            holder.mLocationImgView.setVisibility(View.GONE);
        }else{
            holder.mLocationTv.setVisibility(View.VISIBLE);
            holder.mLocationImgView.setVisibility(View.VISIBLE);
            holder.mLocationTv.setText(item.locationAddr);
            // 地址点击事件
            holder.mLocationTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onLocationClickedListener != null) {
                        onLocationClickedListener.onLocationClicked(item.location, item);
                    }
                }
            });
            holder.mLocationImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onLocationClickedListener != null) {
                        onLocationClickedListener.onLocationClicked(item.location, item);
                    }
                }
            });
        }

        // 更新评论数
        holder.mCommentCountTextView.setText(item.commentCount + "");
        // The like views are reset on each bind, because a recycled holder may still show the
        // spinner from a pending request for another item.
        holder.mLikeCountTextView.setVisibility(View.VISIBLE);
        holder.mLikeProgress.setVisibility(View.GONE);
        // 更新图片内容
        holder.updateImageGridView(item.imageUrls, onFeedImageClickedListener);


        //显示用户组的图标
        holder.mUserGroupView.clearGroupIcon();
        // customField holds a JSON array of group ids, and each id adds one icon after the old
        // icons are cleared, so a recycled row does not keep icons from its earlier item.
        List<String> groupIds = getUserGroupIds(item.customField);
        for(String groupId: groupIds) {
            holder.mUserGroupView.addGroupIcon(groupId, 18);
        }

        // Feed点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onFeedItemClickedListener != null){
                    // getAdapterPosition is read at tap time rather than using the bind position,
                    // so inserts or removals since binding still give the row's current index, or
                    // NO_POSITION while the row is being removed.
                    onFeedItemClickedListener.onFeedItemClicked(item, holder.getAdapterPosition());
                }
            }
        });

        // 文本点击事件，和Feed点击一样
        holder.mFeedTextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onFeedItemClickedListener != null){
                    onFeedItemClickedListener.onFeedItemClicked(item, holder.getAdapterPosition());
                }
            }
        });

        // 点赞、取消赞点击事件
        holder.mLikeCountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login permission is checked first; if it is refused, the tap ends before the
                // busy flag or any view changes.
                if (!UserPermissionManager.getInstance().getUserPermission(WiseTVClientApp.getInstance().getMainActivity()
                        , UserPermissionManager.UserPermission.PERMISSION_LOGIN, 33)) {
                    return;
                }

                // 防止状态还没回复就点击
                if(isLikeProgress == true) {
                    return;
                }else{
                    isLikeProgress = true;
                }
                holder.mLikeCountTextView.setVisibility(View.GONE);
                holder.mLikeProgress.setVisibility(View.VISIBLE);
                // The item's current isLiked flag picks postLike or postUnlike.
                if (!item.isLiked) {
                    UmengDataApi.getInstance().postLike(item.id, new UmengDataApi.OnFetchResultListener<Boolean>() {
                        @Override
                        public void onResultSuccess(ResponseBean<Boolean> bean) {
                            // On a true result the item itself is updated even if its row has
                            // since been recycled, for example likeCount 4 becomes 5; a false
                            // result changes only the views.
                            if(bean.getData()){
                                isLikeProgress = false;
                                item.isLiked = true;
                                item.likeCount++;
                                // Views are touched only if this holder still shows the same item,
                                // because a recycled holder now belongs to another row.
                                if (isBoundTo(holder, item)) {
                                    holder.mLikeCountTextView.setVisibility(View.VISIBLE);
                                    holder.mLikeProgress.setVisibility(View.GONE);
                                    holder.updateLike(item);
                                }
                            }else {
                                if (isBoundTo(holder, item)) {
                                    holder.mLikeCountTextView.setVisibility(View.VISIBLE);
                                    holder.mLikeProgress.setVisibility(View.GONE);
                                }
                                isLikeProgress = false;
                            }
                        }

                        @Override
                        public void onResultFailed() {
                            if (isBoundTo(holder, item)) {
                                holder.mLikeCountTextView.setVisibility(View.VISIBLE);
                                holder.mLikeProgress.setVisibility(View.GONE);
                            }
                            isLikeProgress = false;
                        }
                    });
                } else {
                    UmengDataApi.getInstance().postUnlike(item.id, new UmengDataApi.OnFetchResultListener<Boolean>() {
                        @Override
                        public void onResultSuccess(ResponseBean<Boolean> bean) {
                            if(bean.getData()){
                                isLikeProgress = false;
                                item.isLiked = false;
                                // Mirrors the like case: isLiked is cleared and, for example,
                                // likeCount 5 becomes 4.
                                item.likeCount--;
                                if (isBoundTo(holder, item)) {
                                    holder.mLikeCountTextView.setVisibility(View.VISIBLE);
                                    holder.mLikeProgress.setVisibility(View.GONE);
                                    holder.updateLike(item);
                                }
                            }else {
                                if (isBoundTo(holder, item)) {
                                    holder.mLikeCountTextView.setVisibility(View.VISIBLE);
                                    holder.mLikeProgress.setVisibility(View.GONE);
                                }
                                isLikeProgress = false;
                            }
                        }

                        @Override
                        public void onResultFailed() {
                            if (isBoundTo(holder, item)) {
                                holder.mLikeCountTextView.setVisibility(View.VISIBLE);
                                holder.mLikeProgress.setVisibility(View.GONE);
                            }
                            isLikeProgress = false;
                        }
                    });
                }
            }
        });

        // 评论点击事件
        holder.mCommentCountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCommentClickListener != null){
                    onCommentClickListener.onClickComment(item);
                }
            }
        });

        holder.mProfileImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onUserClickedListener != null){
                    onUserClickedListener.onUserClicked(item.creator);
                }
            }
        });

        holder.mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this adapter as the result listener, so the dialog's favourite and delete
                // outcomes arrive in onChangeFavourite and onDelete.
                FeedActionDialog dialog = new FeedActionDialog(mContext, item, FeedItemAdapter.this);
                dialog.show();
            }
        });
    }

    /**
     * Checks by reference that the holder's current position still maps to this exact item;
     * NO_POSITION, or a position past the end after items were removed, counts as not bound.
     */
    private boolean isBoundTo(FeedItemViewHolder holder, FeedItem item) {
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < mItemsData.size() && mItemsData.get(pos) == item;
    }

    @Override
    public int getItemCount() {
        return mItemsData.size();
    }

    /**
     * Takes the caller's list as it is and redraws every row, so later changes made to that list
     * through getItemsData act on this adapter directly.
     */
    public void setItemsData(List<FeedItem> mItemsData) {
        this.mItemsData = mItemsData;
        notifyDataSetChanged();
    }

    public List<FeedItem> getItemsData() {
        return mItemsData;
    }

    public void setOnFeedItemClickedListener(OnFeedItemClickedListener onFeedItemClickedListener) {
        this.onFeedItemClickedListener = onFeedItemClickedListener;
    }

    public void setOnLocationClickedListener(OnLocationClickedListener onLocationClickedListener) {
        this.onLocationClickedListener = onLocationClickedListener;
    }

    public void setOnUserClickedListener(OnUserClickedListener onUserClickedListener) {
        this.onUserClickedListener = onUserClickedListener;
    }

    public void setOnFeedImageClickedListener(OnFeedImageClickedListener onFeedImageClickedListener) {
        this.onFeedImageClickedListener = onFeedImageClickedListener;
    }

    public void setOnCommentClickListener(OnCommentClickedListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    @Override
    public void onShare() {

    }

    @Override
    public void onChangeFavourite(boolean isCollected, FeedItem feedItem) {
        // Finds the stored item equal to the given one, updates its flag, and then rebinds only
        // that row.
        FeedItem mFeedItem = mItemsData.get(mItemsData.indexOf(feedItem));
        mFeedItem.isCollected = isCollected;
        notifyItemChanged(mItemsData.indexOf(feedItem));
    }

    @Override
    public void onDelete(boolean isDeleted, FeedItem feedItem) {
        // Only a confirmed delete touches the list; the item is found by equality through indexOf,
        // and its removal is announced and then carried out.
        if (isDeleted) {
            notifyItemRemoved(mItemsData.indexOf(feedItem));
            mItemsData.remove(mItemsData.indexOf(feedItem));
        }
    }

    @Override
    public void onReportContent(boolean isReported) {

    }

    @Override
    public void onReportUser(boolean isReported) {

    }

    @Override
    public void onCopy() {

    }

    public List<String> getUserGroupIds(String customField) {
        List<String> list = new ArrayList<>();
        // Both null and the text "null" give an empty list; for example, the text ["3","7"] gives
        // the ids 3 and 7.
        if (customField != null && (!customField.equals("null"))) {
            try {
                JSONArray jsonArray = new JSONArray(customField);
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add((String) jsonArray.get(i));
                }
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
        return list;
    }


}
