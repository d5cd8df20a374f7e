/*
 * Backs the list of transfer route results, one row per route line. Each row shows the chain of
 * vehicle titles joined by arrows, the total duration, the distance and the summed walking metres.
 * A colour bar image is chosen from the row's position. The bean list is held by reference, and
 * the row views are recycled through a ViewHolder kept in the tag.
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
import com.bellanor.iptv.home.homefind.bus.bean.BusTransferLineStepBean;
import com.bellanor.iptv.home.homefind.bus.bean.BusTransferRouteLineBean;

import java.util.List;

/** 换乘路线查询->换乘路线结果列表,每条结果的适配器
 */
public class BusTransferSearchResultListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<BusTransferRouteLineBean> busTransferRouteLineBeanList;

    public BusTransferSearchResultListAdapter(List<BusTransferRouteLineBean> busTransferRouteLineBeanList) {
        this.busTransferRouteLineBeanList = busTransferRouteLineBeanList;
        inflater = LayoutInflater.from(WiseTVClientApp.getInstance());
    }

    @Override
    public int getCount() {
        return busTransferRouteLineBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return busTransferRouteLineBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_bus_transfer_search_result_list_item, null);
            holder.nameTv = (TextView) convertView.findViewById(R.id.bus_transfer_route_line_name_tv);
            holder.durationTv = (TextView) convertView.findViewById(R.id.bus_transfer_route_line_duration_tv);
            holder.distanceTv = (TextView) convertView.findViewById(R.id.bus_transfer_route_line_distance_tv);
            holder.walkTv = (TextView) convertView.findViewById(R.id.bus_transfer_route_line_walk_meters_tv);
            holder.levelIv = (ImageView) convertView.findViewById(R.id.level_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A step with vehicle info adds its title plus an arrow to the name. A step without
        // vehicle info counts as walking and adds its distance to walkMeters.
        StringBuffer stringBuffer = new StringBuffer();
        int walkMeters = 0;
        for (int i = 0; i < busTransferRouteLineBeanList.get(position).getSteplist().size(); i++) {
            BusTransferLineStepBean busTransferLineStepBean = busTransferRouteLineBeanList.get(position).getSteplist().get(i);
            if (busTransferLineStepBean.getBusTransferVehicleInfoBean() != null) {
                stringBuffer.append(busTransferLineStepBean.getBusTransferVehicleInfoBean().getTitle()).
                        append("→");
            } else {
                walkMeters += busTransferLineStepBean.getDistance();
            }
        }
        //去掉结果后面的“→”
        String tempResult = stringBuffer.toString();
        // Only the trailing arrow is removed. For example, "201路→41路→" becomes "201路→41路". A route
        // with no vehicle steps leaves an empty name.
        if (tempResult.endsWith("→")) {
            // The arrow is a single char, so the index found in the String is also the right index
            // in the buffer.
            tempResult = stringBuffer.deleteCharAt(tempResult.lastIndexOf('→')).toString();
        }

        holder.nameTv.setText(tempResult);
        String durationStr;
        // Duration is treated as seconds and split using integer division. For example, 4500 gives
        // hour 1 and minute 75 − 60 = 15, which shows "1小时15分钟". 1800 gives hour 0, which shows
        // only "30分钟".
        int hour = busTransferRouteLineBeanList.get(position).getDuration()/60/60;
        int minute = (busTransferRouteLineBeanList.get(position).getDuration()/60 - hour * 60);
        if (hour != 0) {
            durationStr = hour + "小时"
                            + minute  + "分钟";
        } else {//小于60分钟的不显示小时
            durationStr = minute  + "分钟";
        }
        holder.durationTv.setText(durationStr);
        // The distance is shown in kilometres by dividing by 1000.
        holder.distanceTv.setText(busTransferRouteLineBeanList.get(position).getDistance()/1000 + "公里");
        holder.walkTv.setText("步行" + walkMeters + "米");

        // Only the first five positions get a colour bar image, one distinct drawable for each.
        if (position == 0) {
            holder.levelIv.setImageResource(R.drawable.bus_transfer_line_green1);
        } else if (position == 1) {
            holder.levelIv.setImageResource(R.drawable.bus_transfer_line_yellow2);
        } else if (position == 2) {
            holder.levelIv.setImageResource(R.drawable.bus_transfer_line_red3);
        } else if (position == 3) {
            holder.levelIv.setImageResource(R.drawable.bus_transfer_line_blue4);
        } else if (position == 4) {
            holder.levelIv.setImageResource(R.drawable.bus_transfer_line_purple5);
        }

        return convertView;
    }


    static class ViewHolder {
        public TextView nameTv;//换乘名称 201路→41路
        public TextView durationTv;//用时
        public TextView distanceTv;//距离
        public TextView walkTv;//步行距离
        public ImageView levelIv;
    }



}
