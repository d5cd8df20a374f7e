/*
 * Shows VOD items as poster-and-name cards in a RecyclerView and forwards item clicks to an
 * optional listener. The adapter has no data until updateData is called and reports zero items
 * until then. Every card uses one layout, with a poster one third of the screen width and a
 * 270:332 aspect.
 */
package com.bellanor.iptv.home.homerecommend.vod.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.vod.bean.VodItemBean;
import com.bellanor.iptv.uiwidget.CacheImageView;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

import java.util.List;

public class VodSubItemAdapter extends RecyclerView.Adapter<VodSubItemAdapter.VideoItemHolder> {

    private List<VodItemBean> mData;

    @Override
    public VodSubItemAdapter.VideoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_video_item_layout, null);
        VodSubItemAdapter.VideoItemHolder holder = new VodSubItemAdapter.VideoItemHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(VodSubItemAdapter.VideoItemHolder holder, final int position) {
        final VodItemBean itemBean = mData.get(position);
        holder.videoName.setText(itemBean.getContentName());
        // Skips reloading when the image view's tag already holds this poster URL, so rebinding a
        // recycled holder to the same poster does not fetch it again. A null poster always takes
        // the load path and is loaded as a blank string.
        if (holder.videoImage.getTag() == null || itemBean.getContentPoster() == null || !holder.videoImage.getTag().equals(itemBean.getContentPoster())) {
            HomeConfig.getInstance().getImageLoader().displayImage(StringUtils.null2blank(itemBean.getContentPoster()), holder.videoImage,
                    HomeConfig.getInstance().getmSPRELoadImageOptions());
            // The tag records the last requested poster, including null, for the check above.
            holder.videoImage.setTag(itemBean.getContentPoster());
        }
        ViewGroup.LayoutParams params = holder.videoImage.getLayoutParams();
        // For example, a 1080 px screen gives 360 x 442 (360 * 332 / 270 = 442.67, truncated).
        params.width = ScreenUtil.getScreenWidth() / 3;
        params.height = (int) (ScreenUtil.getScreenWidth() / 3 * 332f / 270f);
        holder.videoImage.setLayoutParams(params);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the position and bean captured at bind time, not a fresh lookup.
                    mListener.onClickItem(position, itemBean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before updateData is called.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Stores the caller's list itself; the RecyclerView is not notified here.
     */
    public void updateData(List<VodItemBean> data) {
        mData = data;
    }

    private OnVodItemClickListener mListener;

    public void setItemClickListener(OnVodItemClickListener listener) {
        mListener = listener;
    }

    public interface OnVodItemClickListener {
        public void onClickItem(int position, VodItemBean bean);
    }

    public class VideoItemHolder extends RecyclerView.ViewHolder {

        public CacheImageView videoImage;
        public TextView videoName;

        public VideoItemHolder(View itemView) {
            super(itemView);
            videoImage = (CacheImageView) itemView.findViewById(R.id.recommend_video_image);
            videoName = (TextView) itemView.findViewById(R.id.video_name);
        }
    }

}
