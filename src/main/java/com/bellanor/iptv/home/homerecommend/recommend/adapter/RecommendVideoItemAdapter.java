/*
 * Shows a list of recommended videos, one row per DataBean, using a single view type. Each row is
 * handed to RecommendVideoItemHolder together with the whole list, its position and the shared
 * click listener.
 */
package com.bellanor.iptv.home.homerecommend.recommend.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.holder.RecommendVideoItemHolder;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecBean;

import java.util.List;

public class RecommendVideoItemAdapter extends RecyclerView.Adapter {

    private List<RecommendHomeRecBean.DataBean> mRecommendVideos;

    private RecommendMainFragmentAdapter.RecommendVideoClickListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_video_item_layout, null);
        return new RecommendVideoItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With only one view type, every holder here is a RecommendVideoItemHolder.
        RecommendVideoItemHolder vh = (RecommendVideoItemHolder) holder;
        vh.handleRecommendVideoItem(mRecommendVideos, position, listener);

    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return mRecommendVideos == null ? 0 : mRecommendVideos.size();
    }


    /**
     * Keeps the caller's list reference and listener, then rebinds every row.
     */
    public void handleRecommendVideoItem(List<RecommendHomeRecBean.DataBean> mRecommendVideos, RecommendMainFragmentAdapter.RecommendVideoClickListener listener) {
        this.mRecommendVideos = mRecommendVideos;
        this.listener = listener;
        notifyDataSetChanged();
    }
}
