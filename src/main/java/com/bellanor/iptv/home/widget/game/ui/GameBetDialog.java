/*
 * Shows a bet sheet for one survey item: a three-column grid of amounts, the user's balance and
 * earlier answer, and cancel and commit buttons. Opening the sheet resets the choice to -1,
 * disables commit, starts the spinner and calls GameRequestTask.queryUserGameValues. A successful
 * reply fills the grid, preselects the first amount, enables commit and hides the spinner. Commit
 * sends the current choice through GameRequestTask.addUserSurveyInfo and closes the sheet at once,
 * so the outcome arrives later as a toast and, on success or a status change, through
 * OnCompletionBtnClickListener. Dialog, button, spinner and choice are static, so only one sheet
 * is tracked at a time.
 */
package com.bellanor.iptv.home.widget.game.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.widget.MarginDecoration;
import com.bellanor.iptv.home.widget.game.adapter.OnlineGameBetAdapter;
import com.bellanor.iptv.home.widget.game.bean.GameBetBean;
import com.bellanor.iptv.home.widget.game.task.GameRequestTask;
import com.bellanor.iptv.uiwidget.AVLoadingIndicatorView;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.viewUtils.ScreenUtil;

/**
 * 调查竞猜投注界面
 */
public class GameBetDialog {

    /**
     * Each showSheet call replaces this field, and dismissSheet acts only on the latest dialog.
     */
    private static Dialog dlg = null;
    private static Button commitBtn;
    /**
     * -1 means no amount is chosen; GameRequestTask.addUserSurveyInfo sends nothing for -1.
     */
    private static int videoSurveyItemValue = -1;

    /**
     * 显示投注界面
     */
    public static void showSheet(final Context context
            , final String videoSurveyId
            , final String videoSurveyItemId
            , final String gameId
            , String title
            , String userChoice
            , final OnCompletionBtnClickListener mOnCompletionBtnClickListener) {
        dlg = new Dialog(context, R.style.online_game_bet_dialog);
        // Reset on every open so that a choice from an earlier sheet does not carry over.
        videoSurveyItemValue = -1;
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.online_game_bet_dialog, null);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.online_game_bet_recyclerView);

        final TextView titleTV = view.findViewById(R.id.online_game_bet_title_tv);
        final TextView myAnswerTV = view.findViewById(R.id.online_game_bet_my_answer_tv);
        final TextView balanceTV = view.findViewById(R.id.online_game_bet_balance_tv);
        // The spinner stays visible until the values query succeeds; nothing hides it on failure.
        onlineGameProgress = view.findViewById(R.id.online_game_bet_my_answer_progress);
        onlineGameProgress.smoothToShow();
        //设置标题
        titleTV.setText(title);
        //设置用户的回答
        myAnswerTV.setText(String.format(WiseTVClientApp.getInstance().getMainActivity().getString(R.string.online_chat_room_game_survey_values_user_choice), userChoice));
        //关闭按钮
        final Button cancelBtn = (Button) view.findViewById(R.id.online_game_bet_cancel_btn);

        //设置列表间距和布局
        recyclerView.addItemDecoration(new MarginDecoration(10));
        recyclerView.setHasFixedSize(true);
        // Three columns, so six amounts fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(WiseTVClientApp.getInstance().getMainActivity(), 3));

        final OnlineGameBetAdapter adapter = new OnlineGameBetAdapter();
        recyclerView.setAdapter(adapter);

        //设置adapter中 item监听
        adapter.setOnItemClickListener(new OnlineGameBetAdapter.OnItemClickListener() {
            // Stores the clicked position as the current choice and rebinds every row.
            @Override
            public void onItemClick(int position) {
                //设置 当前点击
                videoSurveyItemValue = position;
                //通知adapter更新数据
                adapter.notifyDataSetChanged();
            }
        });

        // On failure, or when there is no token, the grid stays empty and commit stays gray and
        // disabled.
        queryUserGameValues(videoSurveyId, videoSurveyItemId, gameId, adapter, balanceTV);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });

        commitBtn = (Button) view.findViewById(R.id.online_game_bet_commit_btn);
        // Commit starts gray and disabled; only a successful values reply turns it blue and
        // enables it.
        commitBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.round_bg_online_game_gray));
        commitBtn.setEnabled(false);
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上传保存投注
                addUserSurveyInfo(videoSurveyId, videoSurveyItemId, gameId, videoSurveyItemValue, mOnCompletionBtnClickListener);
                //投注后关闭弹窗
                dismissSheet();
            }
        });
        // Four fifths of the screen width, for example 864 px on a 1080 px screen; the height is
        // MATCH_PARENT.
        int width = ScreenUtil.getScreenWidth() * 4 / 5;
        view.setMinimumWidth(width);
        // Tapping outside closes the sheet without sending a bet.
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        if (dlg != null && !dlg.isShowing()) {
            dlg.show();
        }
    }

    private static AVLoadingIndicatorView onlineGameProgress;

    /**
     * 请求投注数额及用户余额
     */
    private static void queryUserGameValues(String videoSurveyId, String videoSurveyItemId, String gameId, final OnlineGameBetAdapter adapter, final TextView balanceTV) {
        //联网请求数据
        new GameRequestTask().queryUserGameValues(videoSurveyId, videoSurveyItemId, gameId, new GameRequestTask.GameRequestCallback<GameBetBean>() {
            @Override
            public void onResultSuccess(GameBetBean bean) {
                // Commit is enabled even when the list is empty; the choice then stays -1 and
                // pressing commit sends nothing.
                commitBtn.setEnabled(true);
                commitBtn.setBackground(ContextCompat.getDrawable(WiseTVClientApp.getInstance(), R.drawable.round_bg_online_game_blue));
                onlineGameProgress.setVisibility(View.GONE);
                if (bean.getVideoSurveyItemValues().length > 0) {
                    //默认选择第一个数额
                    videoSurveyItemValue = bean.getVideoSurveyItemValues()[0];
                    adapter.setData(bean.getVideoSurveyItemValues());
                }
                balanceTV.setText(String.format(WiseTVClientApp.getInstance().getMainActivity().getString(R.string.online_chat_room_game_survey_values_user_balance), bean.getUserPoint()));
            }

            // Failure and status-change replies are ignored here.
            @Override
            public void onResultFailed() {

            }

            @Override
            public void onResultStatusChanged() {

            }
        });
    }

    /**
     * 投注。
     */
    private static void addUserSurveyInfo(String videoSurveyId, String videoSurveyItemId, String gameId, int videoSurveyItemValue
            , final OnCompletionBtnClickListener mOnCompletionBtnClickListener) {
        //联网请求数据
        new GameRequestTask().addUserSurveyInfo(videoSurveyId, videoSurveyItemId, gameId, videoSurveyItemValue, new GameRequestTask.GameRequestCallback<String>() {
            // The listener runs first, then the success toast.
            @Override
            public void onResultSuccess(String s) {
                //投注成功回调
                mOnCompletionBtnClickListener.onCompletionBtnClick();
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.game_add_survey_success));
            }

            @Override
            public void onResultFailed() {
                // This toast can follow one that GameRequestTask already showed for the same reply
                // code.
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.game_add_survey_failed));
            }

            // Only the listener runs, because GameRequestTask has already shown a toast for code
            // "10010".
            @Override
            public void onResultStatusChanged() {
                //回调处理
                mOnCompletionBtnClickListener.onCompletionBtnClick();
            }
        });
    }

    /**
     * 关闭投注弹窗
     */
    public static boolean dismissSheet() {
        // Returns false when it closed a dialog that was showing, and true when there was nothing
        // to close.
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
            return false;
        }
        return true;
    }

    public interface OnCompletionBtnClickListener {
        void onCompletionBtnClick();
    }

}
