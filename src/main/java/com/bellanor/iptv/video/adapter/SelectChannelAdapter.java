/*
 * Shows a row of channel pictures for the entries of an OnlineBaseBean and reports a tap with the
 * tapped OnlineData and its adapter position. The list starts empty, and refreshData swaps in the
 * bean's data list and redraws everything. Each row's picture is loaded through the image loader
 * and VOD image options held by the HomeConfig singleton.
 */
package com.bellanor.iptv.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineBaseBean;
import com.bellanor.iptv.home.homeonline.tvonline.bean.OnlineData;

import java.util.ArrayList;
import java.util.List;

public class SelectChannelAdapter extends RecyclerView.Adapter {

    /**
     * Starts as an empty list so getItemCount returns 0 and nothing is bound before the first
     * refreshData call.
     */
    private List<OnlineData> mOnlineDataList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private OnlineBaseBean onlineBaseBean;

    public SelectChannelAdapter(Context context){
        this.mContext = context;
    }


    /**
     * Keeps the bean's own list reference, not a copy, and notifyDataSetChanged rebinds every row
     * rather than just the changed ones.
     */
    public void refreshData(OnlineBaseBean onlineBaseBean){
        this.onlineBaseBean = onlineBaseBean;
        this.mOnlineDataList = onlineBaseBean.getData();
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        public ImageView channelIconIV;
        public MyViewHolder(View itemView) {
            super(itemView);
            // Binds the picture view from select_channel_item, which onCreateViewHolder inflates
            // for every row.
            channelIconIV = (ImageView)itemView.findViewById(R.id.channel_pic_imageView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.select_channel_item,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The item and position are captured here at bind time, so the click reports the values
        // this row was last bound with.
        final OnlineData onlineData = mOnlineDataList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so one set after rows are bound still
                // receives taps; with none set, taps are ignored.
                if(onItemClickListener != null) {
                    onItemClickListener.onChannelItemClick(onlineData, position);
                }
            }
        });
        MyViewHolder myViewHolder = (MyViewHolder)holder;
        // The cast is valid because onCreateViewHolder only ever creates MyViewHolder instances.
        HomeConfig.getInstance().getImageLoader().displayImage(onlineData.getPics(), myViewHolder.channelIconIV, HomeConfig.getInstance().getmVodLoadImageOptions());

    }

    @Override
    public int getItemCount() {
        return mOnlineDataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;;
    }

    public interface OnItemClickListener {
        void onChannelItemClick(OnlineData data, int channelPosition);
    }

}
