/*
 * Binds one video cell in the recommend grid: a poster sized to a third of the screen, the video
 * name, and a VIP badge. Tapping the cell reports its position and item to the shared click
 * listener.
 */
package com.bellanor.iptv.home.homerecommend.recommend.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.RecommendMainFragmentAdapter;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecBean;
import com.bellanor.iptv.uiwidget.CacheImageView;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

import java.util.List;

public class RecommendVideoItemHolder extends RecyclerView.ViewHolder {
    private final ImageView vipIv ;
    public CacheImageView videoImage;
    public TextView videoName;

    public RecommendVideoItemHolder(@NonNull View itemView) {
        super(itemView);
        videoImage = itemView.findViewById(R.id.recommend_video_image);
        videoName = itemView.findViewById(R.id.video_name);
        vipIv= itemView.findViewById(R.id.recommend_vip_image);

        ViewGroup.LayoutParams layoutParams = videoImage.getLayoutParams();
        // The poster is screen width / 3 minus 2 pixels wide, with a height ratio of 332:270. For
        // a 1080 px screen: 360 - 2 = 358 wide, and (int)(358 × 332 / 270) = (int)440.2 = 440
        // high.
        int left = ScreenUtil.getScreenWidth()/3-2;
        layoutParams.width = left;
        layoutParams.height = (int) (left * 332f / 270f);
        videoImage.setLayoutParams(layoutParams);
    }

    /**
     * A null or empty list returns without touching any view, so a recycled holder keeps its
     * previous content. The position must be a valid index into a non-empty list.
     */
    public void handleRecommendVideoItem(List<RecommendHomeRecBean.DataBean> mDataList, final int position, final RecommendMainFragmentAdapter.RecommendVideoClickListener listener) {
        if (mDataList==null||mDataList.isEmpty()){
            return;
        }

        final RecommendHomeRecBean.DataBean itemBean=mDataList.get(position);
        videoName.setText(itemBean.getName());
        // Both branches set visibility, so a recycled cell never keeps the badge state of an
        // earlier item.
        if (itemBean.isAuth()){
            vipIv.setVisibility(View.VISIBLE);
        }else {
            vipIv.setVisibility(View.GONE);
        }
        HomeConfig.getInstance().getImageLoader().displayImage(itemBean.getContentPoster(), videoImage, HomeConfig.getInstance().getmSPRELoadImageOptions());
        // Tags the image view with the poster URL it was asked to load.
        videoImage.setTag(itemBean.getContentPoster());

        // A new listener is set on every bind and captures this bind's position and item. A null
        // listener turns the tap into a no-op.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.onClick(position,itemBean);
                }
            }
        });
    }
}
