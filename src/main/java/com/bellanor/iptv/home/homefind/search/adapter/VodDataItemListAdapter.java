/*
 * Binds a mixed list of search results to poster rows in a RecyclerView. Each VideoItemBean
 * carries a type string, and onBindViewHolder branches on it to cast the payload to the matching
 * bean and fill the poster, name and description; the vod, pvod and spider types have branches. A
 * click on a row hands the row view, its position and the item to an optional listener. The
 * VideoListBean is held by reference, so setData replaces it without itself notifying the view.
 */
package com.bellanor.iptv.home.homefind.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homefind.search.bean.OpenSearchBaseBean;
import com.bellanor.iptv.home.homefind.search.bean.PvodDataItemBean;
import com.bellanor.iptv.home.homefind.search.bean.SpiderDataItemBean;
import com.bellanor.iptv.home.homefind.search.bean.VideoItemBean;
import com.bellanor.iptv.home.homefind.search.bean.VideoListBean;
import com.bellanor.iptv.home.homefind.search.bean.VodDataItemBean;

public class VodDataItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with whoever passed it in; getItemCount and binding read its list directly, so it and
     * its list must be non-null.
     */
    private VideoListBean data;
    private LayoutInflater inflater;

    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mItemClickListener = onItemClickListener;
    }

    /**
     * Views are found once in onCreateViewHolder and stored here, so each bind only sets values.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImageView, playTimeIcon, sourceIcon;
        TextView nameTextView, describeTextView, praiseNumTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public VodDataItemListAdapter(Context context, VideoListBean data) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(VideoListBean data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.vod_poster_page_list_item, null);
        ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);
        itemViewHolder.iconImageView = (ImageView) itemView.findViewById(R.id.vod_child_page_list_item_poster_imageview);
        itemViewHolder.nameTextView = (TextView) itemView.findViewById(R.id.vod_child_page_list_item_name_tv);
        itemViewHolder.describeTextView = (TextView) itemView.findViewById(R.id.vod_child_page_list_item_describe_tv);
        itemViewHolder.praiseNumTv = (TextView) itemView.findViewById(R.id.vod_list_praise_num);
        itemViewHolder.sourceIcon = (ImageView) itemView.findViewById(R.id.vod_source_icon);
        itemViewHolder.playTimeIcon = (ImageView) itemView.findViewById(R.id.vod_child_page_list_item_praise_imageview);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final int pos;
        final ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;

        pos = i;
        // The item and position are final so the click listener below can capture them.
        final VideoItemBean item = data.getList().get(i);
        // Hidden for every type before branching; an item whose type matches no branch gets only
        // this change.
        itemViewHolder.playTimeIcon.setVisibility(View.GONE);
        if (item.getType().equals(OpenSearchBaseBean.TYPE_VOD)) {
            VodDataItemBean bean = (VodDataItemBean) item.getData();
            String url = bean.getPics();

            // The url is kept as the image view's tag so a recycled holder already showing this
            // poster skips a reload. It loads when no tag is set, when the url is null, or when
            // the tag differs: tag A with url A loads nothing, while tag A with url B loads B and
            // sets the tag to B.
            if (itemViewHolder.iconImageView.getTag() == null || url == null || !itemViewHolder.iconImageView.getTag().equals(url)) {
                HomeConfig.getInstance().getImageLoader().displayImage(url,
                        itemViewHolder.iconImageView, HomeConfig.getInstance().getmOnlineLoadImageOptions());
                itemViewHolder.iconImageView.setTag(url);
            }
            itemViewHolder.nameTextView.setText(bean.getVodname());
            // A null description or the literal text "null" is shown as empty text.
            itemViewHolder.describeTextView.setText((bean.getDescription() == null || bean.getDescription().equals("null"))?"":bean.getDescription());
            itemViewHolder.praiseNumTv.setVisibility(View.GONE);
            // The source icon appears only when the distributor id equals "IPTV"; equals is called
            // on getDisid, so it must not be null here.
            if (bean.getDisid().equals("IPTV")) {
                itemViewHolder.sourceIcon.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.sourceIcon.setVisibility(View.GONE);
            }
        } else if (item.getType().equals(OpenSearchBaseBean.TYPE_PVOD)) {
            // The pvod bean supplies its poster through getPicurl and its name through getTitle.
            PvodDataItemBean bean = (PvodDataItemBean) item.getData();
            String url = bean.getPicurl();

            if (itemViewHolder.iconImageView.getTag() == null || url == null || !itemViewHolder.iconImageView.getTag().equals(url)) {
                HomeConfig.getInstance().getImageLoader().displayImage(url,
                        itemViewHolder.iconImageView, HomeConfig.getInstance().getmOnlineLoadImageOptions());
                itemViewHolder.iconImageView.setTag(url);
            }
            itemViewHolder.nameTextView.setText(bean.getTitle());
            itemViewHolder.describeTextView.setText((bean.getDescription() == null || bean.getDescription().equals("null"))?"":bean.getDescription());
            itemViewHolder.praiseNumTv.setVisibility(View.GONE);
            itemViewHolder.sourceIcon.setVisibility(View.GONE);
        } else if (item.getType().equals(OpenSearchBaseBean.TYPE_SPIDER)) {
            // The spider bean supplies its name through getName; the rest matches the vod branch
            // except for the source icon.
            SpiderDataItemBean bean = (SpiderDataItemBean) item.getData();
            String url = bean.getPics();

            if (itemViewHolder.iconImageView.getTag() == null || url == null || !itemViewHolder.iconImageView.getTag().equals(url)) {
                HomeConfig.getInstance().getImageLoader().displayImage(url,
                        itemViewHolder.iconImageView, HomeConfig.getInstance().getmOnlineLoadImageOptions());
                itemViewHolder.iconImageView.setTag(url);
            }
            itemViewHolder.nameTextView.setText(bean.getName());
            itemViewHolder.describeTextView.setText((bean.getDescription() == null || bean.getDescription().equals("null"))?"":bean.getDescription());
            itemViewHolder.praiseNumTv.setVisibility(View.GONE);
            itemViewHolder.sourceIcon.setVisibility(View.GONE);
        }

        // Replaced on every bind, so a recycled holder reports its current item rather than the
        // one it showed before.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener!=null){
                    // pos and item are the values captured at this bind.
                    mItemClickListener.onItemClick(itemViewHolder.itemView, pos, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.getList().size();
    }


    public interface OnItemClickListener {
        public void onItemClick(View view, int position, VideoItemBean bean);
    }
}
