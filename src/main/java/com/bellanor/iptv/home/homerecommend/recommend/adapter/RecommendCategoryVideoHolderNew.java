/*
 * Binds one category section of the recommend list: a title, a large lead poster taken from the
 * first banner, a two-column grid, and "more" and refresh controls. The grid adapter and layout
 * are made once per holder and reused across binds. handleRecommendAndCategoryVideoNew sets the
 * title, routes every click to the given listener, and chooses the grid's content. With banners,
 * the lead poster is shown and the grid gets the banners, plus the vod list when the poster type
 * is 4. Without banners, the lead poster area is hidden and the grid gets the vod list. A section
 * with banners must have at least one, because the first is read directly.
 */
package com.bellanor.iptv.home.homerecommend.recommend.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecCategoryBean;
import com.bellanor.iptv.uiwidget.CacheImageView;

public class RecommendCategoryVideoHolderNew extends RecyclerView.ViewHolder {
    private RecyclerView mRecyclerView;
    private RecommendCategoryVideoItemAdapterNew mCategoryAdapternew;
    private TextView mCategoryNameTv;
    private LinearLayout mRecommend_main_fragment_category_id_refrush_ll_new;
    private ImageView mRecommend_main_fragment_category_item_refresh_img;
    private RelativeLayout mLl_recommmend_video_poster_iteam_view;
    private CacheImageView mIv_recommend_video_iteam_poster;
    private TextView mTv_recommend_video_iteam_poster_name;
    private ImageView mIv_recomend_video_iteam_new_vip;
    private LinearLayout recommend_main_fragment_category_id_click_more_ll_more_ll_new;
    private final TextView mRecommend_main_fragment_category_item_more_tv_old_new;
    private int mPostion;

    public RecommendCategoryVideoHolderNew(@NonNull View itemView) {
        super(itemView);

        mRecyclerView = itemView.findViewById(R.id.recommend_main_fragment_category_item_rv_new);
        // A two-column grid built on the application context. It is set up once here, not on each
        // bind.
        mRecyclerView.setLayoutManager(new GridLayoutManager(WiseTVClientApp.getInstance(), 2));
        mCategoryAdapternew = new RecommendCategoryVideoItemAdapterNew();
        mCategoryNameTv = itemView.findViewById(R.id.recommend_main_fragment_category_item_title_tv_new);
        mRecyclerView.setAdapter(mCategoryAdapternew);
        mRecommend_main_fragment_category_id_refrush_ll_new = itemView.findViewById(R.id.recommend_main_fragment_category_id_refrush_ll_new);
        recommend_main_fragment_category_id_click_more_ll_more_ll_new = itemView.findViewById(R.id.recommend_main_fragment_category_id_click_more_ll_more_ll_new);
        mRecommend_main_fragment_category_item_refresh_img = itemView.findViewById(R.id.recommend_main_fragment_category_item_refresh_img_new);
        mLl_recommmend_video_poster_iteam_view = itemView.findViewById(R.id.ll_recommmend_video_poster_iteam_view_new);
        mIv_recommend_video_iteam_poster = itemView.findViewById(R.id.iv_recommend_video_iteam_poster_new);
        mTv_recommend_video_iteam_poster_name = itemView.findViewById(R.id.tv_recommend_video_iteam_poster_name_new);
        mIv_recomend_video_iteam_new_vip = itemView.findViewById(R.id.iv_recommend_video_iteam_new_vip);
        mRecommend_main_fragment_category_item_more_tv_old_new = itemView.findViewById(R.id.recommend_main_fragment_category_item_more_tv_old_new);
    }

    /**
     * postion is the section's place in the outer list. It is passed on to onRefrushmore so the
     * listener can tell which section asked for a refresh.
     */
    public void handleRecommendAndCategoryVideoNew(final RecommendHomeRecCategoryBean.VodsBean vodsBean, final RecommendMainFragmentAdapter.RecommendVideoClickListener listener, final int postion) {
        mPostion = postion;
        mCategoryNameTv.setText(vodsBean.getCategoryName());
        mIv_recommend_video_iteam_poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A tap on the lead poster reports the first banner, and only when a listener
                    // was given.
                    listener.onIteamBannerClick(vodsBean.getBanner().get(0));
                }
            }
        });
        recommend_main_fragment_category_id_click_more_ll_more_ll_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the skip category id when it is non-null and falls back to the parent
                // category id otherwise. For example, a section with no skip id sends its parent
                // id.
                listener.onClickMoreBtn(vodsBean.getSkipCategoryId() == null ? vodsBean.getParentCategoryId() : vodsBean.getSkipCategoryId());
            }
        });
        // The second "more" control sends the same id by the same rule.
        mRecommend_main_fragment_category_item_more_tv_old_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickMoreBtn(vodsBean.getSkipCategoryId() == null ? vodsBean.getParentCategoryId() : vodsBean.getSkipCategoryId());
            }
        });
        mRecommend_main_fragment_category_id_refrush_ll_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the refresh icon view together with the section's category id, position,
                // total, page and num, so the listener gets both the view and the paging values in
                // one call.
                listener.onRefrushmore(mRecommend_main_fragment_category_item_refresh_img, vodsBean.getCategoryId(), postion,vodsBean.getTotal(), vodsBean.getPage(), vodsBean.getNum());
            }
        });
        // The grid's content depends on whether banners exist, so this branch decides both the
        // lead poster's visibility and what the grid receives.
        if (vodsBean.getBanner().size() > 0) {
            mLl_recommmend_video_poster_iteam_view.setVisibility(View.VISIBLE);
            mCategoryAdapternew.setBannerData(vodsBean.getBanner(), listener);
            HomeConfig.getInstance().getImageLoader().displayImage(vodsBean.getBanner().get(0).getContentPoster(), mIv_recommend_video_iteam_poster, HomeConfig.getInstance().getmSPRELoadImageOptions());
            // The badge is set in both directions because holders are recycled and may still show
            // a previous section's state.
            if (vodsBean.getBanner().get(0).isAuth()) {
                mIv_recomend_video_iteam_new_vip.setVisibility(View.VISIBLE);
            } else {
                mIv_recomend_video_iteam_new_vip.setVisibility(View.GONE);
            }
            mTv_recommend_video_iteam_poster_name.setText(vodsBean.getBanner().get(0).getContentName());
            // Only poster type 4 also sends the vod list to the grid when banners exist. For any
            // other type, the grid gets only the banner data.
            if (vodsBean.getPosterType() == 4) {
                mCategoryAdapternew.setVodData(vodsBean.getData(), listener, vodsBean.getPosterType());
            }
        } else {
            // Without banners, the lead poster area is hidden and the grid shows the vod list with
            // the section's poster type.
            mLl_recommmend_video_poster_iteam_view.setVisibility(View.GONE);
            mCategoryAdapternew.setVodData(vodsBean.getData(), listener, vodsBean.getPosterType());
        }
    }

}
