/*
 * Shows the user's game and guess results in a list under a title line, fetching them through
 * GameRequestTask and passing each result to an OnGetUserGameInfoListener. Child views are looked
 * up in onAttachedToWindow, so the panel's children must already be inflated when it attaches.
 * setGameStatusBean stores the request key, and pull-to-refresh and adapter data changes all rerun
 * the same query. A successful query updates the title, hands the game info (with its channel id)
 * to the listener and stops the spinner. It then either toasts game over or fills the adapter and
 * slides the panel in.
 */
package com.bellanor.iptv.home.widget.game.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.widget.game.adapter.OnlineGameAdapter;
import com.bellanor.iptv.home.widget.game.bean.GameBean;
import com.bellanor.iptv.home.widget.game.bean.GameStatusBean;
import com.bellanor.iptv.home.widget.game.task.GameRequestTask;
import com.bellanor.iptv.utils.AnimUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.ToastUtil;

public class OnlineGameLayout extends RelativeLayout
        implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "OnlineGameLayout";

    private RecyclerView recyclerView;
    private OnlineGameAdapter mAdapter;
    private com.bellanor.iptv.uiwidget.SwipeRefreshLayout mSwipeRefreshLayout;

    private TextView titleTv;

    private GameStatusBean mGameStatusBean;

    private OnGetUserGameInfoListener mOnGetUserGameInfoListener;
    private OnClickCloseBtnListener mOnClickCloseBtnListener;

    public OnlineGameLayout(Context context) {
        super(context);
    }

    public OnlineGameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlineGameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initView();
    }

    /**
     * Runs on every attach rather than in a constructor, because the children come from the
     * inflated layout; each reattach repeats the lookups and installs a fresh OnlineGameAdapter.
     */
    private void initView() {


        recyclerView = (RecyclerView) findViewById(R.id.online_chat_room_game_recycler_view);
        mSwipeRefreshLayout = (com.bellanor.iptv.uiwidget.SwipeRefreshLayout) findViewById(R.id.game_SwipeRefreshLayout);
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(WiseTVClientApp.getInstance()));
        mAdapter = new OnlineGameAdapter();
        // When the adapter reports a data change, the whole query is rerun, so the title and the
        // list are refreshed from the server instead of being patched locally.
        mAdapter.setOnDataChangeListener(new OnlineGameAdapter.OnDataChangeListener() {
            @Override
            public void onDataChange() {
                queryUserGameInfo();
            }
        });

        recyclerView.setAdapter(mAdapter);

        titleTv = (TextView) findViewById(R.id.online_chat_room_game_title);


        ImageView closeButton = (ImageView) findViewById(R.id.online_chat_room_game_close_iv);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickCloseBtnListener != null) {
                    mOnClickCloseBtnListener.onClickCloseBtn();
                }
            }
        });
    }

    /**
     * The bean is the key for every later query; while the panel is not shown, no query runs here,
     * and the key waits for a direct queryUserGameInfo call, a refresh or an adapter change.
     */
    public void setGameStatusBean(GameStatusBean gameStatusBean) {
        this.mGameStatusBean = gameStatusBean;

        if (isShown()) {
            queryUserGameInfo();
        }
    }

    /**
     * Every callback calls mOnGetUserGameInfoListener directly, so that listener must be set
     * before the first query completes; onAttachedToWindow must also have run so the views and
     * adapter exist.
     */
    public void queryUserGameInfo() {
        new GameRequestTask().queryUserGameInfo(mGameStatusBean, new GameRequestTask.GameRequestCallback<GameBean>() {
            @Override
            public void onResultSuccess(GameBean gameBean) {

                W4Log.e(TAG, "queryUserGameInfo");

                // The title changes only when guess info is present; otherwise it keeps its
                // previous text.
                if (gameBean.getGuessInfo() != null) {
                    String infoFormat = WiseTVClientApp.getInstance().getString(R.string.online_chat_room_game_guess_info);
                    String infoStr = String.format(infoFormat,
                            gameBean.getGuessInfo().getGuessingCount(),
                            gameBean.getGuessInfo().getWinCount(),
                            gameBean.getGuessInfo().getTotalGotPoint()
                    );
                    titleTv.setText(infoStr);
                }

                // The channel id is copied from the request bean onto the returned game info, so
                // the listener receives info tied to the channel that was queried.
                gameBean.getGameInfo().setChannelId(mGameStatusBean.getChannelId());
                mOnGetUserGameInfoListener.onGotUserGameInfoSuccess(gameBean.getGameInfo());
                mSwipeRefreshLayout.setRefreshing(false);

                // Status "0" only shows the game-over toast: the adapter keeps its old data and a
                // hidden panel stays hidden. Any other status fills the list.
                if (gameBean.getGameInfo().getStatus().equals("0")) {
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.online_chat_room_game_over));
                } else {
                    mAdapter.setGameBean(gameBean);
                    // When a query is started while the panel is hidden, a successful non-over
                    // result reveals it through the bottom-in animation, with 500 passed as the
                    // duration.
                    if (!isShown()) {
                        AnimUtils.toBottomInAnim(OnlineGameLayout.this, 500);
                    }
                }
            }

            @Override
            public void onResultFailed() {
                mSwipeRefreshLayout.setRefreshing(false);
                mOnGetUserGameInfoListener.onGotUserGameInfoFailed();
            }

            @Override
            public void onResultStatusChanged() {
                mSwipeRefreshLayout.setRefreshing(false);
                mOnGetUserGameInfoListener.onGotUserGameInfoFailed();
            }
        });
    }

    /**
     * The spinner is switched on explicitly; each of the three callbacks switches it off again.
     */
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        queryUserGameInfo();
    }

    public void setOnGetUserGameInfoListener(OnGetUserGameInfoListener onGetUserGameInfoListener) {
        mOnGetUserGameInfoListener = onGetUserGameInfoListener;
    }


    public interface OnGetUserGameInfoListener {
        void onGotUserGameInfoSuccess(GameStatusBean gameBean);

        void onGotUserGameInfoFailed();
    }

    public void setOnClickCloseBtnListener(OnClickCloseBtnListener onClickCloseBtnListener) {
        mOnClickCloseBtnListener = onClickCloseBtnListener;
    }

    public interface OnClickCloseBtnListener {
        void onClickCloseBtn();
    }

    /**
     * Only a switch to landscape dismisses the bet sheet, through a static call on GameBetDialog;
     * portrait changes leave it open.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            GameBetDialog.dismissSheet();
        }
    }
}
