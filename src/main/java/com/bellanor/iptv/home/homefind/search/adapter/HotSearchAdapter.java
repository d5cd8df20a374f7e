/*
 * Shows hot search terms as a ranked list, each row with a numbered badge and the term. Badge
 * colours mark rank: the first row is red, the second orange, the rest gray. A tap reports the
 * term through SearchHistoryAdapter's item listener, with -1 passed where a history index would
 * go.
 */
package com.bellanor.iptv.home.homefind.search.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;

import java.util.List;

public class HotSearchAdapter extends RecyclerView.Adapter {
    List<String> mHotSearchData;

    public HotSearchAdapter(List<String> mHotSearchData) {
        this.mHotSearchData = mHotSearchData;
    }

    private SearchHistoryAdapter.OnHistoryItemListener listener;

    public void setListener(SearchHistoryAdapter.OnHistoryItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_hot_item_layout, null);

        return new HotSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        HotSearchViewHolder hotSearchViewHolder = (HotSearchViewHolder) holder;
        // The expression is evaluated left to right, adding the numbers before the string, so
        // position 0 shows "1" and position 9 shows "10".
        hotSearchViewHolder.mIndexText.setText(position+1+"");
        hotSearchViewHolder.mContentText.setText(mHotSearchData.get(position));

        // Gray is the default; only positions 0 and 1 replace it. For example, the third row
        // (position 2) stays gray.
        int colorId=ContextCompat.getColor(hotSearchViewHolder.itemView.getContext(),R.color.gray_hard_alpha);
        if(position==0){
            colorId=ContextCompat.getColor(hotSearchViewHolder.itemView.getContext(),R.color.red);
        }else if(position==1){
            colorId=ContextCompat.getColor(hotSearchViewHolder.itemView.getContext(),R.color.orange);
        }

        //设置好之前colorId，使用drawable进行颜色设置
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(colorId);
        gradientDrawable.setCornerRadius(15);
        hotSearchViewHolder.mIndexText.setBackground(gradientDrawable);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The term is read by the bind-time position when the row is tapped. -1 goes
                    // in the index slot because the term has no place in the history list.
                    listener.OnHistoryItemClick(-1, mHotSearchData.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return mHotSearchData != null ? mHotSearchData.size() : 0;
    }

    public class HotSearchViewHolder extends RecyclerView.ViewHolder {
        public TextView mIndexText;
        public TextView mContentText;

        public HotSearchViewHolder(View itemView) {
            super(itemView);
            mIndexText = itemView.findViewById(R.id.hot_search_item_index);
            mContentText = itemView.findViewById(R.id.hot_search_item_name);
        }

    }
}
