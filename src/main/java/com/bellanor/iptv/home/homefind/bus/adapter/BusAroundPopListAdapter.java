/*
 * Backs the list of nearby bus stations in a popup. Each row shows a station name with a flag
 * icon. The row whose position equals the stored current index gets the red flag and every other
 * row gets the plain flag. Row views are recycled through a ViewHolder kept in the view tag.
 */
package com.bellanor.iptv.home.homefind.bus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.bus.bean.BusAroundStationBean;

import java.util.List;

public class BusAroundPopListAdapter extends BaseAdapter {

    /** 当前站点 */
    private int currentSta = 0;

    /**
     * Held by reference, not copied, so changes the caller makes to this list show only after the
     * adapter is notified.
     */
    private List<BusAroundStationBean> statitons;

    private LayoutInflater inflater;

    public BusAroundPopListAdapter(List<BusAroundStationBean> statitons) {
        this.statitons = statitons;
        // Built from the application instance, so rows are inflated without holding any activity
        // reference.
        inflater = LayoutInflater.from(WiseTVClientApp.getInstance());
    }


    @Override
    public int getCount() {
        return statitons.size();
    }

    @Override
    public Object getItem(int position) {
        return statitons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the item layout and caches its two child views in the tag. A recycled
        // row reuses them, so the icon and text below must be set on every call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_bus_around_pop_listview, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageViewFlag);
            holder.textView = (TextView) convertView.findViewById(R.id.textViewStation);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the image because a recycled row may still carry the red flag from
        // another position. For example, with currentSta 2 only position 2 shows the red flag.
        if (position == currentSta) {
            holder.imageView.setImageResource(R.drawable.bus_around_currend_red_flag);
        }else {
            holder.imageView.setImageResource(R.drawable.bus_around_flag);
        }

        holder.textView.setText(statitons.get(position).getName());
        return convertView;
    }

    public int getCurrentSta() {
        return currentSta;
    }

    /**
     * Only stores the index, so callers must call notifyDataSetChanged for visible rows to redraw.
     * An index outside 0..count-1 leaves every row with the plain flag.
     */
    public void setCurrentSta(int currentSta) {
        this.currentSta = currentSta;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
