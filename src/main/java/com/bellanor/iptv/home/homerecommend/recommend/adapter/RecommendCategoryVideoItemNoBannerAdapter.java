/*
 * Shows a list of video entries in a RecyclerView using the no-banner video item layout, with
 * RecommendCategoryVideoItemHolderNoBanner filling in each row. The caller sets the entries, the
 * click listener and the post type in one setVodData call, which redraws the whole list. On each
 * bind the holder receives the full list with the position, so it picks its own entry.
 */
package com.bellanor.iptv.home.homerecommend.recommend.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.holder.RecommendCategoryVideoItemHolderNoBanner;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecCategoryBean;

import java.util.List;

public class RecommendCategoryVideoItemNoBannerAdapter extends RecyclerView.Adapter{
    private List<RecommendHomeRecCategoryBean.VodsBean.DataBeanX> mRecommendVideos;
    private RecommendMainFragmentAdapter.RecommendVideoClickListener listener;
    /**
     * Starts at 3 until setVodData supplies a value. A holder keeps the value it was built with,
     * and each bind also passes the current value.
     */
    private int mPostType = 3;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_video_item_layout_nobanner, null);
        return new RecommendCategoryVideoItemHolderNoBanner(inflate, mPostType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecommendCategoryVideoItemHolderNoBanner videoItemHolder = (RecommendCategoryVideoItemHolderNoBanner) holder;
        videoItemHolder.handleRecommendVideoItem(mRecommendVideos, position, listener, mPostType);
    }

    @Override
    public int getItemCount() {
        // Before any data is set the list is null and the adapter reports no rows.
        return mRecommendVideos == null ? 0 : mRecommendVideos.size();
    }

    public void setVodData(List<RecommendHomeRecCategoryBean.VodsBean.DataBeanX> data,
                           RecommendMainFragmentAdapter.RecommendVideoClickListener listener,
                           int postType) {
        mRecommendVideos = data;
        this.listener = listener;
        mPostType = postType;
        // The list, listener and post type are all replaced before the full redraw, so every
        // rebound row sees the same new set.
        notifyDataSetChanged();
    }

    public void setBannerData(List<RecommendHomeRecCategoryBean.VodsBean.BannerBean> data,
                           RecommendMainFragmentAdapter.RecommendVideoClickListener listener) {
    }
}
