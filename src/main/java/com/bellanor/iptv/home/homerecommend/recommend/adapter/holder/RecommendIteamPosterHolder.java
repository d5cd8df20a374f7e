/*
 * Binds one category block: the first video of the block is shown as a large poster, and the
 * remaining videos fill a three-column grid through RecommmendPosterGridIteamAdapter.
 */
package com.bellanor.iptv.home.homerecommend.recommend.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecCategoryBean;

public class RecommendIteamPosterHolder  extends RecyclerView.ViewHolder {

    private final ImageView mIv_recommend_filem_poster;
    private final RecyclerView mRv_recommend_filem_item;
    private RecommendHomeRecCategoryBean.VodsBean mData;

    public RecommendIteamPosterHolder(View itemView) {
        super(itemView);
        mIv_recommend_filem_poster = (ImageView) itemView.findViewById(R.id.iv_recommend_filem_poster);
        mRv_recommend_filem_item = (RecyclerView) itemView.findViewById(R.id.rv_recommend_filem_item);
    }

    public void handleRecommendAndCategoryVideo(RecommendHomeRecCategoryBean.VodsBean mData) {
        this.mData=mData;
        // Requires a non-null bean with at least one data entry, because get(0) is read unguarded.
        // Entry 0 supplies the large poster image.
        HomeConfig.getInstance().getImageLoader().displayImage(mData.getData().get(0).getContentPoster(),mIv_recommend_filem_poster,HomeConfig.getInstance().getmSPRELoadImageOptions());
        // A new three-column layout manager and a new adapter are built on every bind, so the grid
        // always reflects the latest bean, with no state carried over from a recycled holder.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(WiseTVClientApp.getInstance(),3);
        mRv_recommend_filem_item.setLayoutManager(gridLayoutManager);
        RecommmendPosterGridIteamAdapter adapter=new RecommmendPosterGridIteamAdapter(this.mData);
        mRv_recommend_filem_item.setAdapter(adapter);
    }
}
