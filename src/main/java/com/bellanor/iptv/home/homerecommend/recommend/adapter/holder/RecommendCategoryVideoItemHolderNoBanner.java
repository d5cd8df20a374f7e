/*
 * A poster cell for the no-banner grid; its constructor always sizes the poster for a three-column
 * layout. Binding fills the name, VIP mark and poster of one entry and sets a click listener for
 * it.
 */
package com.bellanor.iptv.home.homerecommend.recommend.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.RecommendMainFragmentAdapter;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecCategoryBean;
import com.bellanor.iptv.uiwidget.CacheImageView;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

import java.util.List;

public class RecommendCategoryVideoItemHolderNoBanner extends RecyclerView.ViewHolder {

    private CacheImageView videoImage;
    private TextView videoName;
    private View vipIv;

    public RecommendCategoryVideoItemHolderNoBanner(View view, int spanCount) {
        super(view);

        // Views are looked up through itemView, which super set to the view passed in.
        videoImage = (CacheImageView) itemView.findViewById(R.id.recommend_video_image_iteam_no_banner);
        videoName = (TextView) itemView.findViewById(R.id.video_name_iteam_no_banner);
        vipIv = itemView.findViewById(R.id.recommend_vip_image_iteam_no_banner);
        ViewGroup.LayoutParams layoutParams = videoImage.getLayoutParams();
        // The width is a third of the screen width minus 2 and the height 332/270 of it; for 1080
        // px that is 358 by 440, whatever spanCount is.
        layoutParams.width = ScreenUtil.getScreenWidth()/3-2;
        layoutParams.height = (int) ((ScreenUtil.getScreenWidth()/3-2) * 332f / 270f);
        videoImage.setLayoutParams(layoutParams);
    }

    public void handleRecommendVideoItem(final List<RecommendHomeRecCategoryBean.VodsBean.DataBeanX> infos,
                                         final int position,
                                         final RecommendMainFragmentAdapter.RecommendVideoClickListener listener,
                                         final int mJumpType) {
        // Null or empty data skips the bind and leaves earlier content in place.
        if (infos == null || infos.isEmpty()) {
            return;
        }

        // Throws if position is outside infos, since the entry is read before any view is set.
        final RecommendHomeRecCategoryBean.VodsBean.DataBeanX dataBeanX = infos.get(position);

        videoName.setText(dataBeanX.getContentName());
        if (dataBeanX.isAuth()) {
            vipIv.setVisibility(View.VISIBLE);
        } else {
            vipIv.setVisibility(View.GONE);
        }

        HomeConfig.getInstance().getImageLoader()
            .displayImage(dataBeanX.getContentPoster(),
                videoImage, HomeConfig.getInstance().getmSPRELoadImageOptions());
        videoImage.setTag(dataBeanX.getContentPoster());

        // Replaced on each bind, so a click reports the current position and entry; ignored when
        // the listener is null.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position, dataBeanX);
                }
            }
        });
    }

}
