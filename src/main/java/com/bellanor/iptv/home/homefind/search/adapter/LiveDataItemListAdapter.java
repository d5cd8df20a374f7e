/*
 * Shows channel or programme search results in a RecyclerView, one row per entry of a
 * VideoListBean. Each entry must wrap a ProgramDataItemBean. A row shows the title and start time,
 * plus a state icon. In EPG mode the icon depends on play state and whether the user is playing
 * the item; in any other mode it also depends on the item's type and schedule flag. Row taps go to
 * an optional listener together with the position and item. setData swaps the data without
 * notifying, so the caller must refresh the adapter.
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
import com.bellanor.iptv.home.homefind.search.bean.ProgramDataItemBean;
import com.bellanor.iptv.home.homefind.search.bean.VideoItemBean;
import com.bellanor.iptv.home.homefind.search.bean.VideoListBean;
import com.bellanor.iptv.home.homefind.search.ui.SearchMainFragment;

/**
 * 频道或节目item
 */
public class LiveDataItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set once in the constructor; it decides which icon set onBindViewHolder uses.
     */
    private SearchMainFragment.ModeEnum mCurrentMode;
    private LayoutInflater inflater;
    private OnItemClickListener mItemClickListener;

    /**
     * It must be non-null with a non-null list, since getItemCount and onBindViewHolder read it
     * directly.
     */
    private VideoListBean data;


    public LiveDataItemListAdapter(Context context, VideoListBean data, SearchMainFragment.ModeEnum mode) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
        this.mCurrentMode = mode;

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * No notify call is made here; rows change only after the caller notifies the adapter.
     */
    public void setData(VideoListBean data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder fields are filled here, not in ItemViewHolder's constructor, and the icon
        // view is hidden on every row.
        View v = inflater.inflate(R.layout.search_live_item_layout, null);
        ItemViewHolder holder = new ItemViewHolder(v);
        holder.title_tv = (TextView) v.findViewById(R.id.title_tv);
        holder.time_tv = (TextView) v.findViewById(R.id.time_tv);
        holder.icon_iv = (ImageView) v.findViewById(R.id.icon_iv);
        holder.icon_iv.setVisibility(View.GONE);
        holder.state_iv = (ImageView) v.findViewById(R.id.state_iv);
        holder.source_iv = (TextView) v.findViewById(R.id.program_source);

        return holder;
    }

    @Override
    public int getItemCount() {
        return data.getList().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        VideoItemBean videoItemBean = data.getList().get(position);
        // The cast requires each entry's data to be a ProgramDataItemBean; any other type throws
        // ClassCastException.
        final ProgramDataItemBean item = (ProgramDataItemBean) videoItemBean.getData();
        viewHolder.title_tv.setText(item.getText());
        viewHolder.time_tv.setText(item.getStarttime());
        ProgramDataItemBean.PlayState state = item.getPlayState();

        // EPG mode: playing shows the play icon, played shows the play icon only if the user is
        // playing it and the old-programme icon otherwise, and not played clears the icon.
        if (mCurrentMode == SearchMainFragment.ModeEnum.EPG_MODE) {// 回看hasPlayed
            if (state == ProgramDataItemBean.PlayState.isPlaying) {
                viewHolder.state_iv.setImageResource(R.drawable.epg_play_icon);
            } else if (state == ProgramDataItemBean.PlayState.hasPlayed) {
                if (item.getIsPlayingByUser()) { // 播放时标记
                    viewHolder.state_iv.setImageResource(R.drawable.epg_play_icon);
                } else {
                    viewHolder.state_iv.setImageResource(R.drawable.guidance_program_old_icon);
                }
            } else if (state == ProgramDataItemBean.PlayState.notPlayed) {
                // 未播放的节目不设置状态图标
                viewHolder.state_iv.setImageDrawable(null);
            }

            // The listener is read at tap time, so a listener set after binding is still used.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(viewHolder.itemView, position, item);
                    }
                }
            });
        } else {
            // Other modes: the live and played icons are chosen only for type "channel" or
            // "radio"; for any other type these branches set no icon.
            if (state == ProgramDataItemBean.PlayState.isPlaying) {
                if (item.getType().equals("channel")) {//  直播
                    viewHolder.state_iv.setImageResource(R.drawable.online_program_icon);
                } else if (item.getType().equals("radio")) { // 电台直播
                    viewHolder.state_iv.setImageResource(R.drawable.radio_live_program_icon);
                }

            } else if (state == ProgramDataItemBean.PlayState.hasPlayed) {

                // A played item the user is currently playing gets the "playing" icon for its
                // type; otherwise it gets the "before" or old icon for its type.
                if (item.getIsPlayingByUser()) {// 播放时标记
                    if (item.getType().equals("channel")) {//  直播
                        viewHolder.state_iv.setImageResource(R.drawable.online_program_playing_icon);
                    } else if (item.getType().equals("radio")) { // 电台直播
                        viewHolder.state_iv.setImageResource(R.drawable.radio_program_icon_playing);
                    }
                } else {
                    if (item.getType().equals("channel")) {//  直播
                        viewHolder.state_iv.setImageResource(R.drawable.online_program_old_icon);
                    } else if (item.getType().equals("radio")) { // 电台直播
                        viewHolder.state_iv.setImageResource(R.drawable.radio_program_icon_before);
                    }
                }
            } else if (state == ProgramDataItemBean.PlayState.notPlayed) {
                // Not-yet-played items show the schedule icon whatever their type, with or without
                // a reservation mark.
                if (item.getIsScheduled()) {
                    viewHolder.state_iv.setImageResource(R.drawable.online_program_have_schedule_icon);
                } else {
                    viewHolder.state_iv.setImageResource(R.drawable.online_program_have_no_schedule_icon);
                }
            }
            // The source text is cleared only when both channel number and channel id are empty
            // strings; otherwise the view is hidden. For example, "" and "5" hide it, and a null
            // value also hides it because "".equals(null) is false.
            if ("".equals(item.getChannelNumber()) && "".equals(item.getChannelid())) {
                viewHolder.source_iv.setText("");
            } else {
                viewHolder.source_iv.setVisibility(View.GONE);
            }


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(viewHolder.itemView, position, item);
                    }
                }
            });
        }


    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ProgramDataItemBean item);
    }


    /**
     * Its fields are package-private and assigned by onCreateViewHolder, not by this constructor.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView title_tv;
        TextView time_tv;
        TextView source_iv;

        ImageView icon_iv;
        ImageView state_iv;


        public ItemViewHolder(View itemView) {
            super(itemView);


        }


    }


}
