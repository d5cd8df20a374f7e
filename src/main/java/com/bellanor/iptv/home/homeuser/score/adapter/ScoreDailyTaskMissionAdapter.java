/*
 * Draws one horizontal segment per stage of the header task, from the stage list, start minutes
 * and unit given to setData. Each segment shows its end time, its point reward, an end marker and
 * a bar whose color and right padding tell whether the stage is open, partly done or finished.
 * Only the first segment draws a start marker with startMins; later ones show the unit as start
 * label except the second, and the last adds a closing marker.
 */
package com.bellanor.iptv.home.homeuser.score.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.score.bean.ScoreTaskInfoBean;
import com.bellanor.iptv.utils.DensityUtil;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

class ScoreDailyTaskMissionAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list itself, not a copy; each entry is one stage, in display order.
     */
    private List<ScoreTaskInfoBean.DailyTaskBean.PointMissionListBean.FinishStatusBean> finishedStatusList = new ArrayList<>();

    /**
     * Start label of the first segment; unit is the start label of segments from index 2 on.
     */
    private String startMins = "";
    private String unit = "";

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.score_daily_header_task_mission_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView startTimeRoundIv;
        private final TextView startTimeTv;
        private final TextView endTimeTv;
        private final ImageView endTimeRoundIv;
        private final TextView pointTv;
        private final ImageView completedIv;
        private final ImageView progressBgIv;
        /**
         * Closing marker, shown only on the last segment.
         */
        private ImageView lastIv;

        /**
         * Bar width is set once here: screen width divided by the stage count at creation time,
         * minus 30dp; e.g. 1080px over 3 stages with 30dp as 90px gives 270px.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);

            startTimeRoundIv = itemView.findViewById(R.id.score_daily_task_header_mission_st_round_iv);

            startTimeTv = itemView.findViewById(R.id.score_daily_task_header_mission_start_time_tv);

            endTimeTv = itemView.findViewById(R.id.score_daily_task_header_mission_end_time_tv);

            endTimeRoundIv = itemView.findViewById(R.id.score_daily_task_header_mission_end_round_iv);

            pointTv = itemView.findViewById(R.id.score_daily_task_header_mission_score_tv);

            completedIv = itemView.findViewById(R.id.score_daily_task_header_mission_completed_iv);

            progressBgIv = itemView.findViewById(R.id.score_daily_task_header_mission_bg_iv);


            lastIv = itemView.findViewById(R.id.iv_socore_last);

            // 每个阶段的进度条按屏幕宽度平分
            progressBgIv.getLayoutParams().width = ScreenUtil.getScreenWidth() / getItemCount() - DensityUtil.dip2px(WiseTVClientApp.getInstance().getMainActivity(), 30.0F);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        // Hidden first because holders are recycled; only the last position shows it again.
        itemViewHolder.lastIv.setVisibility(View.GONE);

        // The first segment carries the start point: startMins on the left and its end minutes
        // with "min" on the right.
        if (position == 0) {
            itemViewHolder.startTimeTv.setText(startMins);
            itemViewHolder.endTimeTv.setText(finishedStatusList.get(position).getMinutes() + "min");
            itemViewHolder.startTimeRoundIv.setVisibility(View.VISIBLE);
            itemViewHolder.startTimeTv.setVisibility(View.VISIBLE);

            // The start marker is grey while this first stage's status is "0", filled otherwise.
            if (finishedStatusList.get(position).getStatus().equals("0")) {
                //未完成
                itemViewHolder.startTimeRoundIv.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.score_mission_progress_point_grey_icon));

            } else {
                //完成
                itemViewHolder.startTimeRoundIv.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.score_mission_progress_point_icon));
            }

            itemViewHolder.completedIv.setVisibility(View.INVISIBLE);
        } else {

            // Later segments hide the start marker and show bare end minutes; only the last adds
            // "min".
            itemViewHolder.startTimeRoundIv.setVisibility(View.GONE);

            itemViewHolder.endTimeTv.setText(finishedStatusList.get(position).getMinutes() + "");

            // Index 1 hides the start label, indices 2 and up show unit there.
            if (position == 1) {
                itemViewHolder.startTimeTv.setVisibility(View.GONE);
            } else {
                itemViewHolder.startTimeTv.setVisibility(View.VISIBLE);
            }

            if (position == finishedStatusList.size() - 1) {
                itemViewHolder.lastIv.setVisibility(View.VISIBLE);
                itemViewHolder.endTimeTv.setText(finishedStatusList.get(position).getMinutes() + "min");
            }

            itemViewHolder.startTimeTv.setText(unit);
        }

        // Point text such as " +10" for a stage worth 10; a status "2" stage replaces it below.
        itemViewHolder.pointTv.setText(String.format(" +%d", finishedStatusList.get(position).getPoint()));

        // Padding is cleared first, since a recycled holder may keep the partial-progress padding
        // of another stage.
        itemViewHolder.progressBgIv.setPadding(0, 0, 0, 0);

        // Status "0" means open: grey points, grey end marker and light grey bar, unless part of
        // the stage is done.
        if (finishedStatusList.get(position).getStatus().equals("0")) {
            //未完成
            itemViewHolder.pointTv.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.color535353));
            itemViewHolder.endTimeRoundIv.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.score_mission_progress_point_grey_icon));
            itemViewHolder.progressBgIv.setImageResource(R.color.score_light_grey);

            // A non-zero finish stage turns the bar yellow and the start marker filled, then trims
            // the bar from the right.
            if (finishedStatusList.get(position).getFinishStage() != 0) {

                //完成进度
                itemViewHolder.startTimeRoundIv.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.score_mission_progress_point_icon));

                itemViewHolder.progressBgIv.setImageResource(R.color.score_yellow);

                // The right padding is the unfinished share of the bar width, e.g. width 270,
                // stage 3, finish stage 1 gives 270 * 2 / 3 = 180px, leaving a third of the bar
                // yellow.
                float mPadding = (float) (itemViewHolder.progressBgIv.getLayoutParams().width * (finishedStatusList.get(position).getStage() - finishedStatusList.get(position).getFinishStage()) / finishedStatusList.get(position).getStage());

                itemViewHolder.progressBgIv.setPadding(0, 0, (int) mPadding, 0);

            }
        } else {
            //已完成

            if (finishedStatusList.get(position).getStatus().equals("2")) {
                itemViewHolder.pointTv.setText(WiseTVClientApp.getInstance().getString(R.string.obtained_coin));
            }
            itemViewHolder.pointTv.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.score_yellow));
            itemViewHolder.endTimeRoundIv.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.score_mission_progress_point_icon));
            itemViewHolder.progressBgIv.setImageResource(R.color.score_yellow);

        }


    }

    @Override
    public int getItemCount() {
        return finishedStatusList.size();
    }

    /**
     * Called by the header holder on each bind; replaces the list and labels and redraws every
     * segment.
     */
    public void setData(String unit, String startMins, List<ScoreTaskInfoBean.DailyTaskBean.PointMissionListBean.FinishStatusBean> finishedStatusList) {

        this.finishedStatusList = finishedStatusList;
        this.startMins = startMins;
        this.unit = unit;
        notifyDataSetChanged();
    }
}
