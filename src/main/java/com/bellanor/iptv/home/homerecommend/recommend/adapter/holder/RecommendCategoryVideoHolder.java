/*
 * Binds one recommendation category row that has a lead banner poster. It sets the title, shows or
 * hides the poster block from the first banner entry, and fills a three-column grid through an
 * item adapter that belongs to this holder. Views and the adapter are created once in the
 * constructor. handleRecommendAndCategoryVideo runs on every bind and replaces the text, images,
 * grid data and click listeners. Each listener closes over the bean and position of the latest
 * bind and forwards poster, "more" and refresh clicks to the RecommendVideoClickListener passed
 * in.
 */
package com.bellanor.iptv.home.homerecommend.recommend.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.RecommendCategoryVideoItemAdapter;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.RecommendMainFragmentAdapter;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecCategoryBean;
import com.bellanor.iptv.uiwidget.CacheImageView;

/**
 * The RecyclerView reuses this holder for other rows, so every bind must set each view state it
 * touches, or the previous row's state stays visible.
 */
public  class RecommendCategoryVideoHolder extends RecyclerView.ViewHolder {
    private RecyclerView mRecyclerView;
    private final RecommendCategoryVideoItemAdapter mCategoryAdapter;
    private final TextView mCategoryNameTv;
    // 刷新 布局。
    private LinearLayout mRecommend_main_fragment_category_id_refrush_ll;
    // 显示更多。
    private LinearLayout recommend_main_fragment_category_id_click_more_ll;
    // 旋转的图片
    private ImageView mRecommend_main_fragment_category_item_refresh_img;
    // 设计的 PosterBean 的部分。
    private RelativeLayout mLl_recommmend_video_poster_iteam_view;
    // 设计的海报的图片。
    private CacheImageView mIv_recommend_video_iteam_poster;
    // 设计视频的名称
    private TextView mTv_recommend_video_iteam_poster_name;
    // 设计视频的会员标记。
    private ImageView mIv_recommend_video_iteam_vip;
    // 旧版本的显示更多 。
    private final TextView mRecommend_main_fragment_category_item_more_tv_old;


    /**
     * Looks up all child views of the inflated row. The grid gets its layout manager and adapter
     * here only once, so later binds just swap the adapter's data.
     */
    public RecommendCategoryVideoHolder(View view) {
        super(view);
        mRecyclerView = (RecyclerView) view
            .findViewById(R.id.recommend_main_fragment_category_item_rv);
        // 三列。
        mRecyclerView.setLayoutManager(
            new GridLayoutManager(WiseTVClientApp.getInstance(),3));
        mCategoryAdapter = new RecommendCategoryVideoItemAdapter();
        mCategoryNameTv = (TextView) view
            .findViewById(R.id.recommend_main_fragment_category_item_title_tv);
        mRecyclerView.setAdapter(mCategoryAdapter);
        // 刷新。
        mRecommend_main_fragment_category_id_refrush_ll = (LinearLayout) view
            .findViewById(R.id.recommend_main_fragment_category_id_refrush_ll);
        // 显示更多。
        recommend_main_fragment_category_id_click_more_ll = (LinearLayout) view
            .findViewById(R.id.recommend_main_fragment_category_id_click_more_ll);
        mRecommend_main_fragment_category_item_refresh_img = (ImageView) view
            .findViewById(R.id.recommend_main_fragment_category_item_refresh_img);

        /*
             设计的海报和视频。
         */
        mLl_recommmend_video_poster_iteam_view = (RelativeLayout) view.findViewById(R.id.ll_recommmend_video_poster_iteam_view);
        // 海报
        mIv_recommend_video_iteam_poster = (CacheImageView) view.findViewById(R.id.iv_recommend_video_iteam_poster);
        // 海报的名称
        mTv_recommend_video_iteam_poster_name = (TextView) view.findViewById(R.id.tv_recommend_video_iteam_poster_name);
        // 海报的会员标记
        mIv_recommend_video_iteam_vip = (ImageView) view.findViewById(R.id.iv_recommend_video_iteam_vip);
        // 旧版本的显示更多。
        mRecommend_main_fragment_category_item_more_tv_old = (TextView) view.findViewById(R.id.recommend_main_fragment_category_item_more_tv_old);
    }


    // 处理的 Recommend 的内容。
    public void handleRecommendAndCategoryVideo(final RecommendHomeRecCategoryBean.VodsBean bean,
                                                final RecommendMainFragmentAdapter.RecommendVideoClickListener listener,
                                                final int postion){

        // 设置的名称。
        mCategoryNameTv.setText(bean.getCategoryName());

        // 点击海报的位置。
        mIv_recommend_video_iteam_poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener a poster click does nothing. The first banner entry is read
                // at click time from the bean captured at bind time.
                if (null != listener){
                    listener.onIteamBannerClick(bean.getBanner().get(0));
                }
            }
        });



        // 点击更多。
        recommend_main_fragment_category_id_click_more_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The skip category id wins when present; only when getSkipCategoryId() returns
                // null is the parent category id passed instead.
                listener.onClickMoreBtn(bean.getSkipCategoryId() == null ?
                        bean.getParentCategoryId() : bean.getSkipCategoryId());
            }
        });

        // 点击更多,旧版本。
        mRecommend_main_fragment_category_item_more_tv_old.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes the same choice as the new-layout button, so both "more" controls lead to
                // the same category id.
                listener.onClickMoreBtn(bean.getSkipCategoryId() == null ?
                        bean.getParentCategoryId() : bean.getSkipCategoryId());
            }
        });


        // 刷新。
        mRecommend_main_fragment_category_id_refrush_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the listener the refresh image view, the category id, this row's position
                // and the bean's total, page and num values as they were at bind time.
                listener.onRefrushmore(mRecommend_main_fragment_category_item_refresh_img,
                        bean.getCategoryId(),
                        postion,bean.getTotal(),bean.getPage(),bean.getNum());

            }
        });



        // 设置的视频信息。
        if(bean.getBanner().size() > 0 ){
            // Only the first banner entry is used, for the poster image, the VIP mark and the
            // name; any further entries are not read by this holder.
            mLl_recommmend_video_poster_iteam_view.setVisibility(View.VISIBLE);
            // 显示设计图片海报。
            HomeConfig.getInstance().getImageLoader().displayImage(bean.getBanner().get(0).getContentPoster(),
                    this.mIv_recommend_video_iteam_poster,
                    HomeConfig.getInstance().getmSPRELoadImageOptions());

            // 海报的会员标记。
            if (bean.getBanner().get(0).isAuth()){
                // Both branches set visibility explicitly, so a reused row never keeps the VIP
                // mark of an earlier item.
                this.mIv_recommend_video_iteam_vip.setVisibility(View.VISIBLE);
            } else {
                this.mIv_recommend_video_iteam_vip.setVisibility(View.GONE);
            }
            // Grid data and poster type are given to the adapter in both branches, so the grid is
            // filled whether or not a banner exists.
            this.mCategoryAdapter.setVodData(bean.getData(),listener,bean.getPosterType());
            // 设置的视频名称
            this.mTv_recommend_video_iteam_poster_name.setText(bean.getBanner().get(0).getContentName());
        } else {
            // An empty banner list collapses the poster block with GONE, so it takes no space
            // above the grid.
            mLl_recommmend_video_poster_iteam_view.setVisibility(View.GONE);
            this.mCategoryAdapter.setVodData(bean.getData(),listener,bean.getPosterType());
        }
    }
}
