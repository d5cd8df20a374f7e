/*
 * Binds one channel's day of programs: each row shows a start time formatted by TimeUtil and the
 * program text. A row whose start and end times equal the static currentUserHandleStartTime and
 * currentUserHanldeEndTime in EPGChannelItemFragment is drawn as the selected one; other rows are
 * white and styled by whether the program has aired yet. Row clicks hand the bound
 * EPGOnlineProgramDay to the OnItemClickListener, and refreshData swaps in the caller's list.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.online.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homefind.epg.ui.main.online.bean.EPGOnlineProgramDay;
import com.bellanor.iptv.home.homefind.epg.ui.main.online.fragment.EPGChannelItemFragment;
import com.bellanor.iptv.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class EPGOnlineProgramListAdapter extends RecyclerView.Adapter {

    /**
     * Replaced wholesale by refreshData, which stores the caller's list itself rather than a copy.
     */
    private List<EPGOnlineProgramDay> mPrograms = new ArrayList<EPGOnlineProgramDay>();
    private Context mContext;

    public interface OnItemClickListener{
        void onItemClick(EPGOnlineProgramDay program);
    }

    /**
     * The context supplies the inflater and every color and drawable used in binding.
     */
    public EPGOnlineProgramListAdapter(Context mContext){
        this.mContext = mContext;
    }

    public void refreshData(List<EPGOnlineProgramDay> list){
        mPrograms = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.epg_online_program_list_item, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // This local shares the list field's name and shadows it: from here on, mPrograms is the
        // single entry for this row, and the list is reached only through this.mPrograms.
        final EPGOnlineProgramDay mPrograms = this.mPrograms.get(position);

        // Reset on every bind, because the branches below hide these views and recycled holders
        // would keep them hidden.
        itemHolder.playImageView.setVisibility(View.VISIBLE);
        itemHolder.scheduleImageView.setVisibility(View.VISIBLE);

        // Both static times must be set and both must match; a program with the same start but a
        // different end is not selected. The selected branch leaves both icons visible and only
        // swaps the play drawable.
        if(EPGChannelItemFragment.currentUserHandleStartTime != null && EPGChannelItemFragment.currentUserHanldeEndTime != null
                && EPGChannelItemFragment.currentUserHandleStartTime.equals(mPrograms.getStartTime())
                && EPGChannelItemFragment.currentUserHanldeEndTime.equals(mPrograms.getEndTime())){
            itemHolder.textContentTextView.setTextColor(ContextCompat.getColor(mContext, R.color.epg_actionbar_color));
            itemHolder.startTimeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.epg_actionbar_color));
            itemHolder.playImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.epg_online_program_list_play_ic));
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.epg_online_list_item_selected_bg_color));
        }else{
            holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext,com.cyvenor.ssp.R.color.white));
            // Not yet aired: the play icon is hidden and the texts are gray, while the schedule
            // icon stays visible.
            if(mPrograms.isNotPlayed()){//未播放

                itemHolder.playImageView.setVisibility(View.INVISIBLE);

                itemHolder.startTimeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_action_bar));
                itemHolder.textContentTextView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_action_bar));
            }else{//已经播放完了
                // Already aired: the schedule icon is hidden, and the play icon shows its unplayed
                // drawable beside black text.
                itemHolder.scheduleImageView.setVisibility(View.INVISIBLE);
                itemHolder.playImageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.epg_online_program_list_unplay_ic));
                itemHolder.startTimeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                itemHolder.textContentTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            }
        }


        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(mOnItemClickListener != null){
                   // Hands over the entry itself rather than the position, so the receiver does
                   // not need to look it up again.
                   mOnItemClickListener.onItemClick(mPrograms);
               }
            }
        });

        itemHolder.startTimeTextView.setText(TimeUtil.getStrTime(mPrograms.getStartTime()));
        itemHolder.textContentTextView.setText(mPrograms.getText());

    }

    @Override
    public int getItemCount() {
        return mPrograms.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder{

        TextView startTimeTextView;
        TextView textContentTextView;
        ImageView scheduleImageView;
        ImageView playImageView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            startTimeTextView = itemView.findViewById(R.id.starttime_textView);
            textContentTextView = itemView.findViewById(R.id.text_content_textView);
            scheduleImageView = itemView.findViewById(R.id.schedule_imageView);
            playImageView = itemView.findViewById(R.id.epg_online_program_list_play_imageView);
        }
    }

    private EPGScheduleListener mListener;

    public interface EPGScheduleListener{
        void onScheduleClikListener(EPGOnlineProgramDay program, int i);

        class ScheduleType {
            public static final int CANCEL_SCHEDULE_TYPE = 1;
            public static final int SCHEDULE_TYPE = 0;
        }
    }

    public void setListener(EPGScheduleListener listener){
        this.mListener = listener;
    }

    /**
     * Optional; while it is unset, row clicks are ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }


}
