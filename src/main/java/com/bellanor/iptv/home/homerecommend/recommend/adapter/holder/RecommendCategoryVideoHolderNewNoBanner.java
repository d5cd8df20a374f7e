/*
 * Binds a category row without a separate poster block; when banner entries exist, they are handed
 * to the grid's item adapter together with the video data. The constructor builds a three-column
 * grid once. handleRecommendAndCategoryVideoNewNoBanner then sets the title, the "more" and
 * refresh listeners and the grid data on each bind. The column count depends on the bean's poster
 * type, so each bind resets the grid layout to match, because a reused holder may still carry the
 * layout of an earlier row.
 */
package com.bellanor.iptv.home.homerecommend.recommend.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.RecommendCategoryVideoItemNoBannerAdapter;
import com.bellanor.iptv.home.homerecommend.recommend.adapter.RecommendMainFragmentAdapter;
import com.bellanor.iptv.home.homerecommend.recommend.bean.RecommendHomeRecCategoryBean;

public class RecommendCategoryVideoHolderNewNoBanner extends RecyclerView.ViewHolder {

    private RecyclerView mRecyclerView;

    // 显示更多。
    private LinearLayout recommend_main_fragment_category_id_click_more_ll;
    // 旧版本的显示更多 。
    private TextView mRecommend_main_fragment_category_item_more_tv_old;
    // 类型 。
    private TextView mCategoryNameTv;
    //刷新布局
    private LinearLayout mRecommend_main_fragment_category_id_refrush_ll;
    // 旋转的图片
    private ImageView mRecommend_main_fragment_category_item_refresh_img;

    private int mPostion;
    private RecommendCategoryVideoItemNoBannerAdapter mCategoryAdapter;

    /**
     * Each lookup uses this row layout's no_banner ids. The grid starts with three columns and a
     * single adapter that every later bind reuses.
     */
    public RecommendCategoryVideoHolderNewNoBanner(View view) {

        super(view);
        mRecyclerView = (RecyclerView) view
                .findViewById(R.id.recommend_main_fragment_category_item_rv_no_banner);
        // 三列。
        mRecyclerView.setLayoutManager(
                new GridLayoutManager(WiseTVClientApp.getInstance(), 3));
        mCategoryAdapter = new RecommendCategoryVideoItemNoBannerAdapter();
        mCategoryNameTv = (TextView) view
                .findViewById(R.id.recommend_main_fragment_category_item_title_tv_no_banner);
        mRecyclerView.setAdapter(mCategoryAdapter);

        // 刷新。
        mRecommend_main_fragment_category_id_refrush_ll = (LinearLayout) view
                .findViewById(R.id.recommend_main_fragment_category_id_refrush_ll_no_banner);
        // 显示更多。
        recommend_main_fragment_category_id_click_more_ll = (LinearLayout) view
                .findViewById(R.id.recommend_main_fragment_category_id_click_more_ll_no_banner);
        // 旋转的图片。
        mRecommend_main_fragment_category_item_refresh_img = (ImageView) view
                .findViewById(R.id.recommend_main_fragment_category_item_refresh_img_no_banner);

        // 旧版本的显示更多。
        mRecommend_main_fragment_category_item_more_tv_old = (TextView) view.findViewById(R.id.recommend_main_fragment_category_item_more_tv_old_no_banner);
    }

    // 处理的 Recommend 的内容。
    public void handleRecommendAndCategoryVideoNewNoBanner(final RecommendHomeRecCategoryBean.VodsBean vodsBean,
                                                           final RecommendMainFragmentAdapter.RecommendVideoClickListener listener,
                                                           final int postion){

        mPostion = postion;

        // 设置的名称。
        mCategoryNameTv.setText(vodsBean.getCategoryName());

        // 点击更多。
        recommend_main_fragment_category_id_click_more_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the skip category id when it is non-null, else the parent category id; for
                // example, with no skip id set, the parent id goes to onClickMoreBtn.
                listener.onClickMoreBtn(vodsBean.getSkipCategoryId() == null ?
                        vodsBean.getParentCategoryId() : vodsBean.getSkipCategoryId());
            }
        });

        // 点击更多,旧版本。
        mRecommend_main_fragment_category_item_more_tv_old.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the new-layout button, so both "more" controls resolve to the same id.
                listener.onClickMoreBtn(vodsBean.getSkipCategoryId() == null ?
                        vodsBean.getParentCategoryId() : vodsBean.getSkipCategoryId());
            }
        });


        // 刷新。
        mRecommend_main_fragment_category_id_refrush_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the position captured from this bind, along with the bean's category id,
                // total, page and num, and the refresh image view.
                listener.onRefrushmore(mRecommend_main_fragment_category_item_refresh_img,
                        vodsBean.getCategoryId(),postion,vodsBean.getTotal(),vodsBean.getPage(),vodsBean.getNum());

            }
        });


        if(vodsBean.getBanner().size() > 0 ){
            mCategoryAdapter.setBannerData(vodsBean.getBanner(), listener);
            // For any poster type other than 4, the existing manager's span is set back to 3. This
            // undoes a two-column manager left by an earlier bind of this reused holder. The cast
            // holds because both managers this class installs are GridLayoutManager instances.
            mCategoryAdapter.setVodData(vodsBean.getData(), listener, vodsBean.getPosterType());
            // 海报类型为 4 时,一行显示2个。
            if(vodsBean.getPosterType() == 4){
                // Poster type 4 installs a new two-column GridLayoutManager instead of changing
                // the span. The video data is then handed to the adapter again after the swap.
                GridLayoutManager gridLayoutManager2 =
                        new GridLayoutManager(WiseTVClientApp.getInstance(),2);
                mRecyclerView.setLayoutManager(gridLayoutManager2);
                mCategoryAdapter.setVodData(vodsBean.getData(),listener,vodsBean.getPosterType());
            } else {
                ((GridLayoutManager) mRecyclerView.getLayoutManager()).setSpanCount(3);
            }
        }else {
            // Without banners only the vod data is set, and the grid goes back to three columns.
            ((GridLayoutManager) mRecyclerView.getLayoutManager()).setSpanCount(3);
            mCategoryAdapter.setVodData(vodsBean.getData(),listener,vodsBean.getPosterType());
        }
    }
}
