/*
 * Holds the IPTV banner header at the top of the recommend list. It finds the header view and its
 * ViewPager once, and sizes the pager to the screen. Binding either passes banner data in or asks
 * the header to fetch its own data.
 */
package com.bellanor.iptv.home.homerecommend.recommend.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homerecommend.recommend.widget.RecommendHeaderView;
import com.bellanor.iptv.home.request.IptvBannerNewBean;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

public class RecommendIptvHeaderPosterHolder extends RecyclerView.ViewHolder {

    public RecommendHeaderView headerView;
    public ViewPager viewPager;

    public RecommendIptvHeaderPosterHolder (@NonNull View itemView) {
        super(itemView);
        headerView = itemView.findViewById(R.id.special_header_view);
        viewPager = itemView.findViewById(R.id.special_header_view_pager);
        //根据屏幕调整ViewPager高度
        ScreenUtil.resetHeightByPhoneScreen(itemView.getContext(), viewPager);
    }

    /**
     * Given data is drawn directly. With null data the header calls getIptvPosterData to load
     * posters by itself, rather than keeping its old state.
     */
    public void handleBannerData(IptvBannerNewBean mData) {
        if (mData!=null){
            headerView.refreshIptvHeaderPosterUI(mData);
        }else {
            headerView.getIptvPosterData();
        }
    }

}
