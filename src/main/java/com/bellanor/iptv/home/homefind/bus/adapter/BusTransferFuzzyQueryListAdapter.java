/*
 * Shows fuzzy place-search results for transfer route queries, one row per point of interest with
 * its name and its address. The result list is held by reference. Each row's two text views are
 * cached in a ViewHolder stored in the row's tag.
 */
package com.bellanor.iptv.home.homefind.bus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.bus.bean.BusPoiInfoBean;

import java.util.List;

/** 换乘路线查询，模糊查询结果适配器
 */
public class BusTransferFuzzyQueryListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<BusPoiInfoBean> busPoiInfoBeanList;

    public BusTransferFuzzyQueryListAdapter(List<BusPoiInfoBean> busPoiInfoBeanList) {
        this.busPoiInfoBeanList = busPoiInfoBeanList;
        inflater = LayoutInflater.from(WiseTVClientApp.getInstance());
    }

    /**
     * The count follows the shared list directly, so the list must be non-null before the adapter
     * is attached.
     */
    public int getCount() {
        return busPoiInfoBeanList.size();
    }

    public Object getItem(int position) {
        return busPoiInfoBeanList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder holder = null;

        // New rows inflate the item layout and cache both text views. Recycled rows fetch the
        // cached holder instead of repeating the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_bus_transfer_fuzzy_query_list_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.bus_transfer_fuzzy_query_list_item_name);
            holder.address = (TextView) convertView.findViewById(R.id.bus_transfer_fuzzy_query_list_item_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both text fields are set on every call, so a recycled row never keeps the previous
        // result's name or address.
        holder.name.setText(busPoiInfoBeanList.get(position).getName());
        holder.address.setText(busPoiInfoBeanList.get(position).getAddress());
        return convertView;
    }


    static class ViewHolder {
        public TextView name;
        public TextView address;
    }



}
