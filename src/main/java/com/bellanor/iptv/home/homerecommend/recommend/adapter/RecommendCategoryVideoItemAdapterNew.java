/*
 * Shows a list of video entries in a RecyclerView, one row per entry, each built from the
 * new-style video item layout and filled in by RecommendCategoryVideoItemHolderNew. setVodData
 * supplies the list, the click listener and the post type together and then redraws every row. The
 * holder gets the post type when it is created, and on every bind it gets it again along with the
 * whole list and the row position.
 */
package com.bellanor.iptv.home.homerecommend.recommend.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.holder.RecommendCategoryVideoItemHolderNew;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecCategoryBean;

import java.util.List;

public class RecommendCategoryVideoItemAdapterNew extends RecyclerView.Adapter{
    private List<RecommendHomeRecCategoryBean.VodsBean.DataBeanX> mRecommendVideos;
    private RecommendMainFragmentAdapter.RecommendVideoClickListener listener;
    private int mPostType = 3;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent view; the RecyclerView attaches the row itself when it lays it
        // out.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_video_item_layout_new,
                null);
        return new RecommendCategoryVideoItemHolderNew(inflate, mPostType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecommendCategoryVideoItemHolderNew videoItemHolderNew = (RecommendCategoryVideoItemHolderNew) holder;
        videoItemHolderNew.handleRecommendVideoItemNew(mRecommendVideos, position, listener, mPostType);
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setVodData call, shows zero rows rather than failing.
        return mRecommendVideos == null ? 0 : mRecommendVideos.size();
    }

    public void setVodData(List<RecommendHomeRecCategoryBean.VodsBean.DataBeanX> data,
                           RecommendMainFragmentAdapter.RecommendVideoClickListener listener,
                           int postType) {
        mRecommendVideos = data;
        this.listener = listener;
        mPostType = postType;
        notifyDataSetChanged();
    }

    public void setBannerData(List<RecommendHomeRecCategoryBean.VodsBean.BannerBean> data,
                           RecommendMainFragmentAdapter.RecommendVideoClickListener listener) {
    }
}
