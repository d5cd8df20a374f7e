/*
 * Shows a list of feed items, one row each, and hands every item and the user-click listener to
 * LikeMeViewHolder, which draws the row.
 */
package com.bellanor.iptv.social.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.adapter.viewholder.LikeMeViewHolder;
import com.bellanor.iptv.social.listener.OnUserClickedListener;
import com.umeng.comm.core.beans.FeedItem;

import java.util.ArrayList;
import java.util.List;

public class LikeMeAdapter extends RecyclerView.Adapter<LikeMeViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 until setFeeds is called.
     */
    List<FeedItem> mFeeds = new ArrayList<>();

    private OnUserClickedListener onUserClickedListener;

    /**
     * Keeps the caller's list itself rather than a copy, and redraws all rows.
     */
    public void setFeeds(List<FeedItem> mFeeds) {
        this.mFeeds = mFeeds;
        notifyDataSetChanged();
    }

    @Override
    public LikeMeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.umeng_comm_received_comment_item, null);
        return new LikeMeViewHolder(parent.getContext(), v);
    }

    @Override
    public void onBindViewHolder(final LikeMeViewHolder holder, int position) {
        // The listener is passed in at bind time, so setting it after rows are bound reaches only
        // the rows bound after that.
        holder.showFeedItem(mFeeds.get(position), onUserClickedListener, false);
    }

    @Override
    public int getItemCount() {
        return mFeeds.size();
    }

    public void setOnUserClickedListener(OnUserClickedListener onUserClickedListener) {
        this.onUserClickedListener = onUserClickedListener;
    }
}
