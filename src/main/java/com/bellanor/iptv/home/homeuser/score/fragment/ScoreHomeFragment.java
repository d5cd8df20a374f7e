/*
 * Shows the user's point total, a task list and a shop entry. It reloads them through
 * ScoreController when the view is created, when the fragment is shown again, on pull-to-refresh,
 * and when the empty view is tapped. getTask feeds the adapter, keeps the result for the sign-in
 * click, and toggles the spinner and the empty view. A task button either claims points through
 * ScoreRequest and reloads, or leaves for the task screen through the parent ScoreMainFragment.
 */
package com.bellanor.iptv.home.homeuser.score.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homerecommend.mall.listener.ScoreMallUrlListener;
import com.bellanor.iptv.home.homerecommend.mall.request.ScoreMallRequest;
import com.bellanor.iptv.home.homeuser.score.adapter.ScoreHomeListAdapter;
import com.bellanor.iptv.home.homeuser.score.api.ScoreController;
import com.bellanor.iptv.home.homeuser.score.api.ScoreRequest;
import com.bellanor.iptv.home.homeuser.score.bean.ScoreTaskInfoBean;
import com.bellanor.iptv.home.homeuser.score.listener.OnScoreClickListener;
import com.bellanor.iptv.home.homeuser.score.manager.ScoreActionBarManager;
import com.bellanor.iptv.home.homeuser.score.util.ScoreToast;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.uiwidget.EmptyView;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreHomeFragment extends ScoreBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set in onAttach only when the host is a HomeActivity. getTask dereferences it for the
     * application context, so loading needs that host.
     */
    HomeActivity mActivity;
    private RefreshLvLayout mRefreshLayout;
    private LinearLayout llTop ;


    private ScoreHomeListAdapter mAdapter;
    private ScoreRequest mScoreRequests;
    private ScoreController mScoreController;
    private TextView mTv_user_score_total;
    private RelativeLayout mRl_score_shop;
    private RelativeLayout rlShop ;


    /**
     * The last non-null result from getTask. The sign-in click reads it.
     */
    private ScoreTaskInfoBean bean;


    /**
     * Stores the flag in the arguments Bundle so it survives the fragment being recreated.
     * onCreateView reads it back with the same key.
     */
    public static ScoreHomeFragment newInstance(boolean needSignIn) {
        Bundle args = new Bundle();
        args.putBoolean(ScoreMainFragment.ARG_NEED_SIGN_IN, needSignIn);
        ScoreHomeFragment fragment = new ScoreHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the main activity's sendScoreMallURLRequest once per fragment creation, before any
        // view exists.
        WiseTVClientApp.getInstance().getMainActivity().sendScoreMallURLRequest();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //先初始化顶部的actionBar,再加载其他view
        initActionBar();
        View rootView = inflater.inflate(R.layout.fragment_score_home, container, false);
        // initViews must run before initListener. initListener attaches listeners to mAdapter,
        // rlShop and mEmptyView, which initViews creates or looks up, so the reverse order throws
        // a NullPointerException.
        initViews(rootView);
        initListener();
        // getArguments() is non-null only when the fragment is built through newInstance. Either
        // value of the flag leads to getData.
        boolean needSignIn = getArguments().getBoolean(ScoreMainFragment.ARG_NEED_SIGN_IN);
        if (needSignIn) {
            getData();
        } else {

            getData();
        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to visible does anything. It restores the home action bar mode and
        // reloads the tasks; hiding does nothing.
        if (!hidden) {
            initActionBar();
            getData();
        }
    }

    @Override
    public void initActionBar() {
        ((ScoreMainFragment) getParentFragment()).getActionBarManager().setMode(ScoreActionBarManager.ScoreActionBarMode.SCORE_ACTION_BAR_HOME);
    }

    private EmptyView mEmptyView;

    private void initViews(View rootView) {
        mTv_user_score_total = rootView.findViewById(R.id.tv_score_total);
        // rl_score_shop is looked up twice, into mRl_score_shop and rlShop. The click listener is
        // attached to rlShop.
        mRl_score_shop = rootView.findViewById(R.id.rl_score_shop);

        mRefreshLayout = rootView.findViewById(R.id.score_home_refresh_view);
        // Pull-to-refresh calls back into this fragment's onRefresh.
        mRefreshLayout.setOnRefreshListener(this);

        mEmptyView = rootView.findViewById(R.id.score_empty_view);
        llTop =rootView.findViewById(R.id.ll_top);
        rlShop = rootView.findViewById(R.id.rl_score_shop);

        RecyclerView recyclerView = rootView.findViewById(R.id.score_home_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        mAdapter = new ScoreHomeListAdapter();

        mScoreRequests = new ScoreRequest();
        mScoreController = new ScoreController();

        recyclerView.setAdapter(mAdapter);


    }

    private void initListener() {
        mAdapter.setOnScoreBtnClickListener(new OnScoreClickListener() {
            @Override
            public void onSignInBtnClick(final TextView tvSignIn, final ImageView ivSignIn) {

                // bean is set only by a successful getTask, so tapping sign-in before the first
                // load does nothing.
                if (bean != null){

                    WiseTVClientApp.getInstance().getMainActivity().switchToWebDetail(bean.getSignUrl(),"星河视频连续签到");

                }
            }

            @Override
            public void onBannerPosterClick(ScoreTaskInfoBean.BannerPosterBean.ContentsBean bean) {

            }

            @Override
            public void onHotExchangePosterMoreClick() {

            }

            @Override
            public void onHotExchangePosterClick(ScoreTaskInfoBean.HotExchangePosterBean bean) {

            }

            @Override
            public void onSignInPosterClick(ScoreTaskInfoBean.SignInPosterBean bean) {

            }

            @Override
            public void onStatusBtnClick(final TextView tvStatus, final ImageView ivStatus, final String bizType, String status, final String bizId) {
                //任务的点击状态 1：领取积分，0：去完成任务
                if (status.equals("1")) {
                    // Claims the points for this task. On success both paths below call getTask,
                    // so the list is reloaded after each successful claim.
                    mScoreRequests.addScore(bizType, bizId, new ScoreRequest.ResultListener<JSONObject>() {
                        @Override
                        public void onResultSuccess(JSONObject result) {
                            try {
                                // gotPoint is compared as a string. "0" shows no toast, and any
                                // other value shows "+" before it, so "5" gives "+5". A missing
                                // key throws JSONException, which is caught, and the list still
                                // reloads.
                                if (!result.getString("gotPoint").equals("0")) {
                                    ScoreToast.showScoreToast("+" + result.getString("gotPoint"));
                                }
                                getTask();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getTask();
                            }
                        }

                        @Override
                        public void onResultFailed(String message) {
                            // Restores the button label first. A message of "401" then skips the
                            // reload, and any other failure message reloads the task list.
                            tvStatus.setText(WiseTVClientApp.getInstance().getString(R.string.score_task_to_receive));//领取积分
                            if (message.equals("401")) {

                            } else {
                                getTask();
                            }
                        }
                    });
                } else if (status.equals("0")) {
                    // PVOD and LIVE tasks call handleBackEvent(true) and open the task screen
                    // after the timer. Every other type calls handleBackEvent(false) and opens the
                    // task screen at once.
                    if ( TextUtils.equals(bizType ,"PVOD") || TextUtils.equals(bizType,"LIVE")){
                        ((ScoreMainFragment) getParentFragment()).handleBackEvent(true);
                        // Total 500 ms with a 1000 ms interval. onTick is empty, so the only
                        // effect is goTaskUI running in onFinish about half a second after start.
                        new CountDownTimer( 500,1000){

                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                ScoreController.goTaskUI(bizType);
                            }
                        }.start();

                    }else{
                        ((ScoreMainFragment) getParentFragment()).handleBackEvent(false);
                        ScoreController.goTaskUI(bizType);
                    }



                }
            }
        });

        rlShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the mall address using the stored user's id on each tap and opens the
                // mall fragment with the returned string. A failure and a network error show the
                // same toast.
                ScoreMallRequest.getUrlRequest(PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()).getId(), null, new ScoreMallUrlListener() {
                    @Override
                    public void onUrlSuccess(String result) {

                        WiseTVClientApp.getInstance().getMainActivity().showScoreMallMainFragment(result);
                    }

                    @Override
                    public void onUrlFail() {
                        ToastUtil.showMsg("进入商城地址失败");
                    }

                    @Override
                    public void onNetError() {
                        ToastUtil.showMsg("进入商城地址失败");
                    }
                });
            }
        });

        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the load directly. Unlike getData, this does not switch the refresh
                // spinner on first.
                getTask();
            }
        });
    }

    @Override
    public void onRefresh() {
        // onRefresh and getData both switch the spinner on. The callbacks in getTask switch it off
        // on either outcome.
        mRefreshLayout.setRefreshing(true);
        getData();
    }

    private void getData() {

        mRefreshLayout.setRefreshing(true);
        getTask();

    }

    /**
     * Both callbacks stop the spinner first. A non-null result shows the top area, hides the empty
     * view, writes the total and feeds the adapter. A null result and onFailed both show the same
     * failure empty view.
     */
    private void getTask() {
        ScoreController.getTask(mActivity.getApplicationContext(), new ScoreController.ScoreUpdateListener<ScoreTaskInfoBean>() {

                    @Override
                    public void onResult(ScoreTaskInfoBean result) {
                        mRefreshLayout.setRefreshing(false);
                        if (result != null) {
                            llTop.setVisibility(View.VISIBLE);
                            mEmptyView.hide();
                            // Concatenating with "" turns the value into a String, so setText
                            // shows the number itself. getDailyTask must be non-null here, or this
                            // line throws.
                            mTv_user_score_total.setText(result.getDailyTask().getMyPoint() + "");
                            // Kept only after a non-null result, so a failed reload leaves the
                            // previous bean in place for the sign-in click.
                            bean = result;
                            mAdapter.setData(result);
                        } else {
                            mEmptyView.show();
                            mEmptyView.setEmptyData(R.string.empty_text_get_data_failed, R.drawable.empty_imge_no_connection);
                        }


                    }

                    @Override
                    public void onFailed() {
                        mRefreshLayout.setRefreshing(false);
                        mEmptyView.show();
                        mEmptyView.setEmptyData(R.string.empty_text_get_data_failed, R.drawable.empty_imge_no_connection);
                    }
                }

        );
    }


    @Override
    public void onAttach(Activity activity) {
        // Any other host leaves mActivity null. getTask would then throw when it asks for the
        // application context.
        if (activity instanceof HomeActivity) {
            mActivity = (HomeActivity) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears both the refresh and the loading indicators of the layout as the view is torn
        // down.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
    }
}
