/*
 * Feeds a RecyclerView with one header row followed by one row per ChargelItemBean, in one of two
 * display modes chosen by the charge type. setData stores the totals, the list and the mode.
 * getItemViewType marks position 0 as the header, and onBindViewHolder fills the header with the
 * totals and each later row from the list entry one position back. The mode is read on every bind,
 * so header visibility and row icons follow whichever type setData last stored.
 */
package com.bellanor.iptv.home.homeuser.money.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.money.bean.ChargelItemBean;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DiamondListAdapter extends RecyclerView.Adapter{


    /**
     * Rows after the header, in display order. setData replaces this reference, and it must not be
     * null because getItemCount reads its size.
     */
    private List<ChargelItemBean> mData;

    public DiamondListAdapter() {
       this.mData = new ArrayList<>();
    }

    /**
     * Values for mChargeType that setData takes as its type argument. Until setData runs,
     * mChargeType is 0, so the score-to-diamond layout is used.
     */
    public static final int CHARGE_TYPE_SCORETODIAMOND = 0;
    public static final int CHARGE_TYPE_DIAMONDCHARGE = 1;
    private int mChargeType;
    private int mTotalScore;
    private int mTotalDiamond;

    /**
     * Returned by getItemViewType and compared in onCreateViewHolder and onBindViewHolder; any
     * view type other than the header inflates the info layout.
     */
    public final int VIEW_TYPE_HEADER = 0;
    public final int VIEW_TYPE_INFO = 1;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diamond_list_header_item, parent, false);
            holder = new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diamond_list_info_item, parent, false);
            holder = new ListViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        W4Log.i("TTTT", "onBindViewHolder : " + position + ", mChargeType : " + mChargeType);
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_HEADER:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;

                // A header holder may be reused from a bind in the other mode, so each branch sets
                // visibility explicitly. A type that matches neither constant leaves the views as
                // they were last bound.
                if (mChargeType == CHARGE_TYPE_SCORETODIAMOND) {
                    titleViewHolder.myScore_tv.setVisibility(View.VISIBLE);
                    titleViewHolder.totalScore_tv.setText(mTotalScore + "");
                    titleViewHolder.totalScore_tv.setVisibility(View.VISIBLE);

                    titleViewHolder.myDiamond_tv.setVisibility(View.VISIBLE);
                    titleViewHolder.totalDiamond_tv.setText(mTotalDiamond + "");
                    titleViewHolder.totalDiamond_tv.setVisibility(View.VISIBLE);
                } else if (mChargeType == CHARGE_TYPE_DIAMONDCHARGE) {
                    titleViewHolder.myScore_tv.setVisibility(View.GONE);
                    titleViewHolder.totalScore_tv.setVisibility(View.GONE);

                    titleViewHolder.myDiamond_tv.setVisibility(View.VISIBLE);
                    titleViewHolder.totalDiamond_tv.setText(mTotalDiamond + "");
                    titleViewHolder.totalDiamond_tv.setVisibility(View.VISIBLE);
                }

                break;
            case VIEW_TYPE_INFO:
                // position 0 is the header, so data items are offset by one
                ChargelItemBean chargelItemBean = mData.get(position - 1);
                ListViewHolder listViewHolder = (ListViewHolder) holder;
                // toPoint goes on the first text in both modes. fromPoint gets a diamond icon in
                // score-to-diamond mode, or a yuan sign and no icon in charge mode.
                listViewHolder.mToNum_tv.setText(chargelItemBean.toPoint + "");

                if (mChargeType == CHARGE_TYPE_SCORETODIAMOND) {
                    Drawable sDrawable_To = WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.score_ic);
                    if (sDrawable_To != null) {
                        // setCompoundDrawables draws with the drawable's own bounds, and a freshly
                        // loaded drawable has empty bounds, so they are set to its minimum size
                        // first or the icon would not appear.
                        sDrawable_To.setBounds(0, 0,
                                sDrawable_To.getMinimumWidth(),
                                sDrawable_To.getMinimumHeight());
                        listViewHolder.mToNum_tv.setCompoundDrawables(sDrawable_To, null, null, null);
                    }

                    Drawable sDrawable_From = WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.diamond_ic_1x);
                    if (sDrawable_From != null) {
                        // Shifts the icon 10 pixels right without changing its size; a
                        // 40-pixel-wide icon gets bounds 10 to 50.
                        sDrawable_From.setBounds(10, 0,
                                10 + sDrawable_From.getMinimumWidth(),
                                sDrawable_From.getMinimumHeight());
                        listViewHolder.mFromNum_tv.setCompoundDrawables(sDrawable_From, null, null, null);
                    }
                    listViewHolder.mFromNum_tv.setText(chargelItemBean.fromPoint + "");
                } else if (mChargeType == CHARGE_TYPE_DIAMONDCHARGE) {
                    Drawable sDrawable_To = WiseTVClientApp.getInstance().getResources().getDrawable(R.drawable.diamond_ic_1x);
                    if (sDrawable_To != null) {
                        sDrawable_To.setBounds(0, 0,
                                sDrawable_To.getMinimumWidth(),
                                sDrawable_To.getMinimumHeight());
                        listViewHolder.mToNum_tv.setCompoundDrawables(sDrawable_To, null, null, null);
                    }

                    // Clears any diamond icon left on a holder that was last bound in
                    // score-to-diamond mode.
                    listViewHolder.mFromNum_tv.setCompoundDrawables(null, null, null, null);
                    listViewHolder.mFromNum_tv.setText(" ¥ " + chargelItemBean.fromPoint );
                }
                // Only the fromPoint text is clickable, and the click only shows a fixed toast
                // message.
                listViewHolder.mFromNum_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showMsg("充值成功!");
                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Adds one row for the header. A list of 3 items gives 4 rows, with positions 1 to 3
        // mapping to indexes 0 to 2; an empty list still shows the header.
        return mData.size() + 1;
    }

    /**
     * Keeps the given list itself and does not notify the RecyclerView, so the caller must trigger
     * a refresh for the new totals, mode and rows to appear.
     */
    public void setData(int score, int diamond, int type, List<ChargelItemBean> list) {
        this.mTotalScore = score;
        this.mTotalDiamond = diamond;
        this.mData = list;
        this.mChargeType = type;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return VIEW_TYPE_HEADER;
        return VIEW_TYPE_INFO;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        TextView mToNum_tv;
        TextView mFromNum_tv;

        public ListViewHolder(View itemView) {
            super(itemView);
            mToNum_tv = itemView.findViewById(R.id.to_num_tv);
            mFromNum_tv = itemView.findViewById(R.id.from_num_tv);
        }
    }

    /**
     * Views for the score and diamond labels and counts, shown or hidden per mode in
     * onBindViewHolder.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView myScore_tv;
        TextView totalScore_tv;
        TextView myDiamond_tv;
        TextView totalDiamond_tv;

        public TitleViewHolder(View itemView) {
            super(itemView);
            myScore_tv = itemView.findViewById(R.id.score_my);
            totalScore_tv = itemView.findViewById(R.id.score_num_text);
            myDiamond_tv = itemView.findViewById(R.id.diamond_my);
            totalDiamond_tv = itemView.findViewById(R.id.diamond_num_text);
        }
    }
}
