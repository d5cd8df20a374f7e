/*
 * Shows a radio channel's programme list in a RecyclerView and styles each row by state: live
 * online, the channel's playing programme, not yet played, or played. Colours and text sizes are
 * read once from app resources in the constructor. Programme IDs that have a saved schedule in the
 * local database are loaded for the channel at construction and after each refreshData. Those IDs
 * choose the icon for rows not yet played. A tap on a row passes that row's bean to the
 * OnItemClickListener.
 */
package com.bellanor.iptv.home.homeonline.radio.player.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class RadioProgramListAdapter extends RecyclerView.Adapter {

    /**
     * Its playing programme decides which row is highlighted; refreshData(RadioChannelBean)
     * replaces it.
     */
    private RadioChannelBean radioChannelBean;
    /**
     * May be null, in which case getItem returns null and getItemCount returns 0; setData appends
     * into this same list object.
     */
    private List<RadioChannelProgramBean> data;
    private OnItemClickListener mOnItemClickListener;
    private int colorGray;
    private int colorGreen;
    private int colorWhite;
    private float textSizeMiddle;
    private float textSizeSmall;
    /**
     * Taken only from the constructor's bean, and every schedule lookup uses this ID.
     */
    private String channelID;
    private List<DBResultProgramBean> dbResultProgramBeanList;
    /**
     * IDs of programmes on channelID that have a saved schedule, rebuilt by
     * getLocalSchedulePrograms.
     */
    private List<String> scheduleProgramIDS = new ArrayList<>();

    public RadioProgramListAdapter(RadioChannelBean radioChannelBean, List<RadioChannelProgramBean> data) {
        this.radioChannelBean = radioChannelBean;
        this.data = data;
        colorGray = ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.gray);
        colorGreen = ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.blue_sky);
        colorWhite = ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.black);
        textSizeMiddle = WiseTVClientApp.getInstance().getResources().getDimensionPixelSize(R.dimen.textsize_middle);
        textSizeSmall = WiseTVClientApp.getInstance().getResources().getDimensionPixelSize(R.dimen.textsize_small);
        channelID = radioChannelBean.getId();
        // Loading here lets the first binds already show the schedule icons.
        getLocalSchedulePrograms();
    }

    @Override
    public long getItemId(int i) {
        // A row's ID is simply its position.
        return i;
    }

    public RadioChannelProgramBean getItem(int position) {
        if (data != null) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.radio_progrom_today_listview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Reads data directly rather than through getItem.
        final RadioChannelProgramBean bean = data.get(position);
        // Sets the start time first, and the online branch below overwrites it with the online
        // label.
        viewHolder.textViewTime.setText(TimeUtil.getProgramTimeStrHHMM(bean.getStarttime()));
        viewHolder.textViewName.setText(bean.getText());
        // A new listener on each bind captures this row's bean, so a recycled holder reports the
        // item it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean);
                }
            }
        });

        // Holders are recycled, so every branch sets colour, size and icon explicitly to overwrite
        // the previous row's styling.
        if (bean.isOnlinePlaying()) {
            viewHolder.textViewTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
            viewHolder.textViewName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMiddle);
            viewHolder.imgIcon.setImageResource(R.drawable.radio_live_program_icon);
            viewHolder.textViewTime.setText(WiseTVClientApp.getInstance().getString(R.string.online));
            // A live row is highlighted in colorGreen only when its ID equals the channel's
            // playing programme; with no playing programme it uses colorWhite.
            if (radioChannelBean.getPlayingProgram() != null && data.get(position).getId().equals(radioChannelBean.getPlayingProgram().getId())) {
                viewHolder.textViewTime.setTextColor(colorGreen);
                viewHolder.textViewName.setTextColor(colorGreen);
            } else {
                viewHolder.textViewTime.setTextColor(colorWhite);
                viewHolder.textViewName.setTextColor(colorWhite);
            }
        } else {
            // A row that is not live but matches the playing programme gets the playing icon and
            // the highlight, whatever its played state.
            if (radioChannelBean.getPlayingProgram() != null && data.get(position).getId().equals(radioChannelBean.getPlayingProgram().getId())) {
                viewHolder.textViewTime.setTextColor(colorGreen);
                viewHolder.textViewTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
                viewHolder.textViewName.setTextColor(colorGreen);
                viewHolder.textViewName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMiddle);
                if (data.get(position).getId().equals(radioChannelBean.getPlayingProgram().getId())) {
                    viewHolder.imgIcon.setImageResource(R.drawable.radio_program_icon_playing);
                } else {
                    viewHolder.imgIcon.setImageResource(R.drawable.radio_program_icon_before);
                }
            } else {
                // Upcoming rows are grey. A programme whose ID has a saved schedule for this
                // channel gets the schedule icon, and any other gets the no-schedule icon.
                if (bean.isNotPlayed()) {
                    viewHolder.textViewTime.setTextColor(colorGray);
                    viewHolder.textViewTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
                    viewHolder.textViewName.setTextColor(colorGray);
                    viewHolder.textViewName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMiddle);
                    if (!scheduleProgramIDS.contains(bean.getId())) {
                        viewHolder.imgIcon.setImageResource(R.drawable.online_program_have_no_schedule_icon);
                    } else {
                        viewHolder.imgIcon.setImageResource(R.drawable.online_program_have_schedule_icon);
                    }
                } else if (bean.isPlayed()) {
                    viewHolder.textViewTime.setTextColor(colorWhite);
                    viewHolder.textViewTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
                    viewHolder.textViewName.setTextColor(colorWhite);
                    viewHolder.textViewName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMiddle);
                    viewHolder.imgIcon.setImageResource(R.drawable.radio_program_icon_before);
                } else {
                    viewHolder.textViewTime.setTextColor(colorWhite);
                    viewHolder.textViewTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
                    viewHolder.textViewName.setTextColor(colorWhite);
                    viewHolder.textViewName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMiddle);
                    viewHolder.imgIcon.setImageResource(R.drawable.radio_program_icon_before);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    public void refreshData(List<RadioChannelProgramBean> data) {
        // Keeps the caller's list reference and does not copy it, then reloads the schedule IDs.
        this.data = data;
        notifyDataSetChanged();
        getLocalSchedulePrograms();
    }

    public void refreshData(RadioChannelBean radioChannelBean) {
        this.radioChannelBean = radioChannelBean;
        notifyDataSetChanged();
        getLocalSchedulePrograms();
    }

    public void getLocalSchedulePrograms() {
        // Clearing first keeps IDs from a previous load from lingering or repeating.
        if (!ListUtils.isEmpty(scheduleProgramIDS)) {
            scheduleProgramIDS.clear();
        }
        // If the query finds nothing, the list stays empty and every upcoming row shows the
        // no-schedule icon.
        dbResultProgramBeanList = OnlineScheduleTableUtils.getInstance().findSchedulProgramsByChannleId(channelID);
        if (!ListUtils.isEmpty(dbResultProgramBeanList)) {
            for (DBResultProgramBean dbResultProgramBean : dbResultProgramBeanList) {
                scheduleProgramIDS.add(dbResultProgramBean.getProgramId());
            }
        }
    }

    public void setData(List<RadioChannelProgramBean> beans) {
        if (data != null) {
            // Appends into whichever list the constructor or refreshData last supplied; when data
            // is null the beans are dropped, but the view still refreshes.
            data.addAll(beans);
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up the three row views once per holder, so binding does not repeat findViewById.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTime;
        TextView textViewName;
        ImageView imgIcon;

        private ItemViewHolder(View itemView) {
            super(itemView);
            textViewTime = itemView.findViewById(R.id.textViewTime);
            textViewName = itemView.findViewById(R.id.textViewName);
            imgIcon = itemView.findViewById(R.id.imgIcon);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Receives the bean of the row that was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(RadioChannelProgramBean channelProgramBean);
    }
}
