/*
 * Backs a list of radio alarm clocks. Each row wraps an item layout inside a DragLayout, shows the
 * clock's time, the weekdays it repeats on and its channel icon, and carries an on/off switch.
 * Flipping the switch saves the new enabled flag through RadioClockTableUtil and then schedules or
 * cancels the clock through RadioClockEventManager. Clicking a row opens the edit screen for that
 * clock. Dragging a row out cancels the clock, deletes its stored row, drops it from the list and
 * tells the listener.
 */
package com.bellanor.iptv.home.homeonline.radio.player.clock;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homefind.bus.widget.DragLayout;
import com.bellanor.iptv.home.homeonline.radio.bean.RadioClockItemBean;
import com.bellanor.iptv.home.homeonline.radio.dao.RadioClockTableUtil;
import com.bellanor.iptv.utils.DateUtil;
import com.bellanor.iptv.utils.Log.W4Log;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class RadioClockListAdapter extends BaseAdapter {

    /**
     * Held by reference from updateData, not copied, so removals in onLayoutDragOut also change
     * the caller's list. It is never null, because the constructor and updateData both fall back
     * to an empty list.
     */
    private List<RadioClockItemBean> data;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the adapter.
     */
    private Handler handler;
    /**
     * Optional; while it is null, drag-out removals are not reported to anyone.
     */
    private OnClockListAdapterListener listener;

    public interface OnClockListAdapterListener {
        void onClockRemove(RadioClockItemBean bean);
    }

    public RadioClockListAdapter() {
        data = new ArrayList<RadioClockItemBean>();
        handler = new Handler();
    }

    public void updateData(List<RadioClockItemBean> data) {
        this.data = data != null ? data : new ArrayList<RadioClockItemBean>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so an id shifts once an earlier clock is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and ignores convertView, so the holder tag set below is
        // not read back by this adapter.
        View rootView = LayoutInflater.from(WiseTVClientApp.getInstance()).inflate(R.layout.radio_clock_list_drag_item, null);
        DragLayout dragLayout = (DragLayout) rootView.findViewById(R.id.clock_item_drag_layout);
        // The item content is inflated with the top activity as context, while the outer row uses
        // the application context.
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(ActivityStack.getInstance().getTop()).inflate(R.layout.radio_clock_list_item, null);
        dragLayout.addContentView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewHolder holder = new ViewHolder();
        holder.dragLayout = dragLayout;
        holder.itemView = itemView;
        holder.radioChannelIcon = (ImageView) itemView.findViewById(R.id.radio_channel_icon);
        holder.clockTimer = (TextView) itemView.findViewById(R.id.clock_timer);
        holder.dateLayout = (LinearLayout) itemView.findViewById(R.id.colck_date_layout);
        holder.clockSwitch = (ToggleButton) itemView.findViewById(R.id.clock_switch);
        holder.sunDay = (TextView) itemView.findViewById(R.id.sunday_text_view);
        holder.monDay = (TextView) itemView.findViewById(R.id.monday_text_view);
        holder.tuesDay = (TextView) itemView.findViewById(R.id.tuesday_text_view);
        holder.wedDay = (TextView) itemView.findViewById(R.id.wednesday_text_view);
        holder.thurDay = (TextView) itemView.findViewById(R.id.thursday_text_view);
        holder.friDay = (TextView) itemView.findViewById(R.id.friday_text_view);
        holder.saturDay = (TextView) itemView.findViewById(R.id.saturday_text_view);
        rootView.setTag(holder);
        // Final so the switch and drag callbacks act on this row's clock object rather than on a
        // position that may later shift.
        final RadioClockItemBean bean = data.get(position);
        holder.clockSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(final boolean on) {
                // The work runs later as a posted message, not inside the toggle callback. In each
                // branch the flag is set and saved before the clock is added to or cancelled in
                // RadioClockEventManager.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        W4Log.d("", "clock switch:" + on);
                        if (on) {
                            bean.setEnable(true);
                            RadioClockTableUtil.getInstance().update(bean);
                            RadioClockEventManager.getInstance(ActivityStack.getInstance().getTop()).addRadioClock(bean);
                        } else {
                            bean.setEnable(false);
                            RadioClockTableUtil.getInstance().update(bean);
                            RadioClockEventManager.getInstance(ActivityStack.getInstance().getTop()).cancleRadioClock(bean);
                        }
                    }
                });
            }
        });
        holder.clockTimer.setText(bean.getTimer());
        if (bean.isEnable()) {
            holder.clockSwitch.setToggleOn();
        } else
            holder.clockSwitch.setToggleOff();
        holder.dragLayout.setDragLayoutListener(new ItemDragClickListener(bean));
        updateDays(bean.getDate(), holder);
        HomeConfig.getInstance().getImageLoader().displayImage(bean.getImageUrl(), holder.radioChannelIcon, HomeConfig.getInstance().getmOnlineLoadImageOptions());
        return rootView;
    }

    /**
     * Hides all seven day labels, then shows each one whose flag from DateUtil.parseDate is true,
     * with index 0 for Sunday through index 6 for Saturday. For example,
     * {false,true,false,false,false,false,true} leaves only Monday and Saturday visible. The array
     * must hold at least seven entries or the index reads throw.
     */
    private void updateDays(int date, ViewHolder holder) {
        boolean[] days = DateUtil.parseDate(date);
        holder.sunDay.setVisibility(View.GONE);
        holder.monDay.setVisibility(View.GONE);
        holder.tuesDay.setVisibility(View.GONE);
        holder.wedDay.setVisibility(View.GONE);
        holder.thurDay.setVisibility(View.GONE);
        holder.friDay.setVisibility(View.GONE);
        holder.saturDay.setVisibility(View.GONE);
        if (days[0]) {
            holder.sunDay.setVisibility(View.VISIBLE);
        }
        if (days[1]) {
            holder.monDay.setVisibility(View.VISIBLE);
        }
        if (days[2]) {
            holder.tuesDay.setVisibility(View.VISIBLE);
        }
        if (days[3]) {
            holder.wedDay.setVisibility(View.VISIBLE);
        }
        if (days[4]) {
            holder.thurDay.setVisibility(View.VISIBLE);
        }
        if (days[5]) {
            holder.friDay.setVisibility(View.VISIBLE);
        }
        if (days[6]) {
            holder.saturDay.setVisibility(View.VISIBLE);
        }
    }

    public void setOnClockListAdapterListener(OnClockListAdapterListener listener) {
        this.listener = listener;
    }

    class ViewHolder {
        LinearLayout itemView;
        ImageView radioChannelIcon;
        TextView clockTimer;
        LinearLayout dateLayout;
        ToggleButton clockSwitch;
        TextView sunDay;
        TextView monDay;
        TextView tuesDay;
        TextView wedDay;
        TextView thurDay;
        TextView friDay;
        TextView saturDay;
        DragLayout dragLayout;
    }

    /**
     * Ties one clock object to the click and drag-out callbacks of its row's DragLayout.
     */
    class ItemDragClickListener implements DragLayout.DragLayoutListener {

        private RadioClockItemBean bean;

        public ItemDragClickListener(RadioClockItemBean bean) {
            this.bean = bean;
        }

        @Override
        public void onLayoutClick(View view) {
            // Passes false here, while the add button in RadioClockListFragment passes true for a
            // newly built clock.
            HomeConfig.getInstance().getRadioMainView().showRadioClockEditFragment(bean,false);
        }

        @Override
        public void onLayoutDragOut() {
            // Order: stop the scheduled clock, delete its stored row by id, remove it from the
            // shared list, let the listener react, then redraw. The list removal matches on equals
            // against the bean captured for this row.
            RadioClockEventManager.getInstance(ActivityStack.getInstance().getTop()).cancleRadioClock(bean);
            RadioClockTableUtil.getInstance().delete(bean.getId());
            data.remove(bean);
            if (listener != null)
                listener.onClockRemove(bean);
            notifyDataSetChanged();
        }
    }
}
