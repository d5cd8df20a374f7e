/*
 * Shows a list of suggestion strings in a RecyclerView, one text row per string, and reports taps
 * to an optional listener by row position. The list is held by reference, so setData only swaps
 * that reference and does not itself tell the view that the rows changed.
 */
package com.bellanor.iptv.home.homefind.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;

import java.util.ArrayList;

public class SuggestionListAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied; getItemCount reads its size, so it must not be null while the
     * adapter is attached.
     */
    private ArrayList<String> suggestionList;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Optional; taps are ignored while it is null.
     */
    private OnSuggestionItemListener listener;

    public SuggestionListAdapter(Context context, ArrayList<String> dataList) {
        suggestionList = dataList;

        this.inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<String> dataList) {
        suggestionList = dataList;
    }

    public void setOnSuggestionItemListener(OnSuggestionItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.suggestion_item_layout, null);
        return new SuggestionItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        SuggestionItemViewHolder holder = (SuggestionItemViewHolder) viewHolder;
        // The row text is the string at this position in the current list.
        holder.suggestionText.setText(suggestionList.get(position));

        // A new listener is set on each bind, replacing the one left from the holder's previous
        // row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes the position given at this bind; the listener looks up the string
                    // itself.
                    listener.OnSuggestionItemClick(position);
                }
            }
        });
    }

    public int getItemCount() {
        return suggestionList.size();
    }

    private class SuggestionItemViewHolder extends RecyclerView.ViewHolder {
        public TextView suggestionText;

        public SuggestionItemViewHolder(View itemView) {
            super(itemView);
            // Looked up once when the holder is created, so binding needs no view lookup.
            suggestionText = itemView.findViewById(R.id.suggestion_text);
        }
    }

    public static interface OnSuggestionItemListener{
        void OnSuggestionItemClick(int position);
    }
}
