/*
 * Shows the daily score tasks in a RecyclerView: setData hands over a daily-task bean whose
 * mission list drives both the row count and the content. With the header enabled, the first
 * mission is drawn as a header card with a nested horizontal ScoreDailyTaskMissionAdapter for its
 * stages and a got/total points line; the rest are plain rows with name, points, an optional
 * progress line and a status button. Both kinds map button status "0", "1" and any other value to
 * to-complete, to-receive and completed styles. A click reports the task type, status and
 * claimable points to the OnScoreClickListener.
 */
package com.bellanor.iptv.home.homeuser.score.adapter;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.score.bean.ScoreTaskInfoBean;
import com.bellanor.iptv.home.homeuser.score.listener.OnScoreClickListener;
import com.bellanor.iptv.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ScoreDailyTaskAdapter extends RecyclerView.Adapter {

    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_ITEM = 1;

    /**
     * When true, position 0 is rendered as the header; the header is not an extra row, so it shows
     * mData's first mission and getItemCount stays equal to the list size.
     */
    private final boolean needShowHeader;

    /**
     * Only the header reads it, for the received and total points text; null until setData runs.
     */
    private ScoreTaskInfoBean.DailyTaskBean mDailyTaskBean;
    /**
     * Replaced wholesale by setData; empty at start, so nothing is bound before data arrives.
     */
    private List<ScoreTaskInfoBean.DailyTaskBean.PointMissionListBean> mData = new ArrayList<>();
    /**
     * Set by setData; both click handlers call it directly, so setData must run before any button
     * can be pressed.
     */
    private OnScoreClickListener mOnScoreClickListener;

    public ScoreDailyTaskAdapter(boolean needShowHead) {
        this.needShowHeader = needShowHead;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The type comes from getItemViewType, so the header layout is inflated only for position
        // 0 when needShowHeader is set.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.score_home_daily_task_recycler_view_item, parent, false);
            viewHolder = new ScoreInfoViewHolder(view);
        } else {
            //添加头部
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.score_home_daily_task_recycler_view_header, parent, false);
            viewHolder = new ScoreHeaderViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every position, including 0, is a plain row.
        if (needShowHeader && position == 0) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_ITEM;
    }


    /**
     * Clears a loading state the listener may have left on a recycled holder's button: hides the
     * spinner and re-enables the button; the status styling that follows may disable it again.
     */
    private void cancelButtonLoadingAnim(TextView button, ImageView progressBar) {
        if (button != null && progressBar != null) {
            progressBar.setVisibility(View.GONE);
            button.setEnabled(true);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Returns early on an empty list so mData.get cannot run out of range.
        if (mData.size() == 0) {
            return;
        }
        // Header and rows both index mData directly, because the header takes position 0 rather
        // than shifting the list.
        final ScoreTaskInfoBean.DailyTaskBean.PointMissionListBean mPointMissionListBean = mData.get(position);

        if (holder.getItemViewType() == VIEW_TYPE_ITEM) {
            ScoreInfoViewHolder mViewHolder = (ScoreInfoViewHolder) holder;
            cancelButtonLoadingAnim(mViewHolder.taskReceiveBtn, mViewHolder.taskProgressBar);

            mViewHolder.taskNameTv.setText(mPointMissionListBean.getBizName());

            //设置积分
            if (mPointMissionListBean.equals("1")) {
                mViewHolder.scoreCountTv.setText(String.format(WiseTVClientApp.getInstance().getString(R.string.score_wisetv_coin), mPointMissionListBean.getPoint()));
                mViewHolder.scoreCountTv.setVisibility(View.VISIBLE);
            }else {
                mViewHolder.scoreCountTv.setText(String.format(WiseTVClientApp.getInstance().getString(R.string.score_wisetv_coin), mPointMissionListBean.getPoint()));

                mViewHolder.scoreCountTv.setVisibility(View.VISIBLE);
            }
            // A zero total hides the progress line; otherwise the format string receives the
            // finished and total counts, e.g. 2 and 5.
            if (mPointMissionListBean.getTotalTimes() != 0) {
                mViewHolder.progressTv.setVisibility(View.VISIBLE);

                String mScoreStr = String.format(WiseTVClientApp.getInstance().getString(R.string.score_task_completed_progress), mPointMissionListBean.getFinishedTimes(), mPointMissionListBean.getTotalTimes());

                SpannableString spannableString = new SpannableString(mScoreStr);

                mViewHolder.progressTv.setText(spannableString);
            } else {
                mViewHolder.progressTv.setVisibility(View.GONE);
            }

            // Status codes: "0" to-complete, "1" to-receive, any other value completed and
            // disabled. getButtonStatus must not return null, as equals is called on it.
            if (mPointMissionListBean.getButtonStatus().equals("0")) {

                //未完成
                mViewHolder.taskReceiveBtn.setText(WiseTVClientApp.getInstance().getString(R.string.score_task_to_completed));
                mViewHolder.taskReceiveBtn.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.text_about_origin));
                mViewHolder.taskReceiveBtn.setBackground(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.round_bg_unreceived_score));
                mViewHolder.taskReceiveBtn.setEnabled(true);
            } else if(mPointMissionListBean.getButtonStatus().equals("1")) {
                //待领取
                mViewHolder.taskReceiveBtn.setText(WiseTVClientApp.getInstance().getString(R.string.score_task_to_receive));
                mViewHolder.taskReceiveBtn.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), com.cyvenor.ssp.R.color.white));
                mViewHolder.taskReceiveBtn.setBackground(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.round_bg_sign_in));
                mViewHolder.taskReceiveBtn.setEnabled(true);
            } else {
                //已完成
                mViewHolder.taskReceiveBtn.setText(WiseTVClientApp.getInstance().getString(R.string.score_task_has_completed));
                mViewHolder.taskReceiveBtn.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.score_grey));
                mViewHolder.taskReceiveBtn.setBackground(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.round_bg_score_light_gray));
                // Completed tasks get a disabled button, so no click reaches the listener.
                mViewHolder.taskReceiveBtn.setEnabled(false);
            }

            // Set again on every bind so the click uses the bean of the row this recycled holder
            // currently shows.
            mViewHolder.taskReceiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With no pending receipts the single task point is sent; otherwise point
                    // times pending count, e.g. 10 points and 3 pending send "30".
                    if (mPointMissionListBean.getToReceiveTimes() == 0) {

                        mOnScoreClickListener.onStatusBtnClick(mViewHolder.taskReceiveBtn,
                                mViewHolder.taskProgressBar,
                                mPointMissionListBean.getBizType(),
                                mPointMissionListBean.getButtonStatus(),
                                String.valueOf(mPointMissionListBean.getPoint()));
                    } else {

                        mOnScoreClickListener.onStatusBtnClick(mViewHolder.taskReceiveBtn,
                                mViewHolder.taskProgressBar,
                                mPointMissionListBean.getBizType(),
                                mPointMissionListBean.getButtonStatus(),
                                String.valueOf(mPointMissionListBean.getPoint() * mPointMissionListBean.getToReceiveTimes()));
                    }
                }
            });

            // Read from mData at the same position, so it is the same bean as
            // mPointMissionListBean.
            String iconUrl = mData.get(position).getPic();

            // Loads when the view has no tag, or when the URL is non-empty and differs from the
            // tag; an empty URL on a tagged view keeps the old image.
            if (mViewHolder.taskIconIv.getTag() == null || (!StringUtils.isEmpty(iconUrl) && !mViewHolder.taskIconIv.getTag().equals(iconUrl))) {
                // The icon goes through the shared HomeConfig image loader with its live message
                // head-image options.
                HomeConfig.getInstance().getImageLoader().displayImage(
                        iconUrl, mViewHolder.taskIconIv, HomeConfig.getInstance().getmLiveMessageHeadImageOptions());
            }


        } else {
            ScoreHeaderViewHolder scoreHeaderViewHolder = (ScoreHeaderViewHolder) holder;

            // Passes the first mission's unit, start minutes and stage list to the nested stage
            // adapter, which then redraws its own row.
            scoreHeaderViewHolder.adapter.setData(mPointMissionListBean.getUnit(), mPointMissionListBean.getStartMins(), mPointMissionListBean.getFinishStatus());

            // Fills the line with points got and total points, each turned into a string first.
            if (mDailyTaskBean != null) {
                scoreHeaderViewHolder.taskCompletedTv.setText(String.format(
                        WiseTVClientApp.getInstance().getString(R.string.score_task_has_received), "" + mDailyTaskBean.getGotPoint(), "" + mDailyTaskBean.getTotalPoint()));
            }

            scoreHeaderViewHolder.taskNameTv.setText(mPointMissionListBean.getBizName());

            // Same reset as the rows, done before the status decides whether the button stays
            // enabled.
            cancelButtonLoadingAnim(scoreHeaderViewHolder.taskReceiveBtn, scoreHeaderViewHolder.taskProgressBar);

            // Same status mapping and styles as the plain rows.
            if (mPointMissionListBean.getButtonStatus().equals("0")) {
                //未完成
                scoreHeaderViewHolder.taskReceiveBtn.setText(WiseTVClientApp.getInstance().getString(R.string.score_task_to_completed));
                scoreHeaderViewHolder.taskReceiveBtn.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.text_about_origin));
                scoreHeaderViewHolder.taskReceiveBtn.setBackground(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.round_bg_unreceived_score));
                scoreHeaderViewHolder.taskReceiveBtn.setEnabled(true);
            } else if(mPointMissionListBean.getButtonStatus().equals("1")) {
                //待领取
                scoreHeaderViewHolder.taskReceiveBtn.setText(WiseTVClientApp.getInstance().getString(R.string.score_task_to_receive));
                scoreHeaderViewHolder.taskReceiveBtn.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), com.cyvenor.ssp.R.color.white));
                scoreHeaderViewHolder.taskReceiveBtn.setBackground(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.round_bg_sign_in));
                scoreHeaderViewHolder.taskReceiveBtn.setEnabled(true);
            } else {
                //已完成
                scoreHeaderViewHolder.taskReceiveBtn.setText(WiseTVClientApp.getInstance().getString(R.string.score_task_has_completed));
                scoreHeaderViewHolder.taskReceiveBtn.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.score_grey));
                scoreHeaderViewHolder.taskReceiveBtn.setBackground(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.round_bg_score_light_gray));
                scoreHeaderViewHolder.taskReceiveBtn.setEnabled(false);
            }

            scoreHeaderViewHolder.taskReceiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The claimable total is summed at click time, not bind time, over stages
                    // whose status is "1"; e.g. stages worth 5, 10 and 20 with statuses "2", "1",
                    // "1" send "30".
                    int mSocre = 0;

                    //可领取的积分
                    for (int i = 0; i < mPointMissionListBean.getFinishStatus().size(); i++) {

                        if (mPointMissionListBean.getFinishStatus().get(i).getStatus().equals("1")) {
                            mSocre = mSocre + mPointMissionListBean.getFinishStatus().get(i).getPoint();
                        }
                    }

                    mOnScoreClickListener.onStatusBtnClick(scoreHeaderViewHolder.taskReceiveBtn,
                            scoreHeaderViewHolder.taskProgressBar,
                            mPointMissionListBean.getBizType(),
                            mPointMissionListBean.getButtonStatus(),
                            String.valueOf(mSocre));
                }
            });

            // Same image reload rule as the rows.
            String iconUrl = mPointMissionListBean.getPic();

            if (scoreHeaderViewHolder.taskIconIv.getTag() == null || (!StringUtils.isEmpty(iconUrl) && !scoreHeaderViewHolder.taskIconIv.getTag().equals(iconUrl))) {
                HomeConfig.getInstance().getImageLoader().displayImage(
                        iconUrl, scoreHeaderViewHolder.taskIconIv, HomeConfig.getInstance().getmLiveMessageHeadImageOptions());
            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts missions only; the header is one of them, not an extra row.
        return mData.size();
    }

    /**
     * Stores the listener and the bean's mission list by reference, then redraws all rows; the
     * bean must not be null, since getPointMissionList is called on it.
     */
    public void setData(OnScoreClickListener mOnScoreClickListener, final ScoreTaskInfoBean.DailyTaskBean mDailyTaskBean) {
        this.mDailyTaskBean = mDailyTaskBean;
        this.mData = mDailyTaskBean.getPointMissionList();
        this.mOnScoreClickListener = mOnScoreClickListener;
        notifyDataSetChanged();
    }

    /**
     * Header card holder; its nested stage list and adapter are created once per holder and
     * refilled on each bind through setData.
     */
    private class ScoreHeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView taskNameTv;
        private final TextView taskCompletedTv;
        private final TextView taskReceiveBtn;
        private final ImageView taskIconIv;
        private final RecyclerView dailyTaskMissionRecyclerView;
        private final ScoreDailyTaskMissionAdapter adapter;
        private final ImageView taskProgressBar;

        ScoreHeaderViewHolder(View itemView) {
            super(itemView);
            dailyTaskMissionRecyclerView = itemView.findViewById(R.id.score_daily_header_task_mission_list_view);

            // Lays the stages out horizontally, using the app's main activity as the context.
            LinearLayoutManager layoutManager = new LinearLayoutManager(WiseTVClientApp.getInstance().getMainActivity());

            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            dailyTaskMissionRecyclerView.setLayoutManager(layoutManager);

            adapter = new ScoreDailyTaskMissionAdapter();

            dailyTaskMissionRecyclerView.setAdapter(adapter);

            taskReceiveBtn = itemView.findViewById(R.id.score_daily_header_task_receive_btn);

            taskCompletedTv = itemView.findViewById(R.id.score_daily_task_completed_tv);

            taskNameTv = itemView.findViewById(R.id.score_daily_header_task_name_tv);

            taskIconIv = itemView.findViewById(R.id.score_daily_header_task_icon);

            taskProgressBar = itemView.findViewById(R.id.score_daily_header_receive_ProgressBar);
        }
    }

    /**
     * Holder for a plain task row; views are looked up once here and reused on every bind.
     */
    public class ScoreInfoViewHolder extends RecyclerView.ViewHolder {

        private final ImageView taskIconIv;
        private final TextView taskNameTv;
        private final TextView scoreCountTv;
        private final TextView progressTv;
        /**
         * This button and taskProgressBar are handed to the listener on click, together with type,
         * status and points.
         */
        private final TextView taskReceiveBtn;
        private final ImageView desIv;
        private final ImageView taskProgressBar;

        ScoreInfoViewHolder(View itemView) {
            super(itemView);

            taskIconIv = itemView.findViewById(R.id.score_daily_task_icon);

            desIv = itemView.findViewById(R.id.score_home_sign_in_des_iv);

            taskNameTv = itemView.findViewById(R.id.score_home_daily_task_name_tv);

            scoreCountTv = itemView.findViewById(R.id.score_home_daily_task_score_count_tv);

            progressTv = itemView.findViewById(R.id.score_home_progress_tv);

            taskReceiveBtn = itemView.findViewById(R.id.score_task_receive_btn);

            taskProgressBar = itemView.findViewById(R.id.score_task_receive_ProgressBar);
        }
    }

}
