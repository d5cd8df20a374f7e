/*
 * A RecyclerView adapter that lays out VIP categories as a grid of cells. The first four positions
 * use one layout and are sized as alternating wide and narrow banners, and the rest use a taller
 * poster layout. Each cell loads the category picture through the HomeConfig image loader and
 * shows a state icon when the category's active flag is "0". Clicks are forwarded with the
 * position and bean.
 */
package com.bellanor.iptv.home.homerecommend.vip.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.vip.bean.VipCategoryItemBean;
import com.bellanor.iptv.uiwidget.CacheImageView;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class VipHomeAdapter extends RecyclerView.Adapter<VipHomeAdapter.VipHomeItemHolder> {
    private List<VipCategoryItemBean> mData;
    /**
     * The value 0 must stay in step with the literal check in onCreateViewHolder, which compares
     * against 0 rather than this constant.
     */
    private final int TYPE_TOP = 0;
    private final int TYPE_NORMAL = 1;


    private OnItemClickListener mItemClickListener;

    public VipHomeAdapter(){
        mData = new ArrayList<>();
    }

    /**
     * This swaps the list reference without any notify call, so the caller must refresh the
     * adapter. A null list makes getItemCount throw.
     */
    public void updateData(List<VipCategoryItemBean> subListData){
        mData = subListData;
    }

    @NonNull
    @Override
    public VipHomeItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0){
            // Inflating with a null parent means the root layout_ attributes of the XML are not
            // applied, and the sizes are set in onBindViewHolder instead.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_home_item_layout,null);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_home_item_h_layout,null);
        }
        return new VipHomeItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VipHomeItemHolder holder, int position) {
        HomeConfig.getInstance().getImageLoader().displayImage(mData.get(position).getCategoryPic(),
                holder.itemImage,
                HomeConfig.getInstance().getmVodLoadImageOptions());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null){
                    mItemClickListener.onClick(position, mData.get(position));
                }
            }
        });

        // The active value must not be null, or equals throws during binding.
        if (mData.get(position).getActive().equals("0")){
            holder.stateIcon.setVisibility(View.VISIBLE);
        }else{
            holder.stateIcon.setVisibility(View.GONE);
        }

        // All widths derive from a third of the screen using integer division. With a 1920 px
        // width, positions 0 and 2 become 1280×635, positions 1 and 3 become 640×635, and later
        // cells become 640 wide by (int)(640×332/270) = 786 tall.
        if (position == 0 || position == 2){
            ViewGroup.LayoutParams params = holder.itemImage.getLayoutParams();
            params.width = ScreenUtil.getScreenWidth()/3 * 2;
            params.height = ScreenUtil.getScreenWidth()/3 - 5;
            holder.itemImage.setLayoutParams(params);
        }else if (position == 1 || position == 3){
            ViewGroup.LayoutParams params = holder.itemImage.getLayoutParams();
            params.width = ScreenUtil.getScreenWidth()/3;
            params.height = ScreenUtil.getScreenWidth()/3 -5;
            holder.itemImage.setLayoutParams(params);
        }else{
            ViewGroup.LayoutParams params = holder.itemImage.getLayoutParams();
            params.width = ScreenUtil.getScreenWidth()/3;
            params.height = (int) (ScreenUtil.getScreenWidth()/3 * 332.0F/270.0F);
            holder.itemImage.setLayoutParams(params);
        }



    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setItemClickListener(OnItemClickListener mListener){
        this.mItemClickListener = mListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The first four positions get the top layout, and this matches the banner sizing applied
        // to positions 0 to 3.
        if (position < 4){
            return TYPE_TOP;
        }
        return TYPE_NORMAL;
    }

    public class VipHomeItemHolder extends RecyclerView.ViewHolder {
        public CacheImageView itemImage;
        public ImageView stateIcon;
        public VipHomeItemHolder(@NonNull View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.vod_image);
            stateIcon = itemView.findViewById(R.id.active_state);
        }
    }

    public interface OnItemClickListener{
        public void onClick(int position, VipCategoryItemBean vipCategoryItemBean);
    }
}
