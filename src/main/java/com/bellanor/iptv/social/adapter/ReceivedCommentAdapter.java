/*
 * Shows received comments by handing each FeedItem to the shared CommentViewHolder. It passes true
 * as the third argument of showFeedItem, where the posted-comments adapter passes false; layout
 * and binding are otherwise the same.
 */
package com.bellanor.iptv.social.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.adapter.viewholder.CommentViewHolder;
import com.bellanor.iptv.social.listener.OnUserClickedListener;
import com.umeng.comm.core.beans.FeedItem;

import java.util.ArrayList;
import java.util.List;

public class ReceivedCommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {
    List<FeedItem> mFeeds = new ArrayList<FeedItem>();
    private OnUserClickedListener onUserClickedListener;

    /**
     * Keeps the caller's list rather than a copy and redraws all rows, since the new list may
     * differ in length.
     */
    public void setFeeds(List<FeedItem> feeds) {
        mFeeds = feeds;
        notifyDataSetChanged();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.umeng_comm_received_comment_item, null);
        return new CommentViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        // The listener is forwarded on each bind, so one set after rows exist reaches them only
        // once they are rebound.
        holder.showFeedItem(mFeeds.get(position), onUserClickedListener, true);
    }

    @Override
    public int getItemCount() {
        return mFeeds.size();
    }

    public void setOnUserClickedListener(OnUserClickedListener onUserClickedListener) {
        this.onUserClickedListener = onUserClickedListener;
    }
}
