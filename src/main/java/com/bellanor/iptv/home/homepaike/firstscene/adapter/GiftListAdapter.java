/*
 * Shows gifts in a RecyclerView, each row with the gift's title, point text and picture, and
 * reports a tapped gift to the listener given at construction. refreshData replaces the contents
 * and addData appends, and both redraw every row.
 */
package com.bellanor.iptv.home.homepaike.firstscene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homepaike.firstscene.bean.GiftBean;

import java.util.ArrayList;
import java.util.List;

public class GiftListAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter; refreshData copies into it, so later changes to the caller's list do
     * not show here.
     */
    private List<GiftBean> mGiftList = new ArrayList<GiftBean>();

    private final Context mContext;
    private final OnItemClickListener mOnItemClickListener;

    /**
     * The listener must be non-null, since a tap calls it without a check.
     */
    public GiftListAdapter(Context context, OnItemClickListener onItemClickListener) {
        mContext = context;
        mOnItemClickListener = onItemClickListener;
    }

    public void refreshData(List<GiftBean> gifts) {
        mGiftList.clear();
        mGiftList.addAll(gifts);
        notifyDataSetChanged();
    }

    public void addData(List<GiftBean> gifts) {
        mGiftList.addAll(gifts);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the RecyclerView's layout
        // params while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.paikequan_gift_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A fresh click listener is set on each bind and reads the gift at the position captured
        // when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onGiftListItemClick(mGiftList.get(position));
            }
        });

        MyViewHolder myViewHolder = (MyViewHolder)holder;
        myViewHolder.giftNameTv.setText(mGiftList.get(position).getTitle());
        myViewHolder.giftScoreTv.setText(mGiftList.get(position).getPoint());
        HomeConfig.getInstance().getImageLoader().displayImage(mGiftList.get(position).getPicUrl(),
                myViewHolder.giftIconIv, HomeConfig.getInstance().getmHeadLoadImageOptions());
    }

    @Override
    public int getItemCount() {
        return mGiftList.size();
    }

    /**
     * Looks up its three child views once, when the row is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView giftNameTv;
        private TextView giftScoreTv;
        private ImageView giftIconIv;

        public MyViewHolder(View itemView) {
            super(itemView);
            giftNameTv = (TextView) itemView.findViewById(R.id.gift_name);
            giftScoreTv = (TextView) itemView.findViewById(R.id.gift_score);
            giftIconIv = (ImageView) itemView.findViewById(R.id.gift_icon);
        }
    }

    public interface OnItemClickListener {
        void onGiftListItemClick(GiftBean giftBean);
    }

}
