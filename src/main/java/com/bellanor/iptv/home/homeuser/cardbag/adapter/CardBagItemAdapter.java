/*
 * Binds card bag records to list rows and owns the list it shows: updateData replaces it, and a
 * row's remove button deletes that record from the list before the listener hears of it. Each bind
 * sets the texts, the status label from the record's status code, the icon and fresh click
 * listeners, because rows are reused. setEditState rebinds every row so that the remove buttons
 * appear or hide together.
 */
package com.bellanor.iptv.home.homeuser.cardbag.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.cardbag.bean.Card;
import com.bellanor.iptv.home.homeuser.cardbag.fragment.CardBaoListBeanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the card bag: icon, title, prize and status. In edit mode each row shows a remove button,
 * which takes the row out of the list at once and reports it to the listener.
 */
public class CardBagItemAdapter extends RecyclerView.Adapter<CardBagItemAdapter.CardViewHolder> {

    /**
     * Callbacks for a row tap and for a removal; onItemRemove fires after the record has already
     * left the adapter's list.
     */
    public interface CardBagAdapterListener {
        void onItemClick(CardBaoListBeanInfo.DataBean.RecordsBean bean);

        void onItemRemove(CardBaoListBeanInfo.DataBean.RecordsBean bean);
    }

    /**
     * Starts empty so getItemCount works before any data arrives; after updateData it is the
     * caller's own list, so removals here shorten that list too.
     */
    private List<CardBaoListBeanInfo.DataBean.RecordsBean> mData = new ArrayList<>();
    private boolean editState;
    private CardBagAdapterListener listener;

    public void setListener(CardBagAdapterListener listener) {
        this.listener = listener;
    }

    public void updateData(List<CardBaoListBeanInfo.DataBean.RecordsBean> data) {
        // Null becomes an empty list, so getItemCount and onBindViewHolder need no null checks.
        mData = data == null ? new ArrayList<CardBaoListBeanInfo.DataBean.RecordsBean>() : data;
        notifyDataSetChanged();
    }

    public boolean isEditState() {
        return editState;
    }

    public void setEditState(boolean editState) {
        this.editState = editState;
        // A full refresh, because every visible row's remove button must change visibility.
        notifyDataSetChanged();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardbag_list_item, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        final CardBaoListBeanInfo.DataBean.RecordsBean bean = mData.get(position);
        holder.title.setText(bean.getTitle());
        holder.priceName.setText(bean.getActivityPriceName());
        // Used and over time have their own labels; any other status, unknown values included,
        // shows as unused.
        if (bean.getStatus() == Card.STATUS_USED) {
            holder.status.setText(R.string.card_status_used);
        } else if (bean.getStatus() == Card.STATUS_OVER_TIME) {
            holder.status.setText(R.string.card_status_over_time);
        } else {
            holder.status.setText(R.string.card_status_unused);
        }
        HomeConfig.getInstance().getImageLoader().displayImage(bean.getIcon(), holder.icon, HomeConfig.getInstance().getmLoadImageOptions());
        holder.remove.setVisibility(editState ? View.VISIBLE : View.GONE);
        // Set again on every bind because holders are reused; the listener captures the record,
        // not the position, which may shift.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the record up again because earlier removals move positions: after row 0
                // is removed, the record bound at 2 sits at index 1. A miss, such as a second tap
                // on a row already removed, does nothing.
                int index = mData.indexOf(bean);
                if (index < 0) {
                    return;
                }
                mData.remove(index);
                // The item-level notice lets the list animate the row out; the listener is called
                // afterwards, so it sees the list already shortened.
                notifyItemRemoved(index);
                if (listener != null) {
                    listener.onItemRemove(bean);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView priceName;
        final TextView status;
        final ImageView remove;

        CardViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.card_item_icon);
            title = itemView.findViewById(R.id.card_item_title);
            priceName = itemView.findViewById(R.id.card_item_price_name);
            status = itemView.findViewById(R.id.card_item_status);
            remove = itemView.findViewById(R.id.card_item_remove);
        }
    }
}
