/*
 * Feeds a category home page list whose first row is a large poster for one recommended video,
 * then an optional row holding a horizontal list of sub-category tags, then one row per video in
 * mData. Whether the tag row exists depends only on mTagBeanList being non-null, and getItemCount,
 * getItemViewType, isHeader and the index math in onBindViewHolder all shift video positions by
 * one or two to match. setRecommendVideo, setCategoryTags, updateData and clearData each change
 * the backing state and send the matching RecyclerView notification. Poster and video clicks go to
 * OnItemClickListener, while tag clicks go through a nested CategoryTagAdapter to the tags
 * listener.
 */
package com.bellanor.iptv.home.homerecommend.category.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.request.bean.SubCategoryBean;
import com.bellanor.iptv.home.request.bean.VodPageListBean;
import com.bellanor.iptv.uiwidget.CacheImageView;
import com.bellanor.iptv.utils.DensityUtil;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryHomeAdapter extends RecyclerView.Adapter {

    /**
     * Holds video rows only; the header rows are not stored here, so an adapter position minus the
     * header count gives the index into this list.
     */
    private List<VodPageListBean.DataBean.CategorySubIndexsBean> mData = new ArrayList<>();

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int TYPE_TOP = 0;
    private final int TYPE_TAGS = 1;
    private final int TYPE_NORMAL = 2;

    private OnItemClickListener mItemClickListener;

    /**
     * Bean shown in the top poster row; while it is null the row is still counted but left
     * unbound.
     */
    private VodPageListBean.DataBean.CategorySubIndexsBean mRecommendCategoryBean;
    /**
     * Null means there is no tag row; an empty non-null list still adds the tag row, with an empty
     * inner list.
     */
    private List<SubCategoryBean.DataBean.SubCategorysBean> mTagBeanList;

    private CategoryTagAdapter.OnTagItemClickListener mTagsClickListener;

    /**
     * Read by the CategoryItemHolder constructor to pick two-column or three-column poster sizing,
     * so setShowType must run before the first video holder is created.
     */
    private String mShowType;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Each layout is inflated with no parent, so the root's XML layout params are not applied.
        if (viewType == TYPE_TOP) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_home_top_poster_layout, null);
            return new CategoryTopPosterHolder(view);
        } else if (viewType == TYPE_TAGS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_home_tags_layout, null);
            return new CategoryTagsHolder(view);
        } else if (viewType == TYPE_NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_video_item_layout, null);
            return new CategoryItemHolder(view);
        }
        // Reached only for an unknown view type; getItemViewType returns just the three types
        // above.
        return null;
    }

    /**
     * Only position 0 is refreshed, since the top poster row is always first.
     */
    public void setRecommendVideo(VodPageListBean.DataBean.CategorySubIndexsBean bean) {
        this.mRecommendCategoryBean = bean;
        notifyItemChanged(0);
    }

    /**
     * New items go after the last row; sizeBefore includes the headers, so with the tag row and 3
     * videos the inserted items start at position 5.
     */
    public void updateData(List<VodPageListBean.DataBean.CategorySubIndexsBean> list) {
        int sizeBefore = getItemCount();
        mData.addAll(list);
        notifyItemRangeInserted(sizeBefore, list.size());
    }

    /**
     * Picks the notification by comparing tag presence before and after: the same presence
     * refreshes row 1, going from null to a list inserts row 1 and shifts every video down by one,
     * and going to null removes row 1.
     */
    public void setCategoryTags(List<SubCategoryBean.DataBean.SubCategorysBean> list) {
        boolean hadTags = mTagBeanList != null;
        mTagBeanList = list;
        if (hadTags == (list != null)) {
            notifyItemChanged(1);
        } else if (list != null) {
            notifyItemInserted(1);
        } else {
            notifyItemRemoved(1);
        }
    }

    /**
     * Clears videos only; the poster bean and tags are kept, so the header rows stay.
     */
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Counts video rows only, leaving out the one or two header rows.
     */
    public int getHotCategorySubIndexCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_TOP) {
            if (mRecommendCategoryBean != null) {
                CategoryTopPosterHolder holder1 = (CategoryTopPosterHolder) holder;
                HomeConfig.getInstance().getImageLoader().displayImage(mRecommendCategoryBean.getContentPoster(), holder1.posterImage,
                        HomeConfig.getInstance().getmVodHLoadImageOptions());
                if (mRecommendCategoryBean.isAuth()) {
                    holder1.vipImage.setVisibility(View.VISIBLE);
                } else {
                    holder1.vipImage.setVisibility(View.GONE);
                }
                // The listener reports the position captured at bind time together with the poster
                // bean.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onClick(position, mRecommendCategoryBean);
                        }
                    }
                });
                holder1.nameText.setText(mRecommendCategoryBean.getContentName());

                // Without a tag row, keep some space below the top poster
                if (mTagBeanList == null) {
                    // Replaces the item's layout params with full width, wrap-content height and a
                    // 10dp bottom margin converted to pixels.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0,
                            DensityUtil.dip2px(
                                    WiseTVClientApp.getInstance().getApplicationContext(),
                                    10));
                    holder.itemView.setLayoutParams(layoutParams);
                }
            }
        } else if (getItemViewType(position) == TYPE_NORMAL) {
            // number of header rows before the video items
            int size = getItemCount() - mData.size();
            // Example: with tags and 4 videos there are 6 rows and a header count of 2, so
            // position 2 maps to mData index 0 and position 5 maps to index 3.
            VodPageListBean.DataBean.CategorySubIndexsBean bean = mData.get(position - size);
            CategoryItemHolder holder1 = (CategoryItemHolder) holder;
            HomeConfig.getInstance().getImageLoader().displayImage(bean.getContentPoster(), holder1.videoImage,
                    HomeConfig.getInstance().getmSPRELoadImageOptions());
            if (bean.isAuth()) {
                holder1.vipImage.setVisibility(View.VISIBLE);
            } else {
                holder1.vipImage.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onClick(position, bean);
                    }
                }
            });
            holder1.videoName.setText(mData.get(position - size).getContentName());
        } else if (getItemViewType(position) == TYPE_TAGS) {
            if (mTagBeanList != null) {
                CategoryTagsHolder holder1 = (CategoryTagsHolder) holder;
                // A fresh CategoryTagAdapter is built on every bind, carrying the current tag list
                // and tag listener.
                CategoryTagAdapter adapter = new CategoryTagAdapter();
                adapter.setItemClickListener(mTagsClickListener);
                adapter.updateData(mTagBeanList);
                holder1.mTagsList.setAdapter(adapter);
            }
        }
    }

    /**
     * Position 0 is always a header, and position 1 is one too when the tag row exists.
     */
    public boolean isHeader(int position) {
        if (mTagBeanList == null && position == 0) {
            return true;
        } else if (mTagBeanList != null) {
            return position == 0 || position == 1;
        }
        return false;
    }

    /**
     * One extra row for the top poster, plus one more when mTagBeanList is non-null, even when
     * mData is empty.
     */
    @Override
    public int getItemCount() {
        if (mTagBeanList == null) {
            return mData.size() + 1;
        }
        return mData.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (mTagBeanList == null) {
            if (position == 0) {
                return TYPE_TOP;
            }
            return TYPE_NORMAL;
        } else {
            if (position == 0) {
                return TYPE_TOP;
            }
            if (position == 1) {
                return TYPE_TAGS;
            }
            return TYPE_NORMAL;
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setTagsClickListener(CategoryTagAdapter.OnTagItemClickListener listener) {
        this.mTagsClickListener = listener;
    }

    public void setShowType(String showType) {
        // Null becomes an empty string, so the equals call in CategoryItemHolder gets a non-null
        // receiver once this has run.
        if (showType == null) showType = "";
        mShowType = showType;
    }

    public interface OnItemClickListener {
        void onClick(int position, VodPageListBean.DataBean.CategorySubIndexsBean bean);
    }

    public class CategoryTopPosterHolder extends RecyclerView.ViewHolder {

        public ImageView vipImage;
        public CacheImageView posterImage;
        public TextView nameText;

        public CategoryTopPosterHolder(@NonNull View itemView) {
            super(itemView);
            vipImage = (ImageView) itemView.findViewById(R.id.vip_image);
            posterImage = (CacheImageView) itemView.findViewById(R.id.poster_image);
            nameText = (TextView) itemView.findViewById(R.id.poster_name_text);
            // The poster height is adjusted by ScreenUtil for the phone screen before any bind.
            ScreenUtil.resetHeightByPhoneScreen(itemView.getContext(), posterImage);
        }
    }

    public class CategoryTagsHolder extends RecyclerView.ViewHolder {
        public RecyclerView mTagsList;

        public CategoryTagsHolder(@NonNull View itemView) {
            super(itemView);
            mTagsList = (RecyclerView) itemView.findViewById(R.id.tags_recycler);
            // Tags scroll sideways in a single line.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mTagsList.setLayoutManager(layoutManager);
        }
    }

    public class CategoryItemHolder extends RecyclerView.ViewHolder {

        public ImageView vipImage;
        public CacheImageView videoImage;
        public TextView videoName;

        public CategoryItemHolder(@NonNull View itemView) {
            super(itemView);
            vipImage = (ImageView) itemView.findViewById(R.id.recommend_vip_image);
            videoImage = (CacheImageView) itemView.findViewById(R.id.recommend_video_image);
            videoName = (TextView) itemView.findViewById(R.id.video_name);

            ViewGroup.LayoutParams params = videoImage.getLayoutParams();
            // Show type "4" gives two-column sizing; for a screen width of 1080 this is a width of
            // 538 and a height of (240 - 2) * 332 / 270 = 292.
            if (mShowType.equals("4")) {
                params.width = ScreenUtil.getScreenWidth() / 2 - 2;
                params.height = (int) ((float) (ScreenUtil.getScreenWidth() / 4.5 - 2) * 332 / 270);
            } else {
                // Otherwise three columns: for a width of 1080 this is 1080 / 3 - 2 = 358 wide and
                // 358 * 332 / 270 = 440 tall, a 270:332 ratio.
                params.width = ScreenUtil.getScreenWidth() / 3 - 2;
                params.height = (int) (((float) (ScreenUtil.getScreenWidth() / 3 - 2) * 332) / 270);
            }
            videoImage.setLayoutParams(params);
        }
    }
}
