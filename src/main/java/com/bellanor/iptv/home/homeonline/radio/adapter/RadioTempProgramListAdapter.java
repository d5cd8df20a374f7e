/*
 * Binds one radio channel's program list to a RecyclerView, each row showing start time, name and
 * a status icon. onBindViewHolder picks a style by checking, in order, the program's live flag, a
 * match with the channel's playing program ID, the not-played flag and the played flag. For
 * not-played rows the icon depends on scheduleProgramIDS. getLocalSchedulePrograms fills that set
 * from OnlineScheduleTableUtils for the channel ID, at construction and after each refreshData.
 * Row taps go to an optional OnItemClickListener.
 */
package com.bellanor.iptv.home.homeonline.radio.adapter;

import android.util.TypedValue;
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
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelBean;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioChannelProgramBean;
import com.bellanor.iptv.home.homeuser.schedule.database.DBResultProgramBean;
import com.bellanor.iptv.home.homeuser.schedule.database.OnlineScheduleTableUtils;
import com.bellanor.iptv.utils.ListUtils;
import com.bellanor.iptv.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class RadioTempProgramListAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<RadioChannelProgramBean> data;
    /**
     * Colors are resolved once in the constructor: colorGreen is read from R.color.blue_sky and
     * colorWhite from R.color.black, and the bind branches use these fields by those names.
     */
    private int colorGray;
    private int colorGreen;
    private int colorWhite;
    /**
     * Pixel sizes from getDimensionPixelSize, later applied with COMPLEX_UNIT_PX so they are not
     * scaled a second time.
     */
    private float textSizeMiddle;
    private float textSizeSmall;

    private RadioChannelBean radioChannelBean;
    /**
     * Set only in the constructor; refreshData(RadioChannelBean) replaces radioChannelBean but not
     * this ID, so schedule lookups keep using the first channel's ID.
     */
    private String channelID;

    private List<DBResultProgramBean> dbResultProgramBeanList;
    /**
     * Program IDs that have a local schedule entry for channelID; getLocalSchedulePrograms
     * rebuilds this set, and binds check it for not-yet-played rows.
     */
    private List<String> scheduleProgramIDS = new ArrayList<>();

    public RadioTempProgramListAdapter(RadioChannelBean radioChannelBean, List<RadioChannelProgramBean> data) {
        this.radioChannelBean = radioChannelBean;
        this.data = data;
        inflater = LayoutInflater.from(WiseTVClientApp.getInstance());

        colorGray = ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.gray);
        colorGreen = ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.blue_sky);
        colorWhite = ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.black);
        textSizeMiddle = WiseTVClientApp.getInstance().getResources().getDimensionPixelSize(R.dimen.textsize_middle);
        textSizeSmall = WiseTVClientApp.getInstance().getResources().getDimensionPixelSize(R.dimen.textsize_small);
        channelID = radioChannelBean.getId();
        // The schedule set must be filled before the first bind so that not-yet-played rows show
        // the right icon.
        getLocalSchedulePrograms();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null when data is null; an out-of-range position throws from List.get.
     */
    public RadioChannelProgramBean getItem(int position) {
        if (data != null) {
            return data.get(position);
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.radio_progrom_today_listview_item, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // data is non-null here because getItemCount returns zero for a null list, so no bind
        // happens in that case.
        final RadioChannelProgramBean programBean = data.get(position);
        itemViewHolder.textViewTime.setText(TimeUtil.getProgramTimeStrHHMM(programBean.getStarttime()));
        itemViewHolder.textViewName.setText(programBean.getText());

        // A fresh listener captures this row's program; with no listener registered, the click is
        // ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(programBean);
                }
            }
        });
        // Branches are tried in order, and each one sets color, size and icon, so a recycled
        // holder never keeps the previous row's style; the live check takes precedence over the
        // playing-ID check.
        if (programBean.isOnlinePlaying()) {

            itemViewHolder.textViewTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
            itemViewHolder.textViewName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMiddle);
            itemViewHolder.imgIcon.setImageResource(R.drawable.radio_live_program_icon);
            // For the live program, the start time set above is replaced by the online label.
            itemViewHolder.textViewTime.setText(WiseTVClientApp.getInstance().getString(R.string.online));
            // Live rows turn colorGreen only when their ID matches the channel's playing program;
            // a null playing program leaves them colorWhite.
            if (radioChannelBean.getPlayingProgram() != null && data.get(position).getId().equals(radioChannelBean.getPlayingProgram().getId())) {
                itemViewHolder.textViewTime.setTextColor(colorGreen);
                itemViewHolder.textViewName.setTextColor(colorGreen);
            } else {
                itemViewHolder.textViewTime.setTextColor(colorWhite);
                itemViewHolder.textViewName.setTextColor(colorWhite);
            }
        } else if (radioChannelBean.getPlayingProgram() != null && data.get(position).getId().equals(radioChannelBean.getPlayingProgram().getId())) {
            itemViewHolder.textViewTime.setTextColor(colorGreen);
            itemViewHolder.textViewTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
            itemViewHolder.textViewName.setTextColor(colorGreen);
            itemViewHolder.textViewName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMiddle);
            if (data.get(position).getId().equals(radioChannelBean.getPlayingProgram().getId())) {
                itemViewHolder.imgIcon.setImageResource(R.drawable.radio_program_icon_playing);
            } else {
                itemViewHolder.imgIcon.setImageResource(R.drawable.radio_program_icon_before);
            }

        } else if (programBean.isNotPlayed()) {
            itemViewHolder.textViewTime.setTextColor(colorGray);
            itemViewHolder.textViewTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);

            itemViewHolder.textViewName.setTextColor(colorGray);
            itemViewHolder.textViewName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMiddle);
            if (!scheduleProgramIDS.contains(programBean.getId())) {
                itemViewHolder.imgIcon.setImageResource(R.drawable.online_program_have_no_schedule_icon);
            } else {
                itemViewHolder.imgIcon.setImageResource(R.drawable.online_program_have_schedule_icon);
            }

        } else if (programBean.isPlayed()) {
            itemViewHolder.textViewTime.setTextColor(colorWhite);
            itemViewHolder.textViewTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);

            itemViewHolder.textViewName.setTextColor(colorWhite);
            itemViewHolder.textViewName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMiddle);
            itemViewHolder.imgIcon.setImageResource(R.drawable.radio_program_icon_before);
        } else {
            itemViewHolder.textViewTime.setTextColor(colorWhite);
            itemViewHolder.textViewTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
            itemViewHolder.textViewName.setTextColor(colorWhite);
            itemViewHolder.textViewName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMiddle);
            itemViewHolder.imgIcon.setImageResource(R.drawable.radio_program_icon_before);
        }
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    /**
     * Replaces the program list and redraws, then reloads the schedule set for channelID.
     */
    public void refreshData(List<RadioChannelProgramBean> data) {
        this.data = data;
        notifyDataSetChanged();
        getLocalSchedulePrograms();
    }

    /**
     * Swaps the channel bean, which changes which program counts as playing, then redraws and
     * reloads schedules.
     */
    public void refreshData(RadioChannelBean radioChannelBean) {
        this.radioChannelBean = radioChannelBean;
        notifyDataSetChanged();
        getLocalSchedulePrograms();
    }

    /*
     * 读取本频道本地已预约的节目ID
     */
    public void getLocalSchedulePrograms() {
        // Clearing first keeps IDs from an earlier load out of the rebuilt set.
        if (!ListUtils.isEmpty(scheduleProgramIDS)) {
            scheduleProgramIDS.clear();
        }
        // A null or empty query result leaves the set empty, so every not-yet-played row then
        // shows the no-schedule icon.
        dbResultProgramBeanList = OnlineScheduleTableUtils.getInstance().findSchedulProgramsByChannleId(channelID);

        if (!ListUtils.isEmpty(dbResultProgramBeanList)) {
            for (DBResultProgramBean dbResultProgramBean : dbResultProgramBeanList) {
                scheduleProgramIDS.add(dbResultProgramBean.getProgramId());
            }
        }
    }


    /**
     * Holds the time, name and icon views, found once when onCreateViewHolder inflates the row
     * layout.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTime;
        TextView textViewName;
        ImageView imgIcon;

        private ItemViewHolder(View itemView) {
            super(itemView);
            textViewTime = (TextView) itemView.findViewById(R.id.textViewTime);
            textViewName = (TextView) itemView.findViewById(R.id.textViewName);
            imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);

        }
    }

    /**
     * Receives the tapped program bean; it is registered through setOnItemClickListener, and
     * setting null turns click handling off.
     */
    public interface OnItemClickListener {
        void onItemClick(RadioChannelProgramBean programBean);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
