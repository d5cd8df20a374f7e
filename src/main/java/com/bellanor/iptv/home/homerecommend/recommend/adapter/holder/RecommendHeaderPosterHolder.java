/*
 * Holds the banner header at the top of the recommend list. It finds the header view and its
 * ViewPager once, and sizes the pager to the phone screen at creation. Binding forwards page data
 * to the header.
 */
package com.bellanor.iptv.home.homerecommend.recommend.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homerecommend.recommend.widget.RecommendHeaderView;
import com.bellanor.iptv.home.request.bean.VodPageListBean;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

public class RecommendHeaderPosterHolder extends RecyclerView.ViewHolder {

    public RecommendHeaderView headerView;
    public ViewPager viewPager;

    public RecommendHeaderPosterHolder (@NonNull View itemView) {
        super(itemView);
        headerView = itemView.findViewById(R.id.special_header_view);
        viewPager = itemView.findViewById(R.id.special_header_view_pager);
        //根据屏幕调整ViewPager高度
        ScreenUtil.resetHeightByPhoneScreen(itemView.getContext(), viewPager);
    }

    /**
     * Null data is ignored, so the header keeps whatever posters it last showed.
     */
    public void handleBannerData(VodPageListBean mData) {
        if (mData!=null){
            headerView.refreshHeaderPosterUI(mData);
        }
    }

}
