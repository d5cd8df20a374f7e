/*
 * Drives the score home screen as a fixed list of three rows: a sign-in row, a daily-task row and
 * a new-task row, each with its own layout and holder. setData stores a single ScoreTaskInfoBean
 * and redraws, and while that bean is null the list has no rows and binding does nothing. The two
 * task rows each hold a nested vertical RecyclerView, and their adapters receive the current
 * listener and the bean's task list at bind time. So a listener set after binding reaches those
 * nested adapters only on the next bind, while the sign-in button reads the field when it is
 * clicked.
 */
package com.bellanor.iptv.home.homeuser.score.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.score.bean.ScoreTaskInfoBean;
import com.bellanor.iptv.home.homeuser.score.listener.OnScoreClickListener;

public class ScoreHomeListAdapter extends RecyclerView.Adapter {

    /**
     * One bean feeds all three rows; null makes getItemCount return 0 and onBindViewHolder return
     * at once.
     */
    private ScoreTaskInfoBean mScoreTaskInfoBean;
    private OnScoreClickListener mOnScoreClickListener;

    /*签到种类*/
    private final int VIEW_TYPE_SIGN_IN = 2;
    /*任务种类*/
    private final int VIEW_TYPE_DAILY_TASKS = 3;
    /*新手任务种类*/
    private final int VIEW_TYPE_NEW_TASKS = 4;

    /**
     * Inflates the layout that matches the type from getItemViewType: 2 is sign-in, 3 is daily
     * tasks and 4 is new tasks.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_SIGN_IN:
                // view is declared in the first case and reassigned in the later ones, since all
                // cases of a Java switch share one scope.
                View view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.score_home_sign_in_item, parent, false);
                holder = new ScoreSignInViewHolder(view);
                break;
            case VIEW_TYPE_DAILY_TASKS:
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.score_home_daily_task_item, parent, false);
                holder = new ScoreDailyTaskViewHolder(view);
                break;
            case VIEW_TYPE_NEW_TASKS:
                view = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.score_home_new_task_item, parent, false);
                holder = new ScoreNewTaskViewHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Dispatches on the holder's view type rather than the position, so each cast below relies on
     * onCreateViewHolder having paired that type with that holder class.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (mScoreTaskInfoBean == null) {
            return;
        }
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_SIGN_IN:
                ScoreSignInViewHolder scoreSignInViewHolder = (ScoreSignInViewHolder) holder;
                /*签到*/
                if (TextUtils.equals(mScoreTaskInfoBean.getIsSignIn(), "0")) {
                    // Only an exact "0" takes this branch; any other value, including null, goes
                    // to the else branch, which shows the sign-in day count and the
                    // CreditPointMorn value, each concatenated with "" so it is passed to the
                    // format as a String.
                    scoreSignInViewHolder.signInDayTv.setText(WiseTVClientApp.getInstance().getString(R.string.score_not_sign_in_day));
                    scoreSignInViewHolder.signInMonDayTv.setText(String.format(WiseTVClientApp.getInstance().getString(R.string.score_not_sign_in_mon_day), mScoreTaskInfoBean.getCreditPoint()));
                } else {
                    /*签到天数*/
                    scoreSignInViewHolder.signInDayTv.setText(String.format(WiseTVClientApp.getInstance().getString(R.string.score_sign_in_day), mScoreTaskInfoBean.getSignInDays() + ""));
                    /*积分*/
                    scoreSignInViewHolder.signInMonDayTv.setText(String.format(WiseTVClientApp.getInstance().getString(R.string.score_sign_in_mon_day), mScoreTaskInfoBean.getCreditPointMorn() + ""));
                }
                /*是否签到*/
                if (TextUtils.equals(mScoreTaskInfoBean.getIsSignIn(), "1")) {
                    // This check tests "1", not "0", so a value such as "2" shows the signed-in
                    // texts above but still gets the enabled sign-in button below.
                    scoreSignInViewHolder.signInBtn.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.score_grey));
                    scoreSignInViewHolder.signInBtn.setBackground(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.round_bg_score_light_gray));
                    scoreSignInViewHolder.signInBtn.setText(WiseTVClientApp.getInstance().getString(R.string.score_has_sign_in));
                    scoreSignInViewHolder.signInBtn.setEnabled(false);
                } else {
                    scoreSignInViewHolder.signInBtn.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), com.cyvenor.ssp.R.color.white));
                    scoreSignInViewHolder.signInBtn.setBackground(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.round_bg_sign_in));
                    scoreSignInViewHolder.signInBtn.setText(WiseTVClientApp.getInstance().getString(R.string.score_not_sign_in));
                    scoreSignInViewHolder.signInBtn.setEnabled(true);
                    // A new click listener is set on each bind; it reads mOnScoreClickListener
                    // when clicked and passes the row's button and progress image to
                    // onSignInBtnClick.
                    scoreSignInViewHolder.signInBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnScoreClickListener != null) {
                                mOnScoreClickListener.onSignInBtnClick(scoreSignInViewHolder.signInBtn, scoreSignInViewHolder.signInProgressBar);
                            }
                        }
                    });
                }
                break;
            case VIEW_TYPE_DAILY_TASKS:
                ScoreDailyTaskViewHolder scoreDailyTaskViewHolder = (ScoreDailyTaskViewHolder) holder;
                // Hands the current listener and the bean's daily task list to the nested adapter
                // on every bind.
                scoreDailyTaskViewHolder.adapter.setData(mOnScoreClickListener, mScoreTaskInfoBean.getDailyTask());
                break;
            case VIEW_TYPE_NEW_TASKS:
                ScoreNewTaskViewHolder scoreNewTaskViewHolder = (ScoreNewTaskViewHolder) holder;
                // getNewTask() must be non-null here, because its mission list is read directly.
                scoreNewTaskViewHolder.adapter.setData(mOnScoreClickListener, mScoreTaskInfoBean.getNewTask().getPointMissionList());
                break;
            default:
                break;
        }
    }

    /**
     * Whenever a bean is set, the count is 3, whatever the size of its task lists.
     */
    @Override
    public int getItemCount() {
        if (mScoreTaskInfoBean == null) {
            return 0;
        }
        return 3;
    }

    /**
     * Replaces the bean and redraws all rows; passing null empties the list.
     */
    public void setData(ScoreTaskInfoBean scoreTaskInfoBean) {
        this.mScoreTaskInfoBean = scoreTaskInfoBean;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw; the nested adapters pick up the new listener only when their rows are bound
     * again.
     */
    public void setOnScoreBtnClickListener(OnScoreClickListener onScoreClickListener) {
        this.mOnScoreClickListener = onScoreClickListener;
    }

    /**
     * Fixed map from position to type: 0 is sign-in, 1 is daily tasks and 2 is new tasks.
     */
    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return VIEW_TYPE_SIGN_IN;
            case 1:
                return VIEW_TYPE_DAILY_TASKS;
            case 2:
                return VIEW_TYPE_NEW_TASKS;
            default:
                break;
        }
        // Positions past 2 map to 0, but getItemCount never allows more than three rows.
        return 0;
    }

    private class ScoreSignInViewHolder extends RecyclerView.ViewHolder {
        private final TextView signInDayTv;
        private final TextView signInMonDayTv;
        private final TextView signInBtn;
        /**
         * An ImageView, not a ProgressBar, handed to the listener together with the button.
         */
        private final ImageView signInProgressBar;

        ScoreSignInViewHolder(View view) {
            super(view);
            signInDayTv = view.findViewById(R.id.score_home_sign_in_day_tv);
            signInMonDayTv = view.findViewById(R.id.score_home_sign_in_mon_day_tv);
            signInBtn = view.findViewById(R.id.score_home_sign_in_btn);
            signInProgressBar = view.findViewById(R.id.score_home_sign_in_ProgressBar);
        }
    }

    /**
     * The nested list and its adapter are built once per holder and reused across binds.
     */
    private class ScoreDailyTaskViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView dailyTaskRecyclerView;
        private ScoreDailyTaskAdapter adapter;

        ScoreDailyTaskViewHolder(View view) {
            super(view);
            dailyTaskRecyclerView = view.findViewById(R.id.score_home_daily_task_recycler_view);
            // The layout manager takes the main activity as its context, not the parent's context.
            LinearLayoutManager layoutManager = new LinearLayoutManager(WiseTVClientApp.getInstance().getMainActivity());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            dailyTaskRecyclerView.setLayoutManager(layoutManager);
            adapter = new ScoreDailyTaskAdapter(true);
            dailyTaskRecyclerView.setAdapter(adapter);
        }
    }

    private class ScoreNewTaskViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleTv;
        private RecyclerView newTaskRecyclerView;
        private ScoreNewTaskAdapter adapter;

        ScoreNewTaskViewHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.score_new_task_title_tv);
            newTaskRecyclerView = view.findViewById(R.id.score_new_task_recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(WiseTVClientApp.getInstance().getMainActivity());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            newTaskRecyclerView.setLayoutManager(layoutManager);
            // Built once here; onBindViewHolder only calls its setData.
            adapter = new ScoreNewTaskAdapter();
            newTaskRecyclerView.setAdapter(adapter);
        }
    }
}
