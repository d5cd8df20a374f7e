/*
 * Adapts a list of CdnData to the platform single-choice row, showing each name and checking every
 * row whose chosen flag is set. The list is held by reference. A change of choice therefore shows
 * only after the CdnData flags are updated and notifyDataSetChanged is called.
 */
package com.bellanor.iptv.utils.cdntest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * Single-choice rows of TransferDialog: the name with a check mark on the chosen type.
 */
public class CdnListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<CdnData> mData;

    public CdnListAdapter(Context context, List<CdnData> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CdnData getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The platform single-choice layout has a CheckedTextView as its root, so a recycled row
        // can be cast and reused without inflating again.
        CheckedTextView view = (CheckedTextView) convertView;
        if (view == null) {
            view = (CheckedTextView) LayoutInflater.from(mContext)
                    .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CdnData data = mData.get(position);
        view.setText(data.getName());
        view.setChecked(data.isChosen());
        return view;
    }
}
