/*
 * Lists new point tasks, one row per PointMissionListBeanX, each with an icon, a name, a point
 * amount, optional progress and a status button. setData swaps in the list and the click listener
 * and redraws. Each bind first clears any loading state left on the button, then styles the button
 * from buttonStatus. A button click goes to onStatusBtnClick with the button, its progress image,
 * the task's bizType and status, and a point amount derived from point and toReceiveTimes.
 */
package com.bellanor.iptv.home.homeuser.score.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.score.bean.ScoreTaskInfoBean;
import com.bellanor.iptv.home.homeuser.score.listener.OnScoreClickListener;
import com.bellanor.iptv.home.homeuser.score.ui.ScoreDesDialog;
import com.bellanor.iptv.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ScoreNewTaskAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty so the count is 0 before setData; it is then replaced by the caller's list.
     */
    private List<ScoreTaskInfoBean.NewTaskBean.PointMissionListBeanX> mData = new ArrayList<>();
    /**
     * Set only through setData; the click listener below calls it without a null check, so it must
     * be set before a button is pressed.
     */
    private OnScoreClickListener mOnScoreClickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.score_home_new_task_recycler_view_item, parent, false);
        return new ScoreInfoViewHolder(view);
    }

    /**
     * Hides the progress image and re-enables the button, but only when both views exist.
     */
    private void cancelButtonLoadingAnim(TextView taskReceiveBtn, ImageView taskProgressBar) {
        if (taskReceiveBtn != null && taskProgressBar != null) {
            taskProgressBar.setVisibility(View.GONE);
            taskReceiveBtn.setEnabled(true);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With an empty list, nothing is bound.
        if (mData.size() == 0) {
            return;
        }
        final ScoreTaskInfoBean.NewTaskBean.PointMissionListBeanX mPointMissionListBean = mData.get(position);
        // Every row gets full width and a fixed height of 250 pixels.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 250);
        holder.itemView.setLayoutParams(layoutParams);
        ScoreInfoViewHolder infoViewHolder = (ScoreInfoViewHolder) holder;
        // Runs first, so a recycled row never keeps the loading state of a previous task; the
        // status branches below may disable the button again.
        cancelButtonLoadingAnim(infoViewHolder.taskReceiveBtn, infoViewHolder.taskProgressBar);
        /*标题*/
        infoViewHolder.taskNameTv.setText(mPointMissionListBean.getBizName());

        // Whatever getIsShow returns, the count shows the point formatted into score_wisetv_coin
        // and is made visible.
        if (TextUtils.equals(mPointMissionListBean.getIsShow(), "1")) {
            infoViewHolder.scoreCountTv.setText(String.format(WiseTVClientApp.getInstance().getString(R.string.score_wisetv_coin),
                    mPointMissionListBean.getPoint()));
            infoViewHolder.scoreCountTv.setVisibility(View.VISIBLE);
        } else {
            infoViewHolder.scoreCountTv.setText(String.format(WiseTVClientApp.getInstance().getString(R.string.score_wisetv_coin),
                    mPointMissionListBean.getPoint()));
            infoViewHolder.scoreCountTv.setVisibility(View.VISIBLE);
        }

        // Progress shows only when totalTimes is non-zero. For example, finishedTimes 1 and
        // totalTimes 3 are formatted into score_task_completed_progress; the SpannableString wraps
        // that text with no spans.
        if (mPointMissionListBean.getTotalTimes() != 0) {
            infoViewHolder.progressTv.setVisibility(View.VISIBLE);
            String progress = String.format(WiseTVClientApp.getInstance().getString(R.string.score_task_completed_progress), mPointMissionListBean.getFinishedTimes(), mPointMissionListBean.getTotalTimes());
            SpannableString spannableString = new SpannableString(progress);
            infoViewHolder.progressTv.setText(spannableString);
        } else {
            infoViewHolder.progressTv.setVisibility(View.GONE);
        }

        // The description icon is hidden in both branches; only a non-empty biko attaches a click
        // that opens ScoreDesDialog with an empty title and the biko text.
        if (!StringUtils.isEmpty(mPointMissionListBean.getBiko())) {
            infoViewHolder.desIv.setVisibility(View.GONE);
            infoViewHolder.desIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScoreDesDialog.showSheet(WiseTVClientApp.getInstance().getMainActivity(), "", mPointMissionListBean.getBiko());
                }
            });
        } else {
            infoViewHolder.desIv.setVisibility(View.GONE);
        }

        /*buttonStatus
         * 0：未完成
         * 1：可领取
         * 其他：已完成*/
        if (mPointMissionListBean.getButtonStatus().equals("0")) {
            /*未完成*/
            infoViewHolder.taskReceiveBtn.setText(WiseTVClientApp.getInstance().getString(R.string.score_task_to_completed));
            // getButtonStatus() must be non-null, because equals is called on it.
            infoViewHolder.taskReceiveBtn.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.text_about_origin));
            infoViewHolder.taskReceiveBtn.setBackground(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.round_bg_unreceived_score));
            infoViewHolder.taskReceiveBtn.setEnabled(true);
        } else if (mPointMissionListBean.getButtonStatus().equals("1")) {
            /*领取*/
            infoViewHolder.taskReceiveBtn.setText(WiseTVClientApp.getInstance().getString(R.string.score_task_to_receive));
            // Status "1" keeps the button enabled, with white text on the received background.
            infoViewHolder.taskReceiveBtn.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), com.cyvenor.ssp.R.color.white));
            infoViewHolder.taskReceiveBtn.setBackground(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.round_bg_received_score));
            infoViewHolder.taskReceiveBtn.setEnabled(true);
        } else {
            /*已完成*/
            infoViewHolder.taskReceiveBtn.setText(WiseTVClientApp.getInstance().getString(R.string.score_task_has_completed));
            // Any status other than "0" or "1" greys out the button and disables it.
            infoViewHolder.taskReceiveBtn.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.score_grey));
            infoViewHolder.taskReceiveBtn.setBackground(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.round_bg_score_light_gray));
            infoViewHolder.taskReceiveBtn.setEnabled(false);
        }

        // Reattached on each bind and captures this row's bean, so a recycled holder always
        // reports the task it is showing now.
        infoViewHolder.taskReceiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With toReceiveTimes 0 the amount is the point alone; otherwise it is point times
                // toReceiveTimes. For example, point 5 and toReceiveTimes 3 send "15".
                if (mPointMissionListBean.getToReceiveTimes() == 0) {
                    mOnScoreClickListener.onStatusBtnClick(infoViewHolder.taskReceiveBtn, infoViewHolder.taskProgressBar, mPointMissionListBean.getBizType(),
                            mPointMissionListBean.getButtonStatus(), String.valueOf(mPointMissionListBean.getPoint()));
                } else {
                    mOnScoreClickListener.onStatusBtnClick(infoViewHolder.taskReceiveBtn, infoViewHolder.taskProgressBar, mPointMissionListBean.getBizType(),
                            mPointMissionListBean.getButtonStatus(), String.valueOf(mPointMissionListBean.getPoint() * mPointMissionListBean.getToReceiveTimes()));
                }
            }
        });

        String pic = mData.get(position).getPic();
        // Loads the icon when the view has no tag, or when pic is non-empty and differs from the
        // tag; an empty pic on a tagged view keeps the old image.
        if (infoViewHolder.taskIconIv.getTag() == null ||
                (!StringUtils.isEmpty(pic) && !infoViewHolder.taskIconIv.getTag().equals(pic))) {
            HomeConfig.getInstance().getImageLoader().displayImage(pic, infoViewHolder.taskIconIv, HomeConfig.getInstance().getmLiveMessageHeadImageOptions());
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces the list and the listener together, then redraws every row.
     */
    public void setData(OnScoreClickListener onScoreBtnClickListener, List<ScoreTaskInfoBean.NewTaskBean.PointMissionListBeanX> data) {
        this.mData = data;
        this.mOnScoreClickListener = onScoreBtnClickListener;
        notifyDataSetChanged();
    }

    public class ScoreInfoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView taskIconIv;
        private final ImageView desIv;
        private final TextView taskNameTv;
        private final TextView scoreCountTv;
        private final TextView progressTv;
        private final TextView taskReceiveBtn;
        private final ImageView taskProgressBar;

        ScoreInfoViewHolder(View view) {
            super(view);
            taskIconIv = view.findViewById(R.id.score_daily_task_icon);
            desIv = view.findViewById(R.id.score_home_sign_in_des_iv);
            taskNameTv = view.findViewById(R.id.score_home_daily_task_name_tv);
            scoreCountTv = view.findViewById(R.id.score_home_daily_task_score_count_tv);
            progressTv = view.findViewById(R.id.score_home_progress_tv);
            taskReceiveBtn = view.findViewById(R.id.score_task_receive_btn);
            // Another ImageView, passed with the button to onStatusBtnClick and hidden again by
            // cancelButtonLoadingAnim.
            taskProgressBar = view.findViewById(R.id.score_task_receive_ProgressBar);
        }
    }
}
