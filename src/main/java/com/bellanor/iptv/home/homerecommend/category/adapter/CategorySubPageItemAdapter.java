/*
 * Shows one list of videos in which every row uses the same layout, chosen by the type field: 1
 * gives a full-width banner with a title, a description and a small head image, 2 gives a
 * half-width landscape poster, and any other value, 3 by default, gives a one-third-width portrait
 * poster. onBindViewHolder hands each bean to the holder's setData, which sets the text and the
 * VIP badge, loads a poster chosen by getImg, and wires clicks to the shared
 * OnCategorySubPageItemClickListener. Each holder keeps the last requested URL in the image view's
 * tag, so a rebind can skip reloading it. setType and clearData redraw everything, while addData
 * notifies only the appended range.
 */
package com.bellanor.iptv.home.homerecommend.category.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.request.bean.VodPageListBean;
import com.bellanor.iptv.uiwidget.CacheImageView;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CategorySubPageItemAdapter extends RecyclerView.Adapter<CategorySubPageItemAdapter.VideoHolder> {
    /**
     * Positions map one to one onto this list; there are no header rows.
     */
    private List<VodPageListBean.DataBean.CategorySubIndexsBean> mData = new ArrayList<>();
    private OnCategorySubPageItemClickListener mListener;
    /**
     * Used as the view type of every row; the default 3 falls into the portrait layout branch.
     */
    private int type = 3;

    public CategorySubPageItemAdapter(){

    }
    /**
     * Copies the given items into mData rather than keeping the caller's list.
     */
    public CategorySubPageItemAdapter(List<VodPageListBean.DataBean.CategorySubIndexsBean> list,int type){
        mData.clear();
        mData.addAll(list);
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Changes the layout of every row; notifyDataSetChanged lets RecyclerView rebuild its holders
     * with the new type.
     */
    public void setType(int type){
        this.type = type;
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void addData(List<VodPageListBean.DataBean.CategorySubIndexsBean> list) {
        // Taken before adding, so with 10 items and 5 new ones the inserted range is positions 10
        // to 14.
        int startPosition = getItemCount();
        mData.addAll(list);
        notifyItemRangeInserted(startPosition, list.size());
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2 and the default branch both use recommend_video_item_layout but size the image
        // differently in their holders.
        if (viewType == 1) {
            View itemView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_category_list_type_1, null);
            return new VideoItem1Holder(itemView1);
        }
        else  if (viewType == 2) {
            View itemView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_video_item_layout, null);
            return new VideoItem2Holder(itemView1);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_video_item_layout, null);
            return new VideoItemHolder(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored, so all rows share one view type.
        return type;
    }

    // Picks the _101 or _102 poster, falling back to the default content poster
    private String getImg(boolean isLandscape, VodPageListBean.DataBean.CategorySubIndexsBean itemBean) {
        String img;
        // Example: if the new poster has an empty _102, a portrait request falls back to
        // getContentPoster.
        if (itemBean.getNewContentPoster() == null) {
            img = itemBean.getContentPoster();
        } else{
            if (isLandscape) {
                img = itemBean.getNewContentPoster().get_101();
            } else {
                img = itemBean.getNewContentPoster().get_102();
            }
            if (TextUtils.isEmpty(img)){
                img = itemBean.getContentPoster();
            }
        }
        return img;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        VodPageListBean.DataBean.CategorySubIndexsBean itemBean = mData.get(position);

        // At most one branch matches, since the three holders are separate subclasses of
        // VideoHolder.
        if (holder instanceof VideoItemHolder) {
            ((VideoItemHolder) holder).setData(itemBean, position);
        }
        if (holder instanceof VideoItem1Holder) {
            ((VideoItem1Holder) holder).setData(itemBean, position);
        }
        if (holder instanceof VideoItem2Holder) {
            ((VideoItem2Holder) holder).setData(itemBean, position);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Common base class, so one adapter type parameter covers all three holders.
     */
    public static class VideoHolder extends RecyclerView.ViewHolder {

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class VideoItemHolder extends VideoHolder {

        public ImageView vipImage;
        public CacheImageView videoImage;
        public TextView videoName;

        public VideoItemHolder(@NonNull View itemView) {
            super(itemView);
            vipImage = (ImageView) itemView.findViewById(R.id.recommend_vip_image);
            videoImage = (CacheImageView) itemView.findViewById(R.id.recommend_video_image);
            videoName = (TextView) itemView.findViewById(R.id.video_name);

            ViewGroup.LayoutParams params = videoImage.getLayoutParams();
            // For a screen width of 1080 this is 360 wide and 360 * 332 / 270 = 442 tall, a
            // 270:332 portrait ratio.
            params.width = ScreenUtil.getScreenWidth() / 3;
            params.height = (int) (((float) (ScreenUtil.getScreenWidth() / 3 * 332) / 270));
            videoImage.setLayoutParams(params);

        }

        public void setData(VodPageListBean.DataBean.CategorySubIndexsBean itemBean, int position) {
            videoName.setText(itemBean.getContentName());
            if (itemBean.isAuth()) {
                vipImage.setVisibility(View.VISIBLE);
            } else {
                vipImage.setVisibility(View.GONE);
            }
            // Reloads when there is no tag, no content poster, or a tag that differs from the
            // content poster; because the tag is set to getImg's result, a rebind skips the load
            // only when that result was the content poster itself.
            if (videoImage.getTag() == null
                    || itemBean.getContentPoster() == null
                    || !videoImage.getTag().equals(itemBean.getContentPoster())) {
                // false asks getImg for the portrait _102 poster.
                String imgUrl = getImg(false, itemBean);
                HomeConfig.getInstance().getImageLoader().displayImage(StringUtils.null2blank(imgUrl),
                        videoImage, HomeConfig.getInstance().getmSPRELoadImageOptions());
                // Stores the URL that was requested, so the check above can compare against it on
                // the next bind.
                videoImage.setTag(imgUrl);
            }

            // Reports the position captured at bind time along with the bean.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickItem(position, itemBean);
                    }
                }
            });

        }
    }    public class VideoItem2Holder extends VideoHolder {

        public ImageView vipImage;
        public CacheImageView videoImage;
        public TextView videoName;

        public VideoItem2Holder(@NonNull View itemView) {
            super(itemView);
            vipImage = (ImageView) itemView.findViewById(R.id.recommend_vip_image);
            videoImage = (CacheImageView) itemView.findViewById(R.id.recommend_video_image);
            videoName = (TextView) itemView.findViewById(R.id.video_name);

            ViewGroup.LayoutParams params = videoImage.getLayoutParams();
            // Half the screen width at a 174:98 landscape ratio; for a width of 1080 this is 540
            // by 540 * 98 / 174 = 304.
            params.width = ScreenUtil.getScreenWidth() / 2;
            params.height = params.width * 98 / 174;
            videoImage.setLayoutParams(params);
            // FIT_XY stretches the poster to fill exactly these bounds.
            videoImage.setScaleType(ImageView.ScaleType.FIT_XY);

        }

        public void setData(VodPageListBean.DataBean.CategorySubIndexsBean itemBean, int position) {
            videoName.setText(itemBean.getContentName());
            if (itemBean.isAuth()) {
                vipImage.setVisibility(View.VISIBLE);
            } else {
                vipImage.setVisibility(View.GONE);
            }
            if (videoImage.getTag() == null
                    || itemBean.getContentPoster() == null
                    || !videoImage.getTag().equals(itemBean.getContentPoster())) {
                // true asks getImg for the landscape _101 poster.
                String imgUrl = getImg(true, itemBean);
                HomeConfig.getInstance().getImageLoader().displayImage(StringUtils.null2blank(imgUrl),
                        videoImage, HomeConfig.getInstance().getmSPRELoadImageOptions());
                videoImage.setTag(imgUrl);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickItem(position, itemBean);
                    }
                }
            });

        }
    }
    public class VideoItem1Holder extends VideoHolder {

        ImageView recommend_list_image;
        ImageView recommend_list_vip_image;
        ImageView img_head;
        TextView type_title;
        TextView type_title_sub;

        public VideoItem1Holder(@NonNull View itemView) {
            super(itemView);

            recommend_list_image = (ImageView) itemView.findViewById(R.id.recommend_list_image);
            recommend_list_vip_image = (ImageView) itemView.findViewById(R.id.recommend_list_vip_image);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            type_title = (TextView) itemView.findViewById(R.id.type_title);
            type_title_sub = (TextView) itemView.findViewById(R.id.type_title_sub);
            // Full display width at a 375:192 ratio; a width of 1080 pixels gives a height of 1080
            // * 192 / 375 = 552.
            recommend_list_image.getLayoutParams().width = itemView.getResources().getDisplayMetrics().widthPixels;
            recommend_list_image.getLayoutParams().height = itemView.getResources().getDisplayMetrics().widthPixels * 192 / 375;
        }

        public void setData(VodPageListBean.DataBean.CategorySubIndexsBean itemBean, int position) {
            type_title.setText(itemBean.getContentName());
            type_title_sub.setText(itemBean.getContentDescription());
            recommend_list_vip_image.setVisibility(itemBean.isAuth() ? View.VISIBLE : View.GONE);

            // Uses the same reload rule as the other holders, comparing the stored tag with the
            // content poster.
            if (recommend_list_image.getTag() == null || itemBean.getContentPoster() == null || !recommend_list_image.getTag().equals(itemBean.getContentPoster())) {

                String imgUrl = getImg(true, itemBean);
                HomeConfig.getInstance().getImageLoader().displayImage(StringUtils.null2blank(imgUrl),
                        recommend_list_image, HomeConfig.getInstance().getmSPRELoadImageOptions());
                recommend_list_image.setTag(imgUrl);
                // The head image always shows the plain content poster and is reloaded only
                // together with the banner.
                HomeConfig.getInstance().getImageLoader().displayImage(StringUtils.null2blank(itemBean.getContentPoster()),
                        img_head, HomeConfig.getInstance().getmSPRELoadImageOptions());
            }


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickItem(position, itemBean);
                    }
                }
            });

            // The banner image gets its own listener with the same callback, so a tap on it also
            // reports the item.
            recommend_list_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickItem(position, itemBean);
                    }
                }
            });

        }
    }

    public void setListener(OnCategorySubPageItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnCategorySubPageItemClickListener {
        void onClickItem(int position, VodPageListBean.DataBean.CategorySubIndexsBean itemBean);
    }

}
