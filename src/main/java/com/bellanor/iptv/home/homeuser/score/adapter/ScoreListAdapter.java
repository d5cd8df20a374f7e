/*
 * Shows a point history list with one row per BillItemBean: its time, its description and a signed
 * point amount. setData swaps in the caller's list and the total but does not notify the adapter,
 * so nothing here redraws after it is called.
 */
package com.bellanor.iptv.home.homeuser.score.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homeuser.score.bean.BillItemBean;

import java.util.ArrayList;
import java.util.List;

public class ScoreListAdapter extends RecyclerView.Adapter {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.score_list_info_item, parent, false);
        return new ScoreInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ScoreInfoViewHolder scoreInfoViewHolder = (ScoreInfoViewHolder) holder;
        scoreInfoViewHolder.mScoreTime.setText(mData.get(position).createTime);
        scoreInfoViewHolder.mScoreInfo.setText(mData.get(position).bizName);
        // usedPoint takes priority over gotPoint. For example, usedPoint 30 with gotPoint 10 shows
        // "-30" in gray; usedPoint 0 with gotPoint 10 shows "+10"; both 0 shows "0".
        if (mData.get(position).usedPoint != 0) {
            scoreInfoViewHolder.mScoreNum.setTextColor(ContextCompat.getColor(scoreInfoViewHolder.itemView.getContext(), R.color.gray_alpha));
            scoreInfoViewHolder.mScoreNum.setText("-" + mData.get(position).usedPoint);
        } else if (mData.get(position).gotPoint != 0) {
            scoreInfoViewHolder.mScoreNum.setTextColor(ContextCompat.getColor(scoreInfoViewHolder.itemView.getContext(), R.color.score_tv));
            scoreInfoViewHolder.mScoreNum.setText("+" + mData.get(position).gotPoint);
        } else {
            // A zero row uses the layout's original text colour.
            scoreInfoViewHolder.mScoreNum.setTextColor(scoreInfoViewHolder.mScoreNumDefaultColors);
            scoreInfoViewHolder.mScoreNum.setText("0");
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Starts empty, so getItemCount is 0 before setData.
     */
    private List<BillItemBean> mData = new ArrayList<>();
    private int mTotalScore;

    /**
     * Keeps the given list reference as it is; it must be non-null because getItemCount calls
     * size() on it.
     */
    public void setData(int totalScore, List<BillItemBean> data){
        this.mTotalScore = totalScore;
        this.mData = data;
    }

    public class ScoreInfoViewHolder extends RecyclerView.ViewHolder {
        private final TextView mScoreNum;
        private final TextView mScoreInfo;
        private final TextView mScoreTime;
        private final ColorStateList mScoreNumDefaultColors;

        public ScoreInfoViewHolder(View view) {
            super(view);
            mScoreNum = view.findViewById(R.id.score_info_num);
            // Read before any bind changes the colour, so the zero branch can restore the layout
            // colour on a recycled holder.
            mScoreNumDefaultColors = mScoreNum.getTextColors();
            mScoreInfo = view.findViewById(R.id.score_info_detail);
            mScoreTime = view.findViewById(R.id.score_info_time);
        }
    }
}
