/*
 * Shows the diamonds-to-score exchange list, following the same refresh flow as the diamond
 * recharge screen but with the toolbar in score mode and type diamondToscore sent to the wallet
 * endpoint. A refresh checks login and sends one request at a time under isNetRequestRunning. On a
 * 200 reply it stores totalDiamond and totalScore and hands both, with the parsed list, to
 * DiamondListAdapter. Each reply branch and the error listener switch the refresh and load
 * indicators off. Becoming visible again re-applies the toolbar mode, and back goes to the parent
 * WalletMainFragment.
 */
package com.bellanor.iptv.home.homeuser.money.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.money.adapter.DiamondListAdapter;
import com.bellanor.iptv.home.homeuser.money.bean.ChargelItemBean;
import com.bellanor.iptv.home.homeuser.money.manager.WalletActionBarManager;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.social.view.RefreshLvLayout;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 已用钻石兑换成主播积分
 */

public class DiamondToScoreFragment extends WalletBaseFragment implements SwipeRefreshLayout.OnRefreshListener  {

    private View mRootView;
    private RecyclerView mRecycleView;
    private DiamondListAdapter mAdapter;
    private RefreshLvLayout mRefreshLayout;

    private WalletActionBarManager actionBarManager;                     //自定义标题风格管理

    /**
     * Updated from totalScore on each 200 reply and passed as the adapter's first argument; 0
     * until then.
     */
    private int mTotalScore = 0;                                        //总的积分数量
    /**
     * Read from the same reply as mTotalScore and passed as the adapter's second argument; 0 until
     * a 200 reply arrives.
     */
    private int mTotalDiamond = 0;                                      //总的钻石数量

    /**
     * True from just before queuing until either listener runs; while set, sendRequest returns
     * without queuing, so overlapping swipes produce a single request.
     */
    private boolean isNetRequestRunning = false;                        //网络请求是否正在进行中，如果是true，多次点击就无效
    private List<ChargelItemBean> mData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.score_list_fragment_layout, null);
        mRecycleView = mRootView.findViewById(R.id.score_info_list);
        mRefreshLayout = mRootView.findViewById(R.id.refresh_view);

        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initActionBar();

        mAdapter = new DiamondListAdapter();
        // Initial fill with both totals at 0 and the empty mData; the third argument is 0 on this
        // screen, where DiamondChargeFragment passes 1.
        mAdapter.setData(mTotalScore, mTotalDiamond, 0,  mData);  //设置数据
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);                                   //设置为垂直布局，这也是默认的
        mRecycleView.setLayoutManager(manager);
        mRecycleView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(this);
        onRefresh();
    }

    /**
     * Each wallet fragment sets its own mode and listener on the view AppToolbarManager returns;
     * re-running initActionBar when shown again puts this fragment's mode and listener back after
     * another fragment may have changed them.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initActionBar();
        }
    }

    @Override
    public void initActionBar() {
        // This fragment becomes the toolbar's listener, so toolbar back taps are meant to reach
        // onClickBack below.
        actionBarManager = (WalletActionBarManager) AppToolbarManager.getInstance().getCustomView();
        actionBarManager.setListener(this);
        actionBarManager.setMode(WalletActionBarManager.MoneyMainActionBarEnum.ACTIONBAR_WALLET_MODE_CHARGE_SCORE);
    }

    //刷新自己的数据
    @Override
    public void onRefresh() {
        mRefreshLayout.setRefreshing(true);
        mData.clear();
        getDataFromServer();
    }

    //从服务器上获得所有的数据
    private void getDataFromServer() {
        // Login gate: without permission no request goes out and only the refresh spinner is
        // stopped.
        if (UserPermissionManager.getInstance().getUserPermission(getActivity(), UserPermissionManager.UserPermission.PERMISSION_LOGIN,
                73)) {
            sendRequest();
        } else {
            mRefreshLayout.setRefreshing(false);
        }
    }

    //网络请求
    private void sendRequest() {
        if (isNetRequestRunning) {
            return;
        }

        //URL
        String url = NodeJSUrlApi.URL_WALLET_PART();
        // Set only after the early-return check, so the flag belongs to the single request queued
        // below.
        isNetRequestRunning = true;

        WTStringRequest stringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    W4Log.i("TTTT", "getScoreCharge : " + s);
                                    // Reset before parsing so a malformed reply still lets the
                                    // next refresh send.
                                    isNetRequestRunning = false;
                                    try {
                                        JsonParser jsonParser = new JsonParser();
                                        JsonObject jsonObject = (JsonObject) jsonParser.parse(s);//解析返回的Json
                                        int code = jsonObject.get("code").getAsInt();
                                        // Any code other than 200 goes to the else branch, which
                                        // only stops the indicators and leaves the list as it was.
                                        if (code == 200) {
                                            JsonElement date                = jsonObject.get("data");
                                            int         totalDiamond                     = jsonObject.get("totalDiamond").getAsInt();
                                            mTotalDiamond  = totalDiamond;
                                            // totalScore is read after mTotalDiamond is already
                                            // stored; if it is missing, the exception leaves
                                            // mTotalDiamond updated but the adapter untouched.
                                            int         totalScore                     = jsonObject.get("totalScore").getAsInt();
                                            mTotalScore  = totalScore;

                                            Type listType = new TypeToken<List<ChargelItemBean>>(){}.getType();
                                            List<ChargelItemBean> data = new GsonBuilder().create().fromJson(date, listType);

                                            // An empty list clears the adapter and stops the
                                            // indicators.
                                            if (data.size() <= 0) {   //加载结束了
                                                mAdapter.setData(mTotalScore, mTotalDiamond, 0,  data);
                                                mAdapter.notifyDataSetChanged();
                                                mRefreshLayout.setRefreshing(false);
                                                mRefreshLayout.setLoading(false);
                                                return;
                                            }

                                            mRefreshLayout.setRefreshing(false);

                                            // A non-empty result gives the adapter the fresh
                                            // totals and this list, replacing what it showed
                                            // before.
                                            mAdapter.setData(mTotalScore, mTotalDiamond, 0,  data);
                                            mAdapter.notifyDataSetChanged();
                                            mRefreshLayout.setLoading(false);
                                        } else {
                                            mRefreshLayout.setRefreshing(false);
                                            mRefreshLayout.setLoading(false);
                                        }
                                    } catch (Exception e) {
                                        // Parse failures are logged and also stop both indicators,
                                        // so the spinner does not stay on.
                                        W4Log.i("TTTT", "getScoreCharge parse error : " + e);
                                        mRefreshLayout.setRefreshing(false);
                                        mRefreshLayout.setLoading(false);
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    // Network errors clear the flag and the indicators but keep
                                    // the last list and totals on screen.
                                    isNetRequestRunning = false;
                                    mRefreshLayout.setRefreshing(false);
                                    mRefreshLayout.setLoading(false);

                                }
                            });

        HashMap<String, String> params = new HashMap<>();
        String tk = TokenUtil.getToken().getAccess_token();

        params.put("access_token", tk);
        // type diamondToscore selects this screen's data from the wallet URL that the other wallet
        // fragments also use.
        params.put("type", "diamondToscore");

        stringRequest.setParams(params);
        stringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }

    @Override
    public void onClickBack() {
        // The cast requires WalletMainFragment as the parent; its onBackPressed decides where back
        // leads.
        WalletMainFragment parent = (WalletMainFragment) getParentFragment();
        parent.onBackPressed();
    }
}
