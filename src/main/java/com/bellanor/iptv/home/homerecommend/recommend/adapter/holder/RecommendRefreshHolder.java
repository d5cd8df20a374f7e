/*
 * Holds the views of the "more" control in a recommend row. It looks them up once when the holder
 * is created so binding code can reach them directly.
 */
package com.bellanor.iptv.home.homerecommend.recommend.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;

public class RecommendRefreshHolder extends RecyclerView.ViewHolder {
    //刷新item 点击更多的控件
    public  final LinearLayout mRecommend_main_fragment_jingcai_item_more_container;
    public  final TextView mRecommend_main_fragment_jingcai_item_more_tv;
    public  final ImageView mRecommend_main_fragment_jingcai_item_more_img;
    public LinearLayout mContainer;
    public ImageView mRefreshImg;
    public TextView mRefreshTv;

    /**
     * Looks up the three final views by id. The casts assume the layout declares them with these
     * widget types.
     */
    public RecommendRefreshHolder(@NonNull View itemView) {
        super(itemView);
        mRecommend_main_fragment_jingcai_item_more_container = (LinearLayout) itemView.findViewById(R.id.recommend_main_fragment_jingcai_item_more_container);
        mRecommend_main_fragment_jingcai_item_more_tv = (TextView) itemView.findViewById(R.id.recommend_main_fragment_jingcai_item_more_tv);
        mRecommend_main_fragment_jingcai_item_more_img = (ImageView) itemView.findViewById(R.id.recommend_main_fragment_jingcai_item_more_img);
    }
}
