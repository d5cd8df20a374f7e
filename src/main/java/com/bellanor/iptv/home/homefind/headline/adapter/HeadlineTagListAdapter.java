/*
 * Binds a list of headline videos to poster cards in a RecyclerView, showing each one's image,
 * name, description and play count, and reports card taps with their position to an
 * OnItemClickListener. The view holder keeps the four child views found once in
 * onCreateViewHolder, and onBindViewHolder fills them for each position. The image view's tag
 * remembers what it last showed, so rebinding the same image URL or the same placeholder key skips
 * reloading.
 */
package com.bellanor.iptv.home.homefind.headline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homefind.headline.bean.HeadlineVideoBean;

import java.util.List;

public class HeadlineTagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; the caller's list is what gets displayed, so changes to it need a notify
     * call from the caller.
     */
    private final List<HeadlineVideoBean> mList;
    private final Context context;
    private OnItemClickListener mItemClickListener;

    public HeadlineTagListAdapter(Context context, List<HeadlineVideoBean> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.vod_poster_page_list_item, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(inflate);
        itemViewHolder.iconImageView = (ImageView) inflate.findViewById(R.id.vod_child_page_list_item_poster_imageview);
        itemViewHolder.nameTextView = (TextView) inflate.findViewById(R.id.vod_child_page_list_item_name_tv);
        itemViewHolder.describeTextView = (TextView) inflate.findViewById(R.id.vod_child_page_list_item_describe_tv);
        itemViewHolder.praiseNumTv = (TextView) inflate.findViewById(R.id.vod_list_praise_num);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder holderView = (ItemViewHolder) holder;
        // A new listener is set on each bind and captures the position at bind time;
        // mItemClickListener must be set before any tap.
        holderView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(holderView.itemView,position);
            }
        });
        HeadlineVideoBean headlineVideoBean = mList.get(position);
        String imageUrl = headlineVideoBean.getImageUrl();
        if (imageUrl != null && !imageUrl.equals("")) {
            // Loads only when the tag differs from this URL; the tag is updated after the load
            // starts, so a recycled holder that showed another URL reloads.
            if ( !(holderView.iconImageView.getTag() != null && imageUrl != null && holderView.iconImageView.getTag().equals(imageUrl)) ) {
                HomeConfig.getInstance().getImageLoader().displayImage(imageUrl, holderView.iconImageView,
                    HomeConfig.getInstance().getmSPRELoadImageOptions());
                holderView.iconImageView.setTag(imageUrl);
            }
        } else {
            // A video without an image gets a placeholder key per id, so id 42 gives
            // vod_thumbnail_is_null_42, and the fallback drawable is set only when that key
            // differs from the current tag.
            String tag = "vod_thumbnail_is_null_" + headlineVideoBean.getId();
            if (!(holderView.iconImageView.getTag() != null && holderView.iconImageView.getTag().equals(tag))) {
                holderView.iconImageView.setTag(tag);
                holderView.iconImageView.setImageResource(R.drawable._back_up_1);
            }
        }

        holderView.nameTextView.setText(headlineVideoBean.getName());
        holderView.describeTextView.setText(headlineVideoBean.getDescription());
        // This view shows the play number.
        holderView.praiseNumTv.setText(String.valueOf(headlineVideoBean.getPlayNumber()));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconImageView;
        public TextView nameTextView;
        public TextView describeTextView;
        public TextView praiseNumTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the tapped card view and the position captured when it was bound.
     */
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mItemClickListener = listener;
    }
}
