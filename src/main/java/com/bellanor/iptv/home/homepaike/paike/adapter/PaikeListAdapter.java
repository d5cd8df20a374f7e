/*
 * Shows a grid of uploaded video entries behind one header row, drawing the header from an
 * optional settings bean and each item from the list bean. Adapter position 0 is always the
 * header, and item rows read the list at the same index as their adapter position, so the count
 * equals the list size with no extra slot for the header. Image views keep the last URL or
 * placeholder key in their view tag, so a recycled holder bound to the same data skips a reload.
 * The click callback gets the row's view type and layout position.
 */
package com.bellanor.iptv.home.homepaike.paike.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.circleImageview.CircleImageView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeSettingBean;
import com.bellanor.iptv.home.homepaike.uploadPaike.bean.PaikeListBean;
import com.bellanor.iptv.uiwidget.SelectableRoundedImageView;
import com.bellanor.iptv.utils.DensityUtil;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PaikeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Replaced by the constructor and by setPaikeListBean; getItemCount reads it directly, so a
     * null list fails on the first count.
     */
    private List<PaikeListBean.DataBean.VideoListBean> lists=new ArrayList<>();

    private OnItemClickListener mListener;
    private PaikeSettingBean settingBean;

    public PaikeListAdapter(Context context,List<PaikeListBean.DataBean.VideoListBean> lists) {
        this.context = context;
        this.lists=lists;
    }

    public void setPaikeListBean(List<PaikeListBean.DataBean.VideoListBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Stores the bean without notifying, so a new header picture or title appears only when the
     * header row is next bound.
     */
    public void setPaikeSettingBean(PaikeSettingBean settingBean) {
        this.settingBean = settingBean;
    }

    public static int TYPE_HEADER = 0;  //header类型
    public static int TYPE_ITEM = 1;   //item类型

    /**
     * Both view types use MyViewHolder; only the inflated layout differs.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(context).inflate(R.layout.home_paike_list_header, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.home_paike_list_item, parent, false);
        }

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder mViewHolder = (MyViewHolder) holder;

        //设置点击监听
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured, so it stays correct
                    // after rows move.
                    int layoutPosition = mViewHolder.getLayoutPosition();
                    mListener.ItemClickListener(holder.getItemViewType(), layoutPosition);
                }
            });
        }

        int itemViewType = holder.getItemViewType();
        if (itemViewType == TYPE_HEADER) {
            // Without a header URL the poster keeps whatever image the layout or a previous bind
            // gave it; the title falls back to a string resource.
            if (settingBean != null && !StringUtils.isEmpty(settingBean.getHeaderPicUrl())) {
                HomeConfig.getInstance().getImageLoader().displayImage(settingBean.getHeaderPicUrl(), mViewHolder.headerPosterIv, HomeConfig.getInstance().getmPaikeImageOptions());
            }
            if (settingBean != null && !StringUtils.isEmpty(settingBean.getHeaderTitle())) {
                mViewHolder.headerTitleTv.setText(settingBean.getHeaderTitle());
            } else {
                mViewHolder.headerTitleTv.setText(R.string.paike_list_i_want_upload);
            }
        } else {
            //非头布局，按普通方式加载数据
            PaikeListBean.DataBean.VideoListBean dataListBean = lists.get(position);
            // Fresh RelativeLayout params replace whatever the XML gave the poster, and their size
            // is overwritten below.
            mViewHolder.posterIv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mViewHolder.titleTv.setText(dataListBean.getTitle());

            if (!TextUtils.isEmpty(dataListBean.getFirstFrameUrl())) {
                int color = Color.parseColor("#FFA5A5A5");
                String coverUrl = dataListBean.getFirstFrameUrl();
                // The gray background remains only when the tag already matches, meaning this
                // holder last showed the same cover; a new URL clears it and blanks the image
                // before loading.
                mViewHolder.posterIv.setBackgroundColor(color);
                if (mViewHolder.posterIv.getTag() == null || !mViewHolder.posterIv.getTag().equals(coverUrl)) {
                    mViewHolder.posterIv.setBackgroundColor(Color.TRANSPARENT);
                    mViewHolder.posterIv.setImageResource(R.color.transparent);
                    HomeConfig.getInstance().getImageLoader().displayImage(coverUrl, mViewHolder.posterIv, HomeConfig.getInstance().getmPaikeImageOptions());
                    mViewHolder.posterIv.setTag(coverUrl);
                }
            } else {
                // The placeholder key includes the item id, so a rebind of the same cover-less
                // item skips resetting the drawable.
                String nullUrl = "vod_thumbnail_is_null_" + dataListBean.getId();
                if (mViewHolder.posterIv.getTag() == null || !mViewHolder.posterIv.getTag().equals(nullUrl)) {
                    mViewHolder.posterIv.setTag(nullUrl);
                    mViewHolder.posterIv.setBackgroundColor(Color.TRANSPARENT);
                    mViewHolder.posterIv.setImageResource(R.drawable._back_up_2);
                }
            }

            //获取当前控件的布局对象
            ViewGroup.LayoutParams params = mViewHolder.posterIv.getLayoutParams();

            // The poster is square, half the screen width minus dip2px(12); for a 1080 screen and
            // dip2px returning 36 this gives 540 - 36 = 504 on both sides.
            params.width = ScreenUtil.getScreenWidth() / 2 - DensityUtil.dip2px(context, 12);
            params.height = ScreenUtil.getScreenWidth() / 2 - DensityUtil.dip2px(context, 12);

            mViewHolder.posterIv.setLayoutParams(params);


            if (dataListBean.getIptvUser() != null) {
                mViewHolder.userNameTv.setText(dataListBean.getIptvUser().getNick());
                if (!StringUtils.isEmpty(dataListBean.getIptvUser().getThumbnailurl())) {
                    String userCoverUrl = dataListBean.getIptvUser().getThumbnailurl();
                    // The avatar reloads only when its tag differs from the URL, mirroring the
                    // poster cache.
                    if (mViewHolder.userIconIv.getTag() == null || userCoverUrl == null || !mViewHolder.userIconIv.getTag().equals(userCoverUrl)) {
                        HomeConfig.getInstance().getImageLoader().displayImage(userCoverUrl, mViewHolder.userIconIv, HomeConfig.getInstance().getmHeadLoadImageOptions());
                        mViewHolder.userIconIv.setTag(userCoverUrl);
                    }
                } else {
                    String nullUrl = "pic_thumbnail_is_null" + dataListBean.getId();
                    if (mViewHolder.userIconIv.getTag() == null || !mViewHolder.userIconIv.getTag().equals(nullUrl)) {
                        mViewHolder.userIconIv.setTag(nullUrl);
                        mViewHolder.userIconIv.setImageResource(R.drawable.default_user_icon);
                    }
                }
            } else {
                // No user object clears the name and resets the avatar, but leaves the tag
                // unchanged.
                mViewHolder.userIconIv.setImageResource(R.drawable.default_user_icon);
                mViewHolder.userNameTv.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Only position 0 is the header, so an empty list shows no header either.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Serves both layouts, so fields whose ids are missing from the inflated layout stay null:
     * header holders have no item views, and item holders have no header views.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        SelectableRoundedImageView posterIv;
        CircleImageView userIconIv;
        TextView playTv;
        TextView userNameTv;
        TextView likeCountTv;
        TextView titleTv;

        RelativeLayout contentLayout;

        ImageView headerPosterIv;
        TextView headerTitleTv;

        public MyViewHolder(View itemView) {
            super(itemView);

            posterIv = itemView.findViewById(R.id.paike_list_item_poster);
            // The null check is needed because header rows have no poster.
            if (posterIv != null) {
                posterIv.setCornerRadiiDP(5, 5, 0, 0);
            }
            userIconIv = itemView.findViewById(R.id.paike_list_item_user_icon);

            playTv = itemView.findViewById(R.id.paike_list_item_play_tv);

            userNameTv = itemView.findViewById(R.id.paike_list_item_user_name);

            titleTv = itemView.findViewById(R.id.paike_list_item_title);

            contentLayout = itemView.findViewById(R.id.paike_list_item_content_layout);
            likeCountTv = itemView.findViewById(R.id.paike_list_item_like_tv);

            headerPosterIv = itemView.findViewById(R.id.paike_list_header_poster);
            headerTitleTv = itemView.findViewById(R.id.paike_list_header_title);

        }
    }

    public interface OnItemClickListener {
        void ItemClickListener(int type, int pos);
    }
}
