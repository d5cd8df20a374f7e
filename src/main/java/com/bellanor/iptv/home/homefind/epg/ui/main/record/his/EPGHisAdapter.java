/*
 * Shows a list of EPG record beans, one row each with a play icon, the item name and a "played to"
 * time. setData replaces the whole list and setPlayPosition marks one row as playing, and both
 * redraw every row. A click on any row passes that row's bean and position to the single listener
 * set through setOnItemClickListener.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.record.his;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.ui.main.record.bean.EPGRecordBean;
import com.bellanor.iptv.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class EPGHisAdapter extends RecyclerView.Adapter {

    private List<EPGRecordBean> mList = new ArrayList<>();
    /**
     * Integer.MAX_VALUE means no row is marked, because no adapter position can reach it.
     */
    private int playPosition = Integer.MAX_VALUE;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item layout's root does not get layout params from the
        // RecyclerView.
        View view = LayoutInflater.from(WiseTVClientApp.getInstance()).inflate(R.layout.epg_his_gridview_item, null);
        return new HisViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HisViewHolder hisViewHolder = (HisViewHolder) holder;
        final EPGRecordBean item = mList.get(position);
        hisViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, so the listener gets the
                // position the row had at its last bind.
                mOnItemClickListener.onItemClick(item, position);
            }
        });
        // Only the row equal to playPosition gets the play icon, and every other row is set back
        // to the unplay icon. A recycled holder therefore never keeps an old marker.
        if (playPosition == position) {
            hisViewHolder.playIv.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.epg_online_program_list_play_ic));
        } else {
            hisViewHolder.playIv.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.epg_online_program_list_unplay_ic));
        }
        hisViewHolder.titleTv.setText(item.getName());
        // getTimeStamp must be a decimal string of whole seconds. It is scaled to milliseconds for
        // millSecondToTime, so "90" becomes 90000.
        hisViewHolder.timeTv.setText("播放到：" + TimeUtil.millSecondToTime(Long.parseLong(item.getTimeStamp()) * 1000));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class HisViewHolder extends RecyclerView.ViewHolder {

        private final ImageView playIv;        //正在播放的标识

        private final TextView timeTv;      //浏览时间

        private final TextView titleTv;     //显示标题

        HisViewHolder(View itemView) {
            super(itemView);
            playIv = itemView.findViewById(R.id.epg_his_item_play_iv);
            titleTv = itemView.findViewById(R.id.epg_his_item_name_tv);
            timeTv = itemView.findViewById(R.id.epg_his_item_time_tv);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * The listener is declared package-private, so only classes in this package can implement it;
     * the history fragment does.
     */
    interface OnItemClickListener {
        void onItemClick(EPGRecordBean bean, int position);
    }

    public void setPlayPosition(int position){
        this.playPosition = position;
        // Every row is redrawn so that the row marked before loses its play icon.
        notifyDataSetChanged();
    }

    /**
     * The items are copied into the adapter's own list instead of keeping the caller's list. Later
     * changes to the passed list are not shown until setData runs again.
     */
    public void setData(List<EPGRecordBean> data) {
        if (mList != null) {
            mList.clear();
        }
        mList.addAll(data);
        notifyDataSetChanged();
    }
}
