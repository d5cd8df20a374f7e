/*
 * Extends the feed list so that each row also shows a favourite toggle, drawn from the item's
 * isCollected flag. A tap swaps the icon for a spinner, asks UmengDataApi to add or cancel the
 * favourite, and restores the icon when either callback arrives. A cancel that succeeds drops the
 * item from the list and redraws. An add that succeeds sets the flag and redraws, so the next bind
 * paints the pressed icon. The isFavProgress flag is shared by every row, so only one favourite
 * request can be pending at a time.
 */
package com.bellanor.iptv.social.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.adapter.viewholder.FeedItemViewHolder;
import com.bellanor.iptv.social.bean.ResponseBean;
import com.bellanor.iptv.social.umengtools.UmengDataApi;
import com.umeng.comm.core.beans.FeedItem;

public class FavouriteFeedAdapter extends FeedItemAdapter {

    /**
     * True from the moment a favourite request starts until its success or failure callback runs;
     * while it is true, taps on any row's favourite icon are ignored.
     */
    Boolean isFavProgress = false;

    @Override
    public void onBindViewHolder(final FeedItemViewHolder holder, int position) {
        // The base bind sets up the shared row content and listeners first; the lines below then
        // override the favourite controls and the comment listener.
        super.onBindViewHolder(holder, position);
        final FeedItem mFeedItem = mItemsData.get(position);

        // Both views are reset on each bind, because a recycled holder may still show the spinner
        // from a request started for another row.
        holder.mFavouriteImage.setVisibility(View.VISIBLE);
        holder.mFavProgress.setVisibility(View.GONE);
        if(mFeedItem.isCollected) {
            updateFavouriteIcon(holder.mFavouriteImage, true);
        } else {
            updateFavouriteIcon(holder.mFavouriteImage, false);
        }

        holder.mFavouriteImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleFavoriteBtnClick(holder.mFavouriteImage, holder.mFavProgress, mFeedItem, position);
            }
        });

        // Replaces the comment listener the base bind set with one that reports the same item.
        holder.mCommentCountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentClickListener.onClickComment(mFeedItem);
            }
        });
    }

    //根据收藏状态更新收藏图标
    private void updateFavouriteIcon(ImageView imageView, boolean isCollected) {
        if (isCollected) {
            imageView.setImageResource(R.drawable.umeng_comm_favorites_pressed);
        } else {
            imageView.setImageResource(R.drawable.umeng_comm_favorites_normal);
        }
    }


    public void handleFavoriteBtnClick(final ImageView  mFavouriteBtn, final ProgressBar mFavProgress, final FeedItem mFeedItem, final int position) {
        // The guard comes first, so a second tap while a request is pending neither hides another
        // icon nor sends a second request.
        if (isFavProgress == true) {
            return;
        }else {
            isFavProgress = true;
            mFavouriteBtn.setVisibility(View.GONE);
            mFavProgress.setVisibility(View.VISIBLE);
        }

        // The current isCollected value picks the call: a collected item is cancelled, and any
        // other item is favourited.
        if (mFeedItem.isCollected) {
            UmengDataApi.getInstance().cancelFavouriteFeed(mFeedItem, new UmengDataApi.OnFetchResultListener<Boolean>() {
                @Override
                public void onResultSuccess(ResponseBean<Boolean> bean) {
                    isFavProgress = false;
                    mFavouriteBtn.setVisibility(View.VISIBLE);
                    mFavProgress.setVisibility(View.GONE);
                    // On a false result the item and its icon are left as they were; only the
                    // spinner is hidden.
                    if (bean.getData()) {
                        mFeedItem.isCollected = false;
                        updateFavouriteIcon(mFavouriteBtn, false);
                        // Removes the item itself, as rows above may have gone since this row was
                        // bound. setItemsData then redraws the whole list.
                        mItemsData.remove(mFeedItem);
                        setItemsData(mItemsData);
                    }
                }

                @Override
                public void onResultFailed() {
                    isFavProgress = false;
                    mFavouriteBtn.setVisibility(View.VISIBLE);
                    mFavProgress.setVisibility(View.GONE);
                }
            });
        } else {
            UmengDataApi.getInstance().favouriteFeed(mFeedItem, new UmengDataApi.OnFetchResultListener<Boolean>() {
                @Override
                public void onResultSuccess(ResponseBean<Boolean> bean) {
                    isFavProgress = false;
                    mFavouriteBtn.setVisibility(View.VISIBLE);
                    mFavProgress.setVisibility(View.GONE);
                    if (bean.getData()) {
                        // The icon is not updated here, because notifyDataSetChanged rebinds every
                        // row and the bind reads isCollected to choose the pressed icon.
                        mFeedItem.isCollected = true;
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onResultFailed() {
                    isFavProgress = false;
                    mFavouriteBtn.setVisibility(View.VISIBLE);
                    mFavProgress.setVisibility(View.GONE);
                }
            });
        }
    }
}
