/*
 * Shows the nearby stations as a list in a full-width, focusable popup. Choosing a row passes the
 * station's name to the item listener, marks that row as current in the adapter, and closes the
 * popup. A tap on the map area notifies the map listener and leaves the popup open.
 */
package com.bellanor.iptv.home.homefind.bus.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homefind.bus.adapter.BusAroundPopListAdapter;
import com.bellanor.iptv.home.homefind.bus.bean.BusAroundStationBean;
import com.bellanor.iptv.home.homefind.bus.listener.OnBusAroundPopItemCickListener;
import com.bellanor.iptv.home.homefind.bus.listener.OnBusAroundPopMapClickListener;

import java.util.List;

public class BusAroundStationPopupWindow extends PopupWindow implements android.widget.AdapterView.OnItemClickListener, View.OnClickListener {
    private View rootView;
    private ListView listView;
    private BusAroundPopListAdapter adapter;
    private OnBusAroundPopItemCickListener onBusAroundPopItemCickListener;
    private List<BusAroundStationBean> stations;
    private View layout_Map;
    private OnBusAroundPopMapClickListener onBusAroundPopMapClickListener;
    public BusAroundStationPopupWindow(Context context,List<BusAroundStationBean> stations) {
        super(context);
        this.stations = stations;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, because the view becomes the popup's content rather than a
        // child of an existing layout.
        rootView = inflater.inflate(R.layout.view_bus_around_station_popupwindow,null);
        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        adapter = new BusAroundPopListAdapter(stations);
        listView.setAdapter(adapter);

        layout_Map = rootView.findViewById(R.id.layout_Map);
        layout_Map.setOnClickListener(this);

        setContentView(rootView);
        setHeight(LayoutParams.WRAP_CONTENT);
        setWidth(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A fully transparent ARGB colour (alpha 0), so the popup adds no visible backdrop of its
        // own.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes the same stations list that was handed to the adapter. The item
        // listener is called with no null check, so it must be set before a row can be tapped. The
        // adapter is notified before dismiss, so the new current row shows the next time the popup
        // opens.
        onBusAroundPopItemCickListener.onPopItemClickListener(stations.get(position).getName());
        adapter.setCurrentSta(position);
        adapter.notifyDataSetChanged();
        dismiss();
    }

    public void setOnBusAroundPopItemCickListener(OnBusAroundPopItemCickListener onBusAroundPopItemCickListener) {
        this.onBusAroundPopItemCickListener = onBusAroundPopItemCickListener;
    }

    public void setOnBusAroundPopMapClickListener(OnBusAroundPopMapClickListener onBusAroundPopMapClickListener) {
        this.onBusAroundPopMapClickListener = onBusAroundPopMapClickListener;
    }

    @Override
    public void onClick(View v) {
        // The map listener is optional: when it is null, the tap is ignored.
        if (onBusAroundPopMapClickListener != null){
            onBusAroundPopMapClickListener.onPopMapClickListener();
        }
    }

    //设置当前站点
    public void setCurrentSta(int currentSta) {
        // Unlike onItemClick, this does not call notifyDataSetChanged, so rows already on screen
        // are not rebound by this call.
        adapter.setCurrentSta(currentSta);
    }
}
