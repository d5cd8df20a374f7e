/*
 * Shows one match as a list: position 0 is a header with two teams, their support counts, a split
 * bar and a score, and each later row is one quiz question from the game's survey list.
 * setGameBean stores a GameBean, copies its survey entries into a local list and refreshes, then
 * onBindViewHolder reads both to fill the rows. Tapping a team's support icon goes through
 * addUserVoteInfo and a GameRequestTask request, and tapping an answer or the add button opens
 * GameBetDialog. Each finished vote or bet calls the OnDataChangeListener, which is called without
 * a null check and so has to be set before any click, so the owner can reload and call setGameBean
 * again.
 */
package com.bellanor.iptv.home.widget.game.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.widget.game.bean.GameBean;
import com.bellanor.iptv.home.widget.game.bean.GameStatusInfoBean;
import com.bellanor.iptv.home.widget.game.bean.GameSurveyBean;
import com.bellanor.iptv.home.widget.game.bean.GameSurveyItemBean;
import com.bellanor.iptv.home.widget.game.task.GameRequestTask;
import com.bellanor.iptv.home.widget.game.ui.GameBetDialog;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw RecyclerView.Adapter, so holders are cast by view type inside onBindViewHolder.
 */
public class OnlineGameAdapter extends RecyclerView.Adapter {
    private static final String TAG = "OnlineGameAdapter";
    /**
     * Latest bean given to setGameBean with a non-"0" status; it stays null until then, which
     * getItemCount checks before binding can reach it.
     */
    private GameBean mGameBean;
    /**
     * Local copy of the survey entries, indexed by adapter position minus one; it is emptied for a
     * status "0" bean, which makes getItemCount return 0.
     */
    private List<GameSurveyBean> mGameSurveyBeanList = new ArrayList<>();
    /**
     * Receives every vote and bet completion, including failed votes, so the owner can refetch the
     * game.
     */
    private OnDataChangeListener mOnDataChangeListener;

    /**
     * Only position 0 uses this type, as getItemViewType decides; every other position is a
     * question row.
     */
    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_INFO = 1;

    //是否支持了
    private boolean isSupported = false;

    /**
     * Inflates the header layout for type 0 and the question layout for anything else, so an
     * unknown type falls back to a question row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.online_chat_room_game_header_item, parent, false));
        } else {
            return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.online_chat_room_game_info_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int adapterPosition) {
        // Shifts past the header so adapter position 1 reads list index 0; the header branch never
        // uses this value.
        final int position = adapterPosition - 1;
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_HEADER:
                final HeaderViewHolder mHeaderViewHolder = (HeaderViewHolder) holder;
                // Without game info the header views are left as they were, including values from
                // a recycled holder.
                if (mGameBean.getGameInfo() == null || mGameBean.getGameInfo().getInfo() == null) {
                    return;
                }
                final List<GameStatusInfoBean> mGameStatusList = mGameBean.getGameInfo().getInfo();
                // Both sides read fixed indexes 0 and 1 below, so fewer than two teams skips the
                // header; with more than two, every team after the first overwrites the right side
                // and the last one wins.
                if (mGameStatusList.size() < 2) {
                    return;
                }
                // The listener keeps the team list from this bind, so a tap after a new
                // setGameBean without a rebind still uses the old team ids.
                mHeaderViewHolder.leftPraiseIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status is re-read from the current bean at tap time; "3" rejects the
                        // vote with a toast and sends no request.
                        if (mGameBean.getGameInfo().getStatus().equals("3")) {
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.online_chat_room_game_cant_support));
                            return;
                        }

                        // Only one support per bind cycle is allowed; the flag is set by the bind
                        // loop or a successful vote and cleared only in setGameBean.
                        if (isSupported) {
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.online_chat_room_game_has_supported));
                            return;
                        }

                        // Left icon votes for team index 0, and the flag tells addUserVoteInfo
                        // which icon to disable and restyle.
                        addUserVoteInfo(mGameStatusList.get(0).getTeamId(), mGameBean.getGameInfo().getGameId(), mHeaderViewHolder, true);
                    }
                });
                mHeaderViewHolder.rightPraiseIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mGameBean.getGameInfo().getStatus().equals("3")) {
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.online_chat_room_game_cant_support));
                            return;
                        }
                        if (isSupported) {
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.online_chat_room_game_has_supported));
                            return;
                        }

                        addUserVoteInfo(mGameStatusList.get(1).getTeamId(), mGameBean.getGameInfo().getGameId(), mHeaderViewHolder, false);
                    }
                });

                // Index 0 fills the left side and every other index fills the right; matching
                // supportTeamId picks the checked icon and highlight colour, otherwise the default
                // icon and grey text.
                for (int i = 0; i < mGameStatusList.size(); i++) {
                    GameStatusInfoBean gameStatusInfoBean = mGameStatusList.get(i);

                    if (i == 0) {
                        mHeaderViewHolder.leftNameTv.setText(gameStatusInfoBean.getTeamName());
                        mHeaderViewHolder.leftPraiseCountTv.setText(String.valueOf(gameStatusInfoBean.getSupportCount()));
                        HomeConfig.getInstance().getImageLoader().displayImage(gameStatusInfoBean.getTeamImg(), mHeaderViewHolder.leftFlagIv, HomeConfig.getInstance().getNonPicLoadImageOptions());

                        if (gameStatusInfoBean.getTeamId().equals(mGameBean.getGameInfo().getSupportTeamId())) {
                            mHeaderViewHolder.leftPraiseIv.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.online_game_checked_left_praise_icon));
                            mHeaderViewHolder.leftPraiseCountTv.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.online_game_blue_color));
                            // Setting the flag here blocks further taps once the server reports
                            // this user already backs a team, even after a restart.
                            isSupported = true;
                        } else {
                            mHeaderViewHolder.leftPraiseIv.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.online_game_default_left_praise_icon));
                            mHeaderViewHolder.leftPraiseCountTv.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.paike_font_gray_re_color));
                        }
                    } else {
                        mHeaderViewHolder.rightNameTv.setText(gameStatusInfoBean.getTeamName());
                        mHeaderViewHolder.rightPraiseCountTv.setText(String.valueOf(gameStatusInfoBean.getSupportCount()));
                        HomeConfig.getInstance().getImageLoader().displayImage(gameStatusInfoBean.getTeamImg(), mHeaderViewHolder.rightFlagIv, HomeConfig.getInstance().getNonPicLoadImageOptions());

                        if (gameStatusInfoBean.getTeamId().equals(mGameBean.getGameInfo().getSupportTeamId())) {
                            mHeaderViewHolder.rightPraiseIv.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.online_game_checked_right_praise_icon));
                            mHeaderViewHolder.rightPraiseCountTv.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_actionbar_color));
                            isSupported = true;
                        } else {
                            mHeaderViewHolder.rightPraiseIv.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.online_game_default_right_praise_icon));
                            mHeaderViewHolder.rightPraiseCountTv.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.paike_font_gray_re_color));
                        }
                    }
                }

                // Bar compares left support against both teams; for left 30 and right 10 the total
                // is 40, max becomes 40 and progress 30, so three quarters of the bar fills from
                // the left side.
                int total = mGameStatusList.get(0).getSupportCount() + mGameBean.getGameInfo().getInfo().get(1).getSupportCount();
                // A zero total would give a max of 0, so the bar is hidden instead of showing an
                // empty or full bar.
                if (total == 0) {
                    mHeaderViewHolder.praiseProgressBar.setVisibility(View.GONE);
                } else {
                    mHeaderViewHolder.praiseProgressBar.setVisibility(View.VISIBLE);
                    mHeaderViewHolder.praiseProgressBar.setMax(total);
                    mHeaderViewHolder.praiseProgressBar.setProgress(mGameStatusList.get(0).getSupportCount());
                }

                // Same status "3" that blocks voting shows the score as left then right, for
                // example scores 2 and 1 give "2:1".
                if (mGameBean.getGameInfo().getStatus().equals("3")) {
                    mHeaderViewHolder.scoreTv.setVisibility(View.VISIBLE);
                    mHeaderViewHolder.scoreTv.setText(mGameStatusList.get(0).getScore() + ":" + mGameBean.getGameInfo().getInfo().get(1).getScore());
                } else {
                    mHeaderViewHolder.scoreTv.setVisibility(View.GONE);
                }
                break;
            case VIEW_TYPE_INFO:
                // Same guard as the header; without game info the row keeps its previous contents.
                if (mGameBean.getGameInfo() == null || mGameBean.getGameInfo().getInfo() == null) {
                    return;
                }
                final InfoViewHolder infoViewHolder = (InfoViewHolder) holder;

                // Guards the get(position) calls below when the local list has been emptied.
                if (mGameSurveyBeanList.size() == 0) {
                    return;
                }

                // Survey status selects one of three layouts; any other value leaves the row's
                // views as they were.
                if (mGameBean.getSurveyInfo().getStatus().equals("1")) {  //竞猜中
                    // A value that is neither "1" nor "0" updates only the question text below,
                    // leaving answers, button and result from a previous bind.
                    if (mGameSurveyBeanList.get(position).getIsUserChoose().equals("1")) {
                        //已选过当前竞猜项
                        infoViewHolder.answersRecyclerView.setVisibility(View.GONE);
                        infoViewHolder.addBtn.setVisibility(View.VISIBLE);
                        // Add button reopens the bet dialog preset with the choice already made,
                        // so the user can only add to that same answer.
                        infoViewHolder.addBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //允许追加竞猜
                                GameBetDialog.showSheet(WiseTVClientApp.getInstance().getMainActivity(), mGameSurveyBeanList.get(position).getVideoSurveyId(), mGameSurveyBeanList.get(position).getUserChoiceId(), mGameBean.getGameInfo().getGameId(), mGameSurveyBeanList.get(position).getVideoSurveyTitle(), mGameSurveyBeanList.get(position).getUserChoice(), new GameBetDialog.OnCompletionBtnClickListener() {
                                    @Override
                                    public void onCompletionBtnClick() {
                                        mOnDataChangeListener.onDataChange();
                                    }
                                });
                            }
                        });
                        // Format arguments go in this order: user choice, user cost, join count,
                        // nick, cost point; the string resource must expect the same order and
                        // types.
                        infoViewHolder.resultTv.setText(String.format(WiseTVClientApp.getInstance().getString(R.string.online_chat_room_game_survey_bet_begin_selected), mGameSurveyBeanList.get(position).getUserChoice(), mGameSurveyBeanList.get(position).getUserCost(), mGameSurveyBeanList.get(position).getJoinCount(), mGameSurveyBeanList.get(position).getNick(), mGameSurveyBeanList.get(position).getCostPoint()));
                    } else if (mGameSurveyBeanList.get(position).getIsUserChoose().equals("0")) {
                        //未选
                        infoViewHolder.answersRecyclerView.setVisibility(View.VISIBLE);
                        infoViewHolder.addBtn.setVisibility(View.GONE);
                        // The nested adapter is reused by recycled holders, so data and listener
                        // are reset on every bind rather than once in the holder.
                        infoViewHolder.answersAdapter.setData(mGameSurveyBeanList.get(position).getVideoSurveyItem());
                        // Picking an answer opens the bet dialog for that item's id and title; the
                        // bet itself is placed by the dialog, not by this adapter.
                        infoViewHolder.answersAdapter.setOnItemClickListener(new OnlineGameSurveyAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(GameSurveyItemBean gameSurveyItemBean) {
                                //竞猜
                                GameBetDialog.showSheet(WiseTVClientApp.getInstance().getMainActivity(), mGameSurveyBeanList.get(position).getVideoSurveyId(), gameSurveyItemBean.getVideoSurveyItemId(), mGameBean.getGameInfo().getGameId(), mGameSurveyBeanList.get(position).getVideoSurveyTitle(), gameSurveyItemBean.getVideoSurveyItemTitle(), new GameBetDialog.OnCompletionBtnClickListener() {
                                    @Override
                                    public void onCompletionBtnClick() {
                                        mOnDataChangeListener.onDataChange();
                                    }
                                });
                            }
                        });
                        // Unselected form takes only join count, nick and cost point, in that
                        // order.
                        infoViewHolder.resultTv.setText(String.format(WiseTVClientApp.getInstance().getString(R.string.online_chat_room_game_survey_bet_begin), mGameSurveyBeanList.get(position).getJoinCount(), mGameSurveyBeanList.get(position).getNick(), mGameSurveyBeanList.get(position).getCostPoint()));
                    }
                    infoViewHolder.questionTv.setText(mGameSurveyBeanList.get(position).getVideoSurveyTitle());
                } else if (mGameBean.getSurveyInfo().getStatus().equals("2")) {
                    //竞猜截止，等待结果
                    infoViewHolder.answersRecyclerView.setVisibility(View.GONE);
                    infoViewHolder.addBtn.setVisibility(View.GONE);
                    infoViewHolder.questionTv.setText(mGameSurveyBeanList.get(position).getVideoSurveyTitle());
                    // Once betting is closed both inputs are hidden, and only the text changes
                    // depending on whether the user chose.
                    if (mGameSurveyBeanList.get(position).getIsUserChoose().equals("1")) {
                        infoViewHolder.resultTv.setText(String.format(WiseTVClientApp.getInstance().getString(R.string.online_chat_room_game_survey_bet_end_selected), mGameSurveyBeanList.get(position).getUserChoice(), mGameSurveyBeanList.get(position).getUserCost(), mGameSurveyBeanList.get(position).getJoinCount(), mGameSurveyBeanList.get(position).getNick(), mGameSurveyBeanList.get(position).getCostPoint()));
                    } else {
                        infoViewHolder.resultTv.setText(String.format(WiseTVClientApp.getInstance().getString(R.string.online_chat_room_game_survey_bet_end), mGameSurveyBeanList.get(position).getJoinCount(), mGameSurveyBeanList.get(position).getNick(), mGameSurveyBeanList.get(position).getCostPoint()));
                    }
                } else if (mGameBean.getSurveyInfo().getStatus().equals("3")) {
                    //竞猜结束，已开奖
                    infoViewHolder.answersRecyclerView.setVisibility(View.GONE);
                    infoViewHolder.addBtn.setVisibility(View.GONE);
                    infoViewHolder.questionTv.setText(mGameSurveyBeanList.get(position).getVideoSurveyTitle());
                    //result :竞猜结果 1对0错
                    if (mGameSurveyBeanList.get(position).getResult().equals("1")) {
                        infoViewHolder.resultTv.setText(String.format(WiseTVClientApp.getInstance().getString(R.string.online_chat_room_game_survey_result_selected_correct), mGameSurveyBeanList.get(position).getGotPoint(), mGameSurveyBeanList.get(position).getCount()));
                    } else if (mGameSurveyBeanList.get(position).getResult().equals("0")) {
                        infoViewHolder.resultTv.setText(String.format(WiseTVClientApp.getInstance().getString(R.string.online_chat_room_game_survey_result_selected_error), mGameSurveyBeanList.get(position).getGotPoint(), mGameSurveyBeanList.get(position).getCount()));
                    } else {
                        infoViewHolder.resultTv.setText(String.format(WiseTVClientApp.getInstance().getString(R.string.online_chat_room_game_survey_result_unselected), mGameSurveyBeanList.get(position).getCount()));
                    }
                }
                break;

        }
    }

    /**
     * 添加用户支持信息
     *
     * @param teamId           战队ID
     * @param gameId           比赛ID
     * @param mHeaderViewHolder UI
     */
    private void addUserVoteInfo(String teamId, String gameId, final HeaderViewHolder mHeaderViewHolder, final boolean isLeftTeam) {
        // Empty ids return before the icon is disabled, so no request is sent and the icon stays
        // clickable.
        if (StringUtils.isEmpty(gameId) || StringUtils.isEmpty(teamId)) {
            return;
        }

        // Only the tapped icon is disabled and greyed while the request runs; the other icon stays
        // clickable, and the isSupported check still lets it through until a reply arrives.
        if (isLeftTeam) {
            mHeaderViewHolder.leftPraiseIv.setEnabled(false);
            mHeaderViewHolder.leftPraiseIv.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.online_game_disable_left_praise_icon));
        } else {
            mHeaderViewHolder.rightPraiseIv.setEnabled(false);
            mHeaderViewHolder.rightPraiseIv.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.online_game_disable_right_praise_icon));
        }

        // A new task per vote; the callbacks write to the holder captured at tap time, which may
        // have been rebound to the same header by then.
        new GameRequestTask().addUserVoteInfo(teamId, gameId, new GameRequestTask.GameRequestCallback<String>() {
            @Override
            public void onResultSuccess(String result) {
                if (isLeftTeam) {
                    mHeaderViewHolder.leftPraiseIv.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.online_game_checked_left_praise_icon));
                    mHeaderViewHolder.leftPraiseCountTv.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.online_game_blue_color));
                } else {
                    mHeaderViewHolder.rightPraiseIv.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.online_game_checked_right_praise_icon));
                    mHeaderViewHolder.rightPraiseCountTv.setTextColor(ContextCompat.getColor(WiseTVClientApp.getInstance(), R.color.epg_actionbar_color));
                }
                // The listener is called before both icons are re-enabled and the flag is set, so
                // a refresh that runs synchronously is followed by these writes.
                mOnDataChangeListener.onDataChange();
                mHeaderViewHolder.leftPraiseIv.setEnabled(true);
                mHeaderViewHolder.rightPraiseIv.setEnabled(true);
                // Blocks further votes until the next setGameBean clears the flag.
                isSupported = true;
            }

            @Override
            public void onResultFailed() {
                if (isLeftTeam) {
                    mHeaderViewHolder.leftPraiseIv.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.online_game_default_left_praise_icon));
                } else {
                    mHeaderViewHolder.rightPraiseIv.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.online_game_default_right_praise_icon));
                }
                mHeaderViewHolder.leftPraiseIv.setEnabled(true);
                mHeaderViewHolder.rightPraiseIv.setEnabled(true);
                mOnDataChangeListener.onDataChange();
            }

            @Override
            public void onResultStatusChanged() {
                if (isLeftTeam) {
                    mHeaderViewHolder.leftPraiseIv.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.online_game_default_left_praise_icon));
                } else {
                    mHeaderViewHolder.rightPraiseIv.setImageDrawable(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.online_game_default_right_praise_icon));
                }
                mHeaderViewHolder.leftPraiseIv.setEnabled(true);
                mHeaderViewHolder.rightPraiseIv.setEnabled(true);
                mOnDataChangeListener.onDataChange();
            }
        });
    }


    @Override
    public int getItemCount() {
        // Zero rows until a bean with a survey list has been set and the local copy is non-empty;
        // otherwise the count is the survey count plus one header, for example 3 questions give 4
        // rows.
        if (mGameBean != null && mGameBean.getSurveyInfo() != null && mGameBean.getSurveyInfo().getVideoSurvey() != null && mGameSurveyBeanList.size() > 0) {
            return mGameBean.getSurveyInfo().getVideoSurvey().size() + 1;
        } else {
            return 0;
        }
    }

    /**
     * Has to be set before any vote or bet completes, since every callback calls it directly.
     */
    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.mOnDataChangeListener = onDataChangeListener;
    }

    public void setGameBean(GameBean gameBean) {
        // A status "0" bean only clears the list and does not replace mGameBean or reset
        // isSupported; the empty list alone makes getItemCount return 0.
        if (gameBean.getGameInfo().getStatus().equals("0")) {
            mGameSurveyBeanList.clear();
            notifyDataSetChanged();
            return;
        }

        // Reset before rebinding so the header loop can set it again from supportTeamId.
        isSupported = false;
        this.mGameBean = gameBean;
        mGameSurveyBeanList.clear();
        // A copy of the survey entries is kept, so later changes to the bean's list only show
        // after another setGameBean.
        mGameSurveyBeanList.addAll(gameBean.getSurveyInfo().getVideoSurvey());
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every question row shares one type.
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_INFO;
    }


    /**
     * Holds the ten header views, looked up once per inflated header layout.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final ImageView leftFlagIv;
        private final ImageView rightFlagIv;
        private final TextView leftNameTv;
        private final TextView rightNameTv;
        private final ImageView leftPraiseIv;
        private final ImageView rightPraiseIv;
        private final TextView leftPraiseCountTv;
        private final TextView rightPraiseCountTv;
        private final TextView scoreTv;
        private final ProgressBar praiseProgressBar;

        HeaderViewHolder(View view) {
            super(view);


            leftFlagIv = view.findViewById(R.id.online_game_header_left_flag_iv);
            rightFlagIv = view.findViewById(R.id.online_game_header_right_flag_iv);
            leftNameTv = view.findViewById(R.id.online_game_header_left_name);
            rightNameTv = view.findViewById(R.id.online_game_header_right_name);
            leftPraiseIv = view.findViewById(R.id.online_game_header_left_praise_iv);
            rightPraiseIv = view.findViewById(R.id.online_game_header_right_praise_iv);
            leftPraiseCountTv = view.findViewById(R.id.online_game_header_left_praise_count_tv);
            rightPraiseCountTv = view.findViewById(R.id.online_game_header_right_praise_count_tv);
            scoreTv = view.findViewById(R.id.online_game_header_score_tv);
            praiseProgressBar = view.findViewById(R.id.online_game_header_praise_ProgressBar);

        }
    }

    /**
     * Holds one question row; its horizontal answer list and nested adapter are created once here
     * and refilled on each bind.
     */
    private class InfoViewHolder extends RecyclerView.ViewHolder {
        private final TextView questionTv;
        private final TextView resultTv;
        RecyclerView answersRecyclerView;
        OnlineGameSurveyAdapter answersAdapter;
        Button addBtn;

        InfoViewHolder(@NonNull View view) {
            super(view);
            questionTv = view.findViewById(R.id.online_game_question_tv);
            resultTv = view.findViewById(R.id.online_game_result_tv);
            answersRecyclerView = view.findViewById(R.id.online_chat_room_game_answers_recycler_view);
            // The layout manager uses the application context and lays answers out horizontally.
            answersRecyclerView.setLayoutManager(new LinearLayoutManager(WiseTVClientApp.getInstance(), LinearLayoutManager.HORIZONTAL, false));
            answersAdapter = new OnlineGameSurveyAdapter();
            answersRecyclerView.setAdapter(answersAdapter);
            addBtn = view.findViewById(R.id.online_chat_room_game_answers_add_btn);
        }
    }

    /**
     * Called after any vote or bet completes, successful or not, so the owner can refetch and call
     * setGameBean.
     */
    public interface OnDataChangeListener {
        void onDataChange();
    }
}
