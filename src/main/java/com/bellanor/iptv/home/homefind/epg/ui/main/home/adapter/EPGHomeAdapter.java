/*
 * Feeds a RecyclerView whose position 0 is a fixed header and whose other positions show the
 * channel beans in data, so adapter position p maps to data index p - 1. The header wires its
 * online layout, search text, favourites icon and history icon. Each item binds a name, a picture
 * and a click. All five actions are forwarded to the single OnItemClickListener given to
 * setOnItemClickListener, which may be null. setData replaces the whole list and redraws every
 * row.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homefind.epg.ui.main.vod.bean.EPGVodChannelResultBean;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EPGHomeAdapter extends RecyclerView.Adapter {

    /**
     * View types returned by getItemViewType: the header type for position 0 only, the item type
     * for every other position.
     */
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;

    /**
     * Never reassigned; setData copies the caller's elements into it, so later changes to the
     * caller's list do not show up here.
     */
    private List<EPGVodChannelResultBean> data = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.epg_home_list_header, parent, false);
            return new HeadViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.epg_home_list_item, parent, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Items are sized to a third of the screen width minus 2 px and made square; on a 1080
            // px wide screen each side is 1080 / 3 - 2 = 358 px.
            layoutParams.width = ScreenUtil.getScreenWidth() / 3 - 2;//留2像素设定
            layoutParams.height = layoutParams.width;
            view.setLayoutParams(layoutParams);
            return new TextViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder,  int position) {
        int type = holder.getItemViewType();
        if (type == ITEM_VIEW_TYPE_ITEM) {
            TextViewHolder viewHolder = (TextViewHolder) holder;
            // position - 1 skips the header, so adapter position 1 shows data.get(0).
            viewHolder.textView.setText(data.get(position - 1).getCategoryName());
            ImageLoader.getInstance().displayImage(data.get(position - 1).getCategoryPic(), viewHolder.iconIv, HomeConfig.getInstance().getNonPicLoadImageOptions());
            // The listener captures the position it was bound with and reports the bean at that
            // slot.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(data.get(position - 1));
                    }
                }
            });
        } else {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            // Header listeners are set again on every bind. Each one reads mOnItemClickListener
            // only at click time, so a listener set after binding still receives the clicks.
            headViewHolder.headerOnlineLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onOnlineLayoutClick();
                    }
                }
            });
            headViewHolder.searchTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onSearchTvClick();
                    }
                }
            });
            headViewHolder.favIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onFavBtnClick();
                    }
                }
            });
            headViewHolder.hisIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onHisBtnClick();
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty list still yields one row.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
    }

    /**
     * Takes an index into data, not an adapter position; for the row at adapter position p, pass p
     * - 1.
     */
    public EPGVodChannelResultBean getItem(int position) {
        if (data != null) {
            return data.get(position);
        }
        return null;
    }

    /**
     * Clears the list and then copies temp into it. A null temp makes addAll throw after the list
     * has already been cleared.
     */
    public void setData( List<EPGVodChannelResultBean> temp) {
        data.clear();
        data.addAll(temp);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Optional; every click path checks it for null.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(EPGVodChannelResultBean bean);

        void onOnlineLayoutClick();

        void onSearchTvClick();

        void onFavBtnClick();

        void onHisBtnClick();

    }

    /**
     * Holds the square item's name text and picture.
     */
    private class TextViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        ImageView iconIv;

        TextViewHolder( View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.epg_home_item_text_view);
            iconIv = (ImageView) itemView.findViewById(R.id.epg_home_item_iv);
        }
    }

    /**
     * Holds the four header controls that onBindViewHolder wires to the listener.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout headerOnlineLayout;
        TextView searchTv;
        ImageView favIv;
        ImageView hisIv;

        HeadViewHolder(View itemView) {
            super(itemView);
            //header
            headerOnlineLayout = (RelativeLayout) itemView.findViewById(R.id.epg_home_header_online_layout);
            searchTv = (TextView) itemView.findViewById(R.id.epg_home_header_search_tv);
            favIv = (ImageView) itemView.findViewById(R.id.epg_home_fav_iv);
            hisIv = (ImageView) itemView.findViewById(R.id.epg_home_his_iv);
        }
    }

    /**
     * Only position 0 is the header; getItemViewType and the position - 1 offsets depend on this.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }
}
