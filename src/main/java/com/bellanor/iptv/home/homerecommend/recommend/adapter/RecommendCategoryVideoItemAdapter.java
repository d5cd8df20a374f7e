/*
 * Supplies the video tiles inside a category section's grid. setVodData stores the list, the click
 * listener and the poster type, then redraws all tiles. Each holder is created with the poster
 * type current at that moment. At bind time it gets the whole list, its position, the listener and
 * the current poster type, and reads its own entry from the list itself.
 */
package com.bellanor.iptv.home.homerecommend.recommend.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.holder.RecommendCategoryVideoItemHolder;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecCategoryBean;

import java.util.List;

public class RecommendCategoryVideoItemAdapter extends RecyclerView.Adapter {
    private List<RecommendHomeRecCategoryBean.VodsBean.DataBeanX> mRecommendVideos;
    private RecommendMainFragmentAdapter.RecommendVideoClickListener listener;
    /**
     * Poster type 3 applies until setVodData supplies another. It is read both when holders are
     * created and each time they are bound.
     */
    private int mPostType = 3;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item layout's own root layout params are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_video_item_layout, null);
        // A holder keeps the poster type it was created with. Later changes still reach it through
        // the value passed at bind time.
        return new RecommendCategoryVideoItemHolder(view, mPostType);
    }

    /**
     * Hands the holder the full list and the position, not a single item. The holder picks its own
     * entry.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((RecommendCategoryVideoItemHolder) holder).handleRecommendVideoItem(mRecommendVideos, position, listener, mPostType);
    }

    @Override
    public int getItemCount() {
        // A null list, from before setVodData is first called, counts as zero tiles.
        return mRecommendVideos == null ? 0 : mRecommendVideos.size();
    }

    /**
     * Keeps the caller's list reference rather than a copy, then redraws every tile with the new
     * listener and poster type.
     */
    public void setVodData(List<RecommendHomeRecCategoryBean.VodsBean.DataBeanX> data, RecommendMainFragmentAdapter.RecommendVideoClickListener listener, int posterType) {
        this.mRecommendVideos = data;
        this.listener = listener;
        this.mPostType = posterType;
        notifyDataSetChanged();
    }
}
