/*
 * List adapter that shows one row per entertainment bean, each with a thumbnail, a title and a
 * status badge. The caller hands in a list through updateData, and the adapter reads that list
 * directly on every bind, so rows reflect its contents at redraw time. Taps on a row's thumbnail
 * are reported by position to the single registered listener.
 */
package com.bellanor.iptv.home.homefind.entertainment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homefind.entertainment.bean.EntertainmentBean;

import java.util.ArrayList;

public class EntertainmentListAdapter extends BaseAdapter {

    /**
     * Starts empty, so the list shows no rows before the first updateData.
     */
    ArrayList<EntertainmentBean> data = new ArrayList<>();
    Context mContext;
    OnEntertainmentListItemListener listener;

    public EntertainmentListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list object itself, so later additions to that list appear on the next
     * redraw.
     */
    public void updateData(ArrayList<EntertainmentBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A recycled row view is reused, and its children are looked up again on each bind.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.entertainment_list_item_layout, null);
        }

        ImageView image = (ImageView) view.findViewById(R.id.image);
        TextView title = (TextView) view.findViewById(R.id.name);
        TextView running = (TextView) view.findViewById(R.id.running);
        // A fresh click listener is set on every bind, so it captures this row's position and not
        // the position the view was last bound to.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onImageClick(position);
                }
            }
        });

        HomeConfig.getInstance().getImageLoader().displayImage(data.get(position).getThumbnailUrl(), image, HomeConfig.getInstance().getmSPRELoadImageOptions());
        title.setText(data.get(position).getTitle());

        // The status string must parse as an integer, and a non-numeric string throws
        // NumberFormatException. Statuses 1 and 3 share the finished background and 2 uses the
        // running one; any other number matches no case and leaves the badge as it was.
        switch (Integer.parseInt(data.get(position).getStatus())) {
            case 1:
                running.setText("未开始");
                running.setBackgroundResource(R.drawable.entertainment_lit_item_finished_button_bg);
                break;
            case 2:
                running.setText("进行中");
                running.setBackgroundResource(R.drawable.entertainment_lit_item_running_button_bg);
                break;
            case 3:
                running.setText("已结束");
                running.setBackgroundResource(R.drawable.entertainment_lit_item_finished_button_bg);
                break;
        }


        return view;
    }

    public void setEntertainmentListItemListener(OnEntertainmentListItemListener listener) {
        this.listener = listener;
    }

    public interface OnEntertainmentListItemListener {
        void onImageClick(int position);
    }
}
