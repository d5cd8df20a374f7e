/*
 * Shows the episodes of a series as rows with a 1-based number, a name and a play icon. The
 * selected row is drawn in the highlight colour and all other rows in grey. Tapping a row makes it
 * the selection and redraws the list, then passes its bean to the listener, which must be set
 * before then. setData copies the given list in, and getItem reads an entry by position.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.vod.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.ui.main.vod.bean.EPGVodMediaDetailVodInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 多集点播详情页系列 通过列表展示
 */

public class EPGVodMediaDetailSubSeriesListAdapter extends RecyclerView.Adapter {

    private OnItemClickListener mItemClickListener;
    /**
     * -1 means no row is selected, so every row is drawn in grey until setSelectPosition or a tap
     * changes it.
     */
    private int selectPosition = -1;
    private List<EPGVodMediaDetailVodInfoBean> mData;
    private int colorGrayHard;
    private int colorRed;

    public EPGVodMediaDetailSubSeriesListAdapter() {
        mData = new ArrayList<>();
        // Both colours are looked up once, through the application context, so binding a row does
        // no resource lookups.
        colorGrayHard = ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.gray_hard);
        colorRed = ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_actionbar_color);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View listItemView = LayoutInflater.from(WiseTVClientApp.getInstance()).inflate(R.layout.epg_vod_detail_item_listview_item, null);
        return new ListItemHolder(listItemView);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // The bean is captured at bind time, so a tap reports the entry that was bound, not a
        // fresh lookup by position.
        final EPGVodMediaDetailVodInfoBean bean = mData.get(i);

        ListItemHolder holder = (ListItemHolder) viewHolder;
        // 选集的item相应的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // 更新下当前点击的item的位置，并刷新界面
                setSelectPosition(i);
                mItemClickListener.onItemClick(bean);
            }
        });

        holder.tvNum.setText(String.valueOf(i + 1));
        holder.textViewName.setText(bean.getVodName());

        // Number, name and icon are all set in both branches, so a recycled row never keeps the
        // highlight of its last use.
        if (i == selectPosition) {
            holder.tvNum.setTextColor(colorRed);
            holder.textViewName.setTextColor(colorRed);
            holder.imageViewIcon.setImageResource(R.drawable.epg_play_icon);
        } else {
            holder.tvNum.setTextColor(colorGrayHard);
            holder.textViewName.setTextColor(colorGrayHard);
            holder.imageViewIcon.setImageResource(R.drawable.epg_play_icon_grey);

        }
    }

    @Override public int getItemCount() {
        return mData.size();
    }

    /**
     * 获得指定position 的值
     */
    public EPGVodMediaDetailVodInfoBean getItem(int position) {
        return mData.get(position);
    }


    private class ListItemHolder extends RecyclerView.ViewHolder {
        TextView tvNum;
        TextView textViewName;
        ImageView imageViewIcon;

        ListItemHolder(View view) {
            super(view);
            tvNum = (TextView) view.findViewById(R.id.epg_vod_detail_item_listview_item_num_tv);
            textViewName = (TextView) view.findViewById(R.id.epg_vod_detail_item_listview_item_name_tv);
            imageViewIcon = (ImageView) view.findViewById(R.id.epg_vod_detail_item_listview_item_icon_iv);
        }
    }

    /**
     * 声明接口
     */
    public interface OnItemClickListener {
        void onItemClick(EPGVodMediaDetailVodInfoBean bean);
    }

    // 给相应的item 注册一个点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * 设置当前点击的位置
     */
    public void setSelectPosition(int position) {
        this.selectPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The list must not be null, since addAll would throw; its entries are copied in and every row
     * is redrawn.
     */
    public void setData(List<EPGVodMediaDetailVodInfoBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }
}
