/*
 * Shows a horizontally scrolling strip of related videos inside one row of an outer list, using a
 * nested RecyclerView.
 */
package com.bellanor.iptv.home.homerecommend.player.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homerecommend.player.adapter.VodRelatedRecommendAdapter;
import com.bellanor.iptv.home.homerecommend.player.bean.RelatedVideoBean;

import java.util.List;

/**********
 *
 * 相关视频榜单 holder
 *
 **********/
public class RelatedVideoViewHolder extends RecyclerView.ViewHolder{

    public RecyclerView mRecommendRecycler;

    public RelatedVideoViewHolder(View itemView) {
        super(itemView);
        mRecommendRecycler = (RecyclerView) itemView.findViewById(R.id.vod_recommend_recycler);

    }

    /**
     * Every call creates a new horizontal LinearLayoutManager and a new VodRelatedRecommendAdapter
     * from the given list and listener. This replaces whatever the nested list held before, so
     * rebinding a recycled holder shows only the new data.
     */
    public void handleBindEvent(List<RelatedVideoBean> recommendDatas, VodRelatedRecommendAdapter.onClickRelatedItem listener){
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(WiseTVClientApp.getInstance());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecommendRecycler.setLayoutManager(mLayoutManager);
        VodRelatedRecommendAdapter adapter2 = new VodRelatedRecommendAdapter(recommendDatas, listener);
        mRecommendRecycler.setAdapter(adapter2);
    }

}
