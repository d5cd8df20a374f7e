/*
 * Shows the episodes of a series as a grid of numbered cells and highlights the selected cell.
 * Tapping a cell makes it the selection, which redraws the whole grid, and passes its bean to the
 * listener. Each cell is sized once, when its holder is created, from the screen width.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.vod.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homefind.epg.ui.main.vod.bean.EPGVodMediaDetailVodInfoBean;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 多集点播详情页系列 通过网格试图展示
 */

public class EPGVodMediaDetailSubSeriesGridViewAdapter extends RecyclerView.Adapter {
    private final List<EPGVodMediaDetailVodInfoBean> mData = new ArrayList<>();
    /**
     * Starts at 0, so the first cell is highlighted until setSelectPosition is called; a value
     * outside the list highlights no cell.
     */
    private int selectPosition;
    private OnItemClickListener mItemClickListener;

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.epg_vod_detail_item_series_gridview_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    /**
     * The click handler keeps the bind-time position i; this is enough here because every
     * selection change calls notifyDataSetChanged, which rebinds all cells.
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        // 选集的item相应的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // 更新下当前点击的item的位置，并刷新界面
                setSelectPosition(i);
                mItemClickListener.onItemClick(mData.get(i));
            }
        });

        // Cells are numbered from 1, so position 0 shows "1".
        holder.tvNum.setText(String.valueOf(i + 1));
        // The selected cell gets white text on the play background, and every other cell is reset
        // to black text on the normal background, because holders are recycled.
        if (i == selectPosition) {
            holder.tvNum.setTextColor(Color.WHITE);
            holder.layoutContent.setBackgroundResource(R.drawable.epg_vod_detail_series_play_bg);
        } else {
            holder.tvNum.setTextColor(Color.BLACK);
            holder.layoutContent.setBackgroundResource(R.drawable.epg_vod_detail_series_bg);
        }
    }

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

    @Override public int getItemCount() {
        return mData.size();
    }

    /**
     * 声明接口
     */
    public interface OnItemClickListener {
        void onItemClick(EPGVodMediaDetailVodInfoBean bean);
    }

    public void setData(List<EPGVodMediaDetailVodInfoBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvNum;
        RelativeLayout layoutContent;

        public ItemViewHolder(View itemView) {
            super(itemView);
            layoutContent = (RelativeLayout) itemView.findViewById(R.id.epg_vod_detail_item_series_gridview_item_content_layout);
            tvNum = (TextView) itemView.findViewById(R.id.epg_vod_detail_item_series_gridview_item_num_tv);

            int width = ScreenUtil.getScreenWidth();
            // Seven cells fit across, less 20 each, with a height of three quarters of the width:
            // a 1080 screen gives 1080/7 - 20 = 134 wide and 134*3/4 = 100 high.
            int size = width / 7 - 20;
            ViewGroup.LayoutParams layoutParams = layoutContent.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size * 3 / 4;
            layoutContent.setLayoutParams(layoutParams);

        }
    }
}
