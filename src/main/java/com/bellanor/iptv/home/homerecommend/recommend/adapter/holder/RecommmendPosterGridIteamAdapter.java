/*
 * Fills a grid with every video of a category except the first, which RecommendIteamPosterHolder
 * shows as the large poster. Cell i therefore shows data entry i + 1.
 */
package com.bellanor.iptv.home.homerecommend.recommend.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecCategoryBean;

public class RecommmendPosterGridIteamAdapter extends RecyclerView.Adapter {

    private final RecommendHomeRecCategoryBean.VodsBean mData;

    public RecommmendPosterGridIteamAdapter(RecommendHomeRecCategoryBean.VodsBean mData) {
       this.mData=mData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent discards the root's layout_ attributes from the XML,
        // leaving sizing to the grid's layout manager.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recommend_video_item_layout, null);
        return new RecommendITeanHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        RecommendITeanHolder mHolder=(RecommendITeanHolder)viewHolder;
        mHolder.handleIteamVideo(mData, i);
    }

    @Override
    public int getItemCount() {
        // One cell fewer than the data size, because entry 0 is used elsewhere: 7 entries give 6
        // cells. Math.max keeps an empty list at 0 cells instead of -1.
        return Math.max(0, mData.getData().size()-1);
    }

    private class RecommendITeanHolder extends RecyclerView.ViewHolder {
        public final ImageView mRecommend_video_image;
        public final TextView mVideo_name;

        public RecommendITeanHolder(View view) {
            super(view);
            mRecommend_video_image = (ImageView) view.findViewById(R.id.recommend_video_image);
            mVideo_name = (TextView) view.findViewById(R.id.video_name);
        }

        public void handleIteamVideo(RecommendHomeRecCategoryBean.VodsBean mData, int i) {
            // The +1 offset skips entry 0, so cell 0 shows entry 1 and the last cell shows the
            // last entry.
            mVideo_name.setText(mData.getData().get(i+1).getContentName());
            HomeConfig.getInstance().getImageLoader().displayImage(mData.getData().get(i+1).getContentPoster(),mRecommend_video_image,HomeConfig.getInstance().getmSPRELoadImageOptions());
        }
    }
}
