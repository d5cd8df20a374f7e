/*
 * A RecyclerView adapter for VIP content items that shows each item's name and poster and forwards
 * clicks with the position and bean. The poster URL is stored as the image view's tag, so a holder
 * rebound to the same poster skips reloading the image.
 */
package com.bellanor.iptv.home.homerecommend.vip.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.vip.bean.VipItemBean;
import com.bellanor.iptv.uiwidget.CacheImageView;
import com.bellanor.iptv.utils.StringUtils;

import java.util.List;

public class VipSubItemAdapter extends RecyclerView.Adapter<VipSubItemAdapter.VideoItemHolder> {
    /**
     * The list is null until updateData is called; getItemCount treats that as zero items.
     */
    private List<VipItemBean> mData;

    private OnVodItemClickListener mListener;

    @NonNull
    @Override
    public VideoItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the root layout_ attributes of the item XML are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_video_item_layout,null);
        return new VideoItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoItemHolder holder, int position) {
        VipItemBean itemBean = mData.get(position);
        holder.videoName.setText(itemBean.getContentName());
        // The image is loaded only when the holder has no tag, the poster is null, or the tag
        // differs from this poster. The tag is then set to the poster, which can be null, so an
        // item without a poster is reloaded on every bind.
        if (holder.videoImage.getTag() == null || itemBean.getContentPoster() == null || !holder.videoImage.getTag().equals(itemBean.getContentPoster())){
            // StringUtils.null2blank is used so that a null poster value is never passed to the
            // loader.
            HomeConfig.getInstance().getImageLoader().displayImage(StringUtils.null2blank(itemBean.getContentPoster()),
                    holder.videoImage,
                    HomeConfig.getInstance().getmSPRELoadImageOptions());
            holder.videoImage.setTag(itemBean.getContentPoster());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onClickItem(position, itemBean);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * The reference is replaced without a notify call, so the caller must refresh the adapter
     * itself.
     */
    public void updateData(List<VipItemBean> mData){
        this.mData = mData;
    }

    public void setItemClickListener(OnVodItemClickListener mListener){
        this.mListener = mListener;
    }



    public class VideoItemHolder extends RecyclerView.ViewHolder {
        public CacheImageView videoImage;
        public TextView videoName;
        public VideoItemHolder(@NonNull View itemView) {
            super(itemView);
            videoImage = itemView.findViewById(R.id.recommend_video_image);
            videoName = itemView.findViewById(R.id.video_name);
        }
    }

    public interface OnVodItemClickListener{
        public void onClickItem(int position, VipItemBean vipItemBean);
    }
}
