/*
 * Binds home-screen VOD category tiles to a RecyclerView. Each tile shows its category picture and
 * shows a state icon when active is "0", and clicks go to a single optional listener.
 * getItemViewType marks the first four positions as top tiles, and onCreateViewHolder picks a
 * layout from that type. onBindViewHolder then sizes each image from the screen width by position,
 * which makes positions 0 and 2 twice as wide as the others.
 */
package com.bellanor.iptv.home.homerecommend.vod.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.vod.bean.VodCategoryItemBean;
import com.bellanor.iptv.uiwidget.CacheImageView;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class VodHomeAdapter  extends RecyclerView.Adapter<VodHomeAdapter.VodHomeItemHolder> {

    private List<VodCategoryItemBean> mData ;
    private final int TYPE_TOP = 0 ;
    private final int TYPE_NORMAL = 1 ;
    private OnItemClickListener mItemClickListener ;

    public VodHomeAdapter() {
        mData = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference without copying it and without notifying anyone, so the
     * caller must refresh the RecyclerView for the change to show.
     */
    public void updateData(List<VodCategoryItemBean> data) {
        mData = data ;
    }

    @Override
    public VodHomeItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // 0 is TYPE_TOP, so positions 0 to 3 inflate vod_home_item_layout and all later positions
        // inflate vod_home_item_h_layout.
        if(i == 0){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vod_home_item_layout,null);
        }else{
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vod_home_item_h_layout,null);
        }
        return new VodHomeItemHolder(view);
    }

    @Override
    public void onBindViewHolder(VodHomeItemHolder vodHomeItemHolder, final int i) {
        HomeConfig.getInstance().getImageLoader().displayImage(mData.get(i).getCategoryPic(),vodHomeItemHolder.itemImage, HomeConfig.getInstance().
                getmVodLoadImageOptions());
        // The handler captures the position from bind time and reads mData at click time, so it
        // uses whatever list is current when the click happens.
        vodHomeItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemClickListener != null ){
                    mItemClickListener.onClick(i,mData.get(i));
                }
            }
        });
        //active 为 "0" 时显示状态图标
        if(mData.get(i).getActive().equals("0")){
            vodHomeItemHolder.stateIcon.setVisibility(View.VISIBLE);
        }else{
            vodHomeItemHolder.stateIcon.setVisibility(View.GONE);
        }
        //根据屏幕宽度设置不同的尺寸
        ViewGroup.LayoutParams params ;
        // Integer division runs before multiplying. On a 1080 px wide screen, positions 0 and 2
        // are 720 x 355, positions 1 and 3 are 360 x 355, and later items are 360 x 442 (360 * 332
        // / 270 = 442.67, truncated).
        if(i == 0 || i == 2){
            params = vodHomeItemHolder.itemImage.getLayoutParams();
            params.width = ScreenUtil.getScreenWidth() / 3 * 2;
            params.height = ScreenUtil.getScreenWidth() / 3 - 5;
            vodHomeItemHolder.itemImage.setLayoutParams(params);
        }else if(i == 1 || i == 3){
            params = vodHomeItemHolder.itemImage.getLayoutParams();
            params.width = ScreenUtil.getScreenWidth() / 3 ;
            params.height = ScreenUtil.getScreenWidth() / 3 - 5 ;
            vodHomeItemHolder.itemImage.setLayoutParams(params);
        } else{
            params = vodHomeItemHolder.itemImage.getLayoutParams();
            params.width = ScreenUtil.getScreenWidth() / 3 ;
            params.height = (int) (ScreenUtil.getScreenWidth() / 3 * 332f / 270f);
            vodHomeItemHolder.itemImage.setLayoutParams(params);
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {

        // Positions below 4 are top tiles and all others are normal, which matches the layout
        // choice in onCreateViewHolder.
        if(position < 4){
            return TYPE_TOP ;
        }else{
            return TYPE_NORMAL;
        }

    }


    public class VodHomeItemHolder extends RecyclerView.ViewHolder {

        public CacheImageView itemImage ;
        public ImageView stateIcon ;

        public VodHomeItemHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.vod_image) ;
            stateIcon = itemView.findViewById(R.id.active_state);
        }
    }

    /**
     * Receives the clicked position together with the bean at that position.
     */
    public interface OnItemClickListener {
        public void onClick(int position, VodCategoryItemBean bean);
    }

}
