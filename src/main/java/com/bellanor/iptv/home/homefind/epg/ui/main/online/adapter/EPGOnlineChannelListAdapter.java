/*
 * Binds the online channel list: each row shows the channel picture, the current program, and the
 * next program's time and name. refreshData swaps in the caller's list, and row or menu clicks
 * report the adapter position to the registered listener, which can map it back with getItem.
 * startPlayPosition marks the one row drawn with the pressed player icon.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.online.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homefind.epg.ui.main.online.bean.EPGChannelInfo;
import com.bellanor.iptv.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EPGOnlineChannelListAdapter extends RecyclerView.Adapter {
    private List<EPGChannelInfo> mList = new ArrayList<EPGChannelInfo>();

    private EPGOnlineChannelItemClickListener mListener;
    /**
     * Position of the channel the user started playing; Integer.MAX_VALUE is above any real
     * position, so no row is highlighted until setStartPlayPosition is called.
     */
    private int startPlayPosition = Integer.MAX_VALUE;//用户点击了哪个频道播放

    public void refreshData(List<EPGChannelInfo> list){
        // Keeps the caller's list itself rather than a copy, so later changes to it show up on the
        // next bind.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(WiseTVClientApp.getInstance()).inflate(R.layout.epg_online_channel_item_info_layout, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final EPGChannelInfo mChannelInfo = mList.get(position);
        String mPicUrl = mChannelInfo.getPics();
        mPicUrl = StringUtils.null2blank(mPicUrl);
        // The ImageView's tag holds the URL last requested for it, so an image is loaded only when
        // a recycled view gets a different URL, and rebinding the same row does not reload it.
        Object tmp = itemHolder.channelPicImageView.getTag();
        if (tmp == null || (!tmp.equals(StringUtils.null2blank(mPicUrl)))) {
            itemHolder.channelPicImageView.setTag(StringUtils.null2blank(mPicUrl));
            ImageLoader.getInstance().displayImage(StringUtils.null2blank(mPicUrl), itemHolder.channelPicImageView,
                    HomeConfig.getInstance().getmOnlineLoadImageOptions());
        }

        itemHolder.channelNameTextView.setText(mChannelInfo.getNowProgram());
        itemHolder.nextChannelTimeTextView.setText(mChannelInfo.getNextProgramTime());
        itemHolder.nextChannelNameTextView.setText(mChannelInfo.getNextProgram());

        // Both click handlers pass the position the row was bound at; with no listener set, the
        // clicks do nothing.
        itemHolder.programMenu.setOnClickListener(view -> {
            if(mListener != null){
                mListener.onItemMenuClick(position);
            }
        });

        // Both branches set the icon, so a recycled view never carries the highlight over from
        // another row.
        if (startPlayPosition == position) {
            itemHolder.onlinePlayer.setImageResource(R.drawable.epg_online_player_icon_pressed);
        } else {
            itemHolder.onlinePlayer.setImageResource(R.drawable.online_player_little_icon);
        }

        itemHolder.itemView.setOnClickListener(view -> {
            if(mListener != null){
                mListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder{

        TextView channelNameTextView;
        TextView nextChannelTimeTextView;
        TextView nextChannelNameTextView;
        ImageView programMenu;
        ImageView onlinePlayer;
        ImageView channelPicImageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            channelNameTextView = itemView.findViewById(R.id.channel_name_textView);
            nextChannelNameTextView = itemView.findViewById(R.id.next_channel_name_textView);
            nextChannelTimeTextView = itemView.findViewById(R.id.next_channel_time_textView);
            programMenu = itemView.findViewById(R.id.program_menum_imageView);
            onlinePlayer = itemView.findViewById(R.id.online_player_imageView);
            channelPicImageView = itemView.findViewById(R.id.channel_pic_imageView);
        }
    }

    public interface EPGOnlineChannelItemClickListener {
        void onItemClick(int position);
        void onItemMenuClick(int position);
    }

    public void setEPGChannelItemClickListener(EPGOnlineChannelItemClickListener listener){
        this.mListener = listener;
    }

    public EPGChannelInfo getItem(int position) {
        return mList.get(position);
    }

    /**
     * Does not notify the adapter; visible rows show the new highlight only when they are next
     * bound.
     */
    public void setStartPlayPosition(int position) {
        startPlayPosition = position;
    }

    public int getStartPlayPosition() {
        return startPlayPosition;
    }
}
