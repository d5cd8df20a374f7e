/*
 * Reuses the comment notification row for "liked" notifications. The parent class fills the row
 * from the feed item, then the comment text is overwritten with a fixed phrase meaning "liked this
 * post".
 */
package com.bellanor.iptv.social.adapter.viewholder;

import android.content.Context;
import android.view.View;

import com.bellanor.iptv.social.listener.OnUserClickedListener;
import com.umeng.comm.core.beans.FeedItem;

public class LikeMeViewHolder extends CommentViewHolder{
    public LikeMeViewHolder(Context context,View itemView) {
        super(context,itemView);
    }

    @Override
    public void showFeedItem(FeedItem feedItem, OnUserClickedListener onUserClickedListener, boolean mDisplayTime) {
        // The parent call must come first, or it would overwrite the fixed phrase with comment
        // content.
        super.showFeedItem(feedItem, onUserClickedListener, mDisplayTime);
        mCommentContent.setText("赞了这条动态");
    }

}
