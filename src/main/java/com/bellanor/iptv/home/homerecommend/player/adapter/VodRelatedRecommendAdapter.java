/*
 * Shows related videos as cards with a name, an image loaded through HomeConfig's image loader,
 * and the mVipImg badge when isAuth is true. The tapped item is passed to the onClickRelatedItem
 * callback. The list is held by reference, so the caller owns it and must notify the adapter after
 * changing it, and a null list counts as empty.
 */
package com.bellanor.iptv.home.homerecommend.player.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.player.bean.RelatedVideoBean;

import java.util.List;

public class VodRelatedRecommendAdapter extends RecyclerView.Adapter<VodRelatedRecommendAdapter.RelatedVideoItemHolder> {
    List<RelatedVideoBean> mRecommends;
    private onClickRelatedItem onClickRelatedItem;

    public VodRelatedRecommendAdapter(List<RelatedVideoBean> mRecommends, onClickRelatedItem onClickRelatedItem) {
        // Stored as given, without a copy.
        this.mRecommends = mRecommends;
        this.onClickRelatedItem = onClickRelatedItem;
    }

    @NonNull
    @Override
    public RelatedVideoItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_related_video_item_layout, parent, false);
        return new RelatedVideoItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RelatedVideoItemHolder holder, int position) {
        final RelatedVideoBean item = mRecommends.get(position);
        holder.mVideoName.setText(item.getName());

        // Both branches set visibility so that a recycled card does not keep a badge from an
        // earlier item.
        if (item.isAuth()) {
            holder.mVipImg.setVisibility(View.VISIBLE);
        } else {
            holder.mVipImg.setVisibility(View.GONE);
        }
        // The loader is called on every bind, so a recycled card is given this item's picture URL.
        HomeConfig.getInstance().getImageLoader().displayImage(item.getPicUrl(), holder.mVideoImg, HomeConfig.getInstance().getmRecommendLargeImageOptions());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is not null-checked, so the constructor must receive a non-null
                // listener.
                onClickRelatedItem.onClickItem(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items.
        return mRecommends == null ? 0 : mRecommends.size();
    }

    class RelatedVideoItemHolder extends RecyclerView.ViewHolder {
        ImageView mVipImg;
        ImageView mVideoImg;
        TextView mVideoName;

        public RelatedVideoItemHolder(@NonNull View itemView) {
            super(itemView);
            mVipImg = itemView.findViewById(R.id.related_vip_image);
            mVideoImg = itemView.findViewById(R.id.related_video_img);
            mVideoName = itemView.findViewById(R.id.related_video_name);
        }
    }

    /**
     * Implemented by the screen that hosts the list to open the chosen related video.
     */
    public interface onClickRelatedItem {
        void onClickItem(RelatedVideoBean item);
    }
}
