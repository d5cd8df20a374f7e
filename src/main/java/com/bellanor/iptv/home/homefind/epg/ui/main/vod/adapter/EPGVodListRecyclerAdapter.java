/*
 * Shows video-on-demand items as cards with a poster, a title and a badge, and passes a tapped
 * item to the listener. setData swaps in a new list and redraws it. onBindViewHolder fills each
 * card from the item at its position. It builds the poster address from the shared host value in
 * HomeConfig and sizes the poster from the screen width. setOnItemClickListener must be called
 * before any card is tapped, because the click handler calls the listener without checking it.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.vod.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.vod.bean.VodClildItemBean;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播节目列表用recyclerview
 */
public class EPGVodListRecyclerAdapter extends RecyclerView.Adapter{
    /**
     * Created once and never replaced; setData only changes its contents, so getItemCount and
     * onBindViewHolder always read the current data.
     */
    private List<VodClildItemBean> mVodChildItemBeanList;

    public EPGVodListRecyclerAdapter() {
        this.mVodChildItemBeanList = new ArrayList<>();
    }

    public interface OnItemClickListener{
        void onItemClick(VodClildItemBean item);
    }

    private OnItemClickListener mOnItemClickListener;


    private class VodViewHolder extends RecyclerView.ViewHolder{

        private final ImageView posterImg;
        private final TextView titleTv;

        private final ImageView vipIv;

        VodViewHolder(View view) {
            super(view);
            posterImg=(ImageView)view.findViewById(R.id.epg_fav_list_item_iv);
            titleTv = (TextView) view.findViewById(R.id.epg_fav_list_item_tv);
            vipIv = (ImageView) itemView.findViewById(R.id.epg_vip_icon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View listItemView = LayoutInflater.from(WiseTVClientApp.getInstance()).inflate(R.layout.epg_fav_gridview_item, null);
        return new VodViewHolder(listItemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        VodViewHolder vodViewHolder=(VodViewHolder) viewHolder;
        final VodClildItemBean item = mVodChildItemBeanList.get(i);
        vodViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(item);
            }
        });

        vodViewHolder.titleTv.setText(item.getContentName());

        // A null host is replaced with a default and written back to the shared static field, so
        // any later reader of HomeConfig sees that default too.
        if (HomeConfig.EPGPicHostInfo == null) {
            HomeConfig.EPGPicHostInfo = "http://epg.example:4000";
        }

        String url = item.getContentPoster();
        if(url.startsWith(HomeConfig.EPGPicHostInfo)){
            url = item.getContentPoster();
        }else{
            url = HomeConfig.EPGPicHostInfo + item.getContentPoster();
        }

        ViewGroup.LayoutParams layoutParams = vodViewHolder.posterImg.getLayoutParams();
        // The poster width is a third of the screen less 20, and the height keeps a 119:142 ratio
        // with integer division: a 1080 screen gives 340 wide and 340*142/119 = 405 high.
        layoutParams.width = ScreenUtil.getScreenWidth() / 3 - 20;
        layoutParams.height   = (layoutParams.width * 142 / 119 );

        vodViewHolder.posterImg.setLayoutParams(layoutParams);
        HomeConfig.getInstance().getImageLoader().displayImage(url, vodViewHolder.posterImg, HomeConfig.getInstance().getmSPRELoadImageOptions());
        // Both branches set the badge, because recycled holders keep the visibility from their
        // last item.
        if (item.isAuth()) {
            vodViewHolder.vipIv.setVisibility(View.VISIBLE);
        } else {
            vodViewHolder.vipIv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mVodChildItemBeanList.size();
    }

    /**
     * Clears the list, then copies the given entries in, so the caller's list is not held, and
     * redraws every row.
     */
    public void setData(List<VodClildItemBean> list) {
        mVodChildItemBeanList.clear();
        mVodChildItemBeanList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
