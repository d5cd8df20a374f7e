/*
 * Lists CDN lines by their display name, draws the line whose cdn value equals currentLine in the
 * title colour and all others in white, and passes a tapped line's cdn value to the listener.
 * updateLinesData and updateCurrentLine only store the new values and do not notify the adapter,
 * so the caller must trigger a refresh for the list to change on screen. Tapping the line that is
 * already current does nothing.
 */
package com.bellanor.iptv.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.fdl.bean.CdnLineBean;

import java.util.ArrayList;

public class SelectLineAdapter extends RecyclerView.Adapter {

    /**
     * Holds a cdn value, not a display name; while it is null no row matches, so every row is
     * white.
     */
    protected String currentLine;
    protected ArrayList<CdnLineBean> lineList;
    private Context context;

    /**
     * Stores the caller's list reference as is; no refresh is triggered here.
     */
    public void updateLinesData(ArrayList<CdnLineBean> lines){
        this.lineList = lines;
    }

    public void updateCurrentLine(String line){
        this.currentLine = line;
    }

    public SelectLineAdapter(Context context){
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView lineNameTv;
        public MyViewHolder(View itemView) {
            super(itemView);
            lineNameTv = itemView.findViewById(R.id.line_name_tv);
        }
    }

    private OnItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.select_line_item_layout,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CdnLineBean lineBean = lineList.get(position);
        String lineName = lineBean.getName();
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.lineNameTv.setText(lineName);
        final String cdnName = lineBean.getCdn();
        // The match uses the line's cdn field, while the text shown is its name field.
        if(cdnName.equals(currentLine)) {
            viewHolder.lineNameTv.setTextColor(ContextCompat.getColor(context, R.color.color_vod_title_text));
        }else {
            viewHolder.lineNameTv.setTextColor(ContextCompat.getColor(context, com.cyvenor.ssp.R.color.white));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentLine is read at tap time, so a line that became current after binding
                // also ignores taps.
                if(cdnName.equals(currentLine)) {
                    return;
                }
                if(listener != null) {
                    // Passes the cdn value, which is the same kind of value updateCurrentLine
                    // expects.
                    listener.onItemClick(cdnName);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // lineList is null until updateLinesData is called, so the list shows zero rows rather
        // than failing.
        if(lineList == null) {
            return 0;
        }
        return lineList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(String line);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
