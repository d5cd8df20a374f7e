/*
 * Binds a flat list of video beans to one poster-style layout, looking up each row's views once
 * when the holder is created. Each bind fills the title, description and a count text field, and
 * picks the cover from the bean's first picture item or a placeholder drawable. The image view's
 * tag records the last URL or placeholder key, so rebinding a recycled holder to the same cover
 * skips the image loader. Clicks report the row view and its position to the registered listener.
 */
package com.bellanor.iptv.home.homepaike.paike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homepaike.paike.bean.PaikeVodBean;
import com.bellanor.iptv.utils.StringUtils;

import java.util.List;

public class PaikeListByTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept as given with no setter, so changes to it must be followed by the
     * caller's own notify calls.
     */
    private final List<PaikeVodBean> mList;
    private final Context context;

    private OnItemClickListener mItemClickListener;

    public PaikeListByTagAdapter(Context context, List<PaikeVodBean> list) {
        this.context = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View lookups happen here rather than in the holder constructor, so holders built
        // elsewhere would have null fields.
        View view = LayoutInflater.from(context).inflate(R.layout.vod_poster_page_list_item, parent, false);
        ItemViewHolder vh = new ItemViewHolder(view);
        vh.iconImageView = (ImageView) view.findViewById(R.id.vod_child_page_list_item_poster_imageview);
        vh.nameTextView = (TextView) view.findViewById(R.id.vod_child_page_list_item_name_tv);
        vh.describeTextView = (TextView) view.findViewById(R.id.vod_child_page_list_item_describe_tv);
        vh.praiseNumTv = (TextView) view.findViewById(R.id.vod_list_praise_num);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder holderView = (ItemViewHolder) holder;
        // The position is captured at bind time, so it can be stale if rows move without a rebind.
        holderView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(holderView.itemView, position);
            }
        });

        PaikeVodBean paikeVodBean = mList.get(position);

        // A cover is used only when the first picture item exists and has a non-empty thumbnail;
        // any other case takes the placeholder branch.
        if (paikeVodBean.getPicItem() != null && paikeVodBean.getPicItem().size() > 0
                && !StringUtils.isEmpty(paikeVodBean.getPicItem().get(0).getThumbnailUrl())) {
            String coverUrl = paikeVodBean.getPicItem().get(0).getThumbnailUrl();
            if (!StringUtils.isEmpty(coverUrl)) {
                if (holderView.iconImageView.getTag() == null || coverUrl == null || !holderView.iconImageView.getTag().equals(coverUrl)) {
                    // The image loader runs only when the tag differs, so a recycled holder
                    // showing the same URL keeps its current bitmap.
                    HomeConfig.getInstance().getImageLoader().displayImage(coverUrl, holderView.iconImageView, HomeConfig.getInstance().getmSPRELoadImageOptions());
                    holderView.iconImageView.setTag(coverUrl);
                }
            }
        } else {
            // The placeholder key is tied to the item id, so a repeat bind of the same cover-less
            // item leaves the drawable alone.
            String nullUrl = "vod_thumbnail_is_null_" + paikeVodBean.getId();
            if (holderView.iconImageView.getTag() == null || !holderView.iconImageView.getTag().equals(nullUrl)) {
                holderView.iconImageView.setTag(nullUrl);
                holderView.iconImageView.setImageResource(R.drawable._back_up_1);
            }
        }

        holderView.nameTextView.setText(paikeVodBean.getTitle());
        holderView.describeTextView.setText(paikeVodBean.getDescription());
        // The count field is filled from getUseTime.
        holderView.praiseNumTv.setText(paikeVodBean.getUseTime());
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

        /**
         * Fields are assigned by onCreateViewHolder right after construction.
         */
        public ItemViewHolder(View view) {
            super(view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }
}
