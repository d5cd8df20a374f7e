/*
 * Lists location choices for a picker dialog, reusing the friend-list row layout with its avatar
 * slot hidden. Each row shows an item's description and, in most cases, its detail line. A first
 * row whose description equals the app's "don't show location" string shows no detail. Tapping a
 * row hands its LocationItem to the registered listener, and items are filled by changing the list
 * returned from getDataSet.
 */
package com.bellanor.iptv.social.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.social.view.RoundImageView;
import com.umeng.comm.core.beans.LocationItem;

import java.util.ArrayList;
import java.util.List;

public class PickLocationDialogAdapter extends RecyclerView.Adapter<PickLocationDialogAdapter.LocationViewHolder> {
    private List<LocationItem> mDataSet = new ArrayList<LocationItem>();
    private onPickLocationItem onPickLocationItem;
    /**
     * Read from resources in onCreateViewHolder, each time a holder is created, and compared with
     * row 0's description during bind.
     */
    private String mDefaultText = "";

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching it gives the row layout parameters suited
        // to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.umeng_comm_at_friend_lv_item, parent, false);
        LocationViewHolder holder = new LocationViewHolder(view);
        mDefaultText = WiseTVClientApp.getInstance().getResources().getString(R.string.umeng_comm_text_dont_show_location);
        return holder;
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {
        final LocationItem item = mDataSet.get(position);
        holder.mImageIcon.setVisibility(View.GONE);
        holder.mTextView.setText(item.description);
        boolean equals = mDefaultText.equals(item.description);
        // Both conditions are required: a matching description at position 0 hides the detail, but
        // the same text at position 3 still shows it.
        if (position == 0 && equals) {
            holder.mDetailTextView.setVisibility(View.GONE);
        } else {
            holder.mDetailTextView.setVisibility(View.VISIBLE);
            holder.mDetailTextView.setText(item.detail);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                if (onPickLocationItem != null) {
                    onPickLocationItem.onPick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }


    public class LocationViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView mImageIcon;
        public TextView mTextView;
        public TextView mDetailTextView;

        public LocationViewHolder(View itemView) {
            super(itemView);
            mImageIcon = (RoundImageView) itemView.findViewById(R.id.umeng_comm_friend_picture);
            mTextView = (TextView) itemView.findViewById(R.id.umeng_comm_friend_name);
            mDetailTextView = (TextView) itemView.findViewById(R.id.umeng_comm_other_info);

        }
    }

    /**
     * Returns the live list. Callers that add or remove items must notify the adapter themselves
     * before the rows change.
     */
    public List<LocationItem> getDataSet() {
        return mDataSet;
    }

    public void setOnPickLocationItem(onPickLocationItem listener) {
        this.onPickLocationItem = listener;
    }

    public interface onPickLocationItem {
        public void onPick(LocationItem item);
    }
}
