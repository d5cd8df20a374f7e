/*
 * A poster cell bound to the _new_second view ids. The constructor sizes the image from the screen
 * width and span count. handleRecommendVideoItemNew binds one list entry's name, VIP mark, poster
 * and click.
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

public class RecommendCategoryVideoItemHolderNew extends RecyclerView.ViewHolder {

    private CacheImageView videoImage;
    private TextView videoName;
    private View vipIv;


    public RecommendCategoryVideoItemHolderNew(View view, int spanCount) {
        super(view);
        videoImage = (CacheImageView) view
            .findViewById(R.id.recommend_video_image_new_second);

        videoName = (TextView) view.findViewById(R.id.video_name_new_second);

        vipIv = view.findViewById(R.id.recommend_vip_image_new_second);
        if (spanCount==3){
            ViewGroup.LayoutParams layoutParams = videoImage.getLayoutParams();
            // For span 3, the poster takes a third of the screen width minus 2, with its height at
            // 332/270 of that; a 720 px screen gives 238 by 292.
            layoutParams.width = ScreenUtil.getScreenWidth()/3-2;
            layoutParams.height = (int) ((ScreenUtil.getScreenWidth()/3-2) * 332f / 270f);
            videoImage.setLayoutParams(layoutParams);
        }else {
            ViewGroup.LayoutParams layoutParams = videoImage.getLayoutParams();
            // For other spans, the width is half the screen minus 2 while the height comes from
            // screen/4.5 minus 2; a 720 px screen gives 358 wide and (160-2)*332/270 = 194 high.
            layoutParams.width = ScreenUtil.getScreenWidth()/2-2;
            layoutParams.height = (int) ((float) (ScreenUtil.getScreenWidth()/4.5-2) * 332f / 270f);
            videoImage.setLayoutParams(layoutParams);
        }
    }

    public void handleRecommendVideoItemNew(final List<RecommendHomeRecCategoryBean.VodsBean.DataBeanX> infos,
                                         final int position,
                                         final RecommendMainFragmentAdapter.RecommendVideoClickListener listener,
                                         final int mJumpType) {
        // Returns early on a null or empty list without clearing the views.
        if (infos == null || infos.isEmpty()) {
            return;
        }

        final RecommendHomeRecCategoryBean.VodsBean.DataBeanX dataBeanX = infos.get(position);

        videoName.setText(dataBeanX.getContentName());
        // Visibility is set in both cases because the holder is reused for other entries.
        if (dataBeanX.isAuth()) {
            vipIv.setVisibility(View.VISIBLE);
        } else {
            vipIv.setVisibility(View.GONE);
        }

        HomeConfig.getInstance().getImageLoader()
            .displayImage(dataBeanX.getContentPoster(),
                videoImage, HomeConfig.getInstance().getmSPRELoadImageOptions());
        videoImage.setTag(dataBeanX.getContentPoster());

        // Each bind installs a fresh listener that captures position and dataBeanX; clicks pass
        // both on only when the listener is non-null.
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
