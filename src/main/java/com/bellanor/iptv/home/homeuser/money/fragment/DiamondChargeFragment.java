/*
 * Shows the diamond recharge list for the logged-in user. On view creation it puts the wallet
 * toolbar in diamond-charge mode, attaches a DiamondListAdapter to the RecyclerView and starts a
 * refresh. A refresh, from the swipe gesture or that first call, checks login permission and then
 * posts a wallet request with type diamondCharge. The reply's totalDiamond and data list are
 * handed to the adapter. The isNetRequestRunning flag keeps at most one such request in flight,
 * and any reply or error stops the refresh and load indicators, while back from the toolbar goes
 * to the parent WalletMainFragment.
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
 * 钻石充值
 */
public class DiamondChargeFragment extends WalletBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View mRootView;
    private RecyclerView mRecycleView;
    private DiamondListAdapter mAdapter;
    private RefreshLvLayout mRefreshLayout;

    private WalletActionBarManager actionBarManager;                     //自定义标题风格管理

    /**
     * Set from totalDiamond on a 200 reply; it stays 0 until one arrives, so the adapter first
     * shows 0.
     */
    private int mTotalDiamond = 0;                                      //总的钻石数量

    /**
     * Set true just before the request is queued and reset in both listeners; while true,
     * sendRequest returns at once, so a second swipe during a request sends nothing and the
     * pending reply ends the spinner.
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
        // Fills the adapter before any reply with score 0, mTotalDiamond still 0 and the empty
        // mData; the third argument is 1 here, where DiamondToScoreFragment passes 0.
        mAdapter.setData(0, mTotalDiamond, 1, mData);  //设置数据
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);                                   //设置为垂直布局，这也是默认的
        mRecycleView.setLayoutManager(manager);
        mRecycleView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(this);
        // The first load goes through the swipe path, so the spinner shows while the first request
        // runs.
        onRefresh();
    }

    @Override
    public void initActionBar() {
        // The cast assumes the custom view AppToolbarManager returns is a WalletActionBarManager;
        // this fragment, which implements its listener through onClickBack and the inherited
        // onClickDetail, is registered on it.
        actionBarManager = (WalletActionBarManager) AppToolbarManager.getInstance().getCustomView();
        actionBarManager.setListener(this);
        actionBarManager.setMode(WalletActionBarManager.MoneyMainActionBarEnum.ACTIONBAR_WALLET_MODE_CHARGE_DIAMOND);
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
        // Only logged-in users send the request; otherwise just the spinner is stopped and the
        // list keeps what the adapter last held.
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
                                    // Cleared before parsing so a later refresh can send again
                                    // even if the parsing below throws.
                                    isNetRequestRunning = false;
                                    W4Log.i("TTTT", "getDiamondCharge : " + s);
                                    try {
                                        JsonParser jsonParser = new JsonParser();
                                        JsonObject jsonObject = (JsonObject) jsonParser.parse(s);//解析返回的Json
                                        int code = jsonObject.get("code").getAsInt();
                                        if (code == 200) {
                                            JsonElement date                = jsonObject.get("data");
                                            // A 200 reply must carry a numeric totalDiamond; if it
                                            // is absent, get returns null and the call throws, and
                                            // the catch skips the adapter update.
                                            int         totalDiamond                     = jsonObject.get("totalDiamond").getAsInt();
                                            mTotalDiamond  = totalDiamond;

                                            Type listType = new TypeToken<List<ChargelItemBean>>(){}.getType();
                                            // Gson turns the data array into ChargelItemBean
                                            // objects; this new list, not mData, is what the
                                            // adapter receives from here on.
                                            List<ChargelItemBean> data = new GsonBuilder().create().fromJson(date, listType);

                                            mRefreshLayout.setRefreshing(false);

                                            mAdapter.setData(0, mTotalDiamond, 1, data);
                                            mAdapter.notifyDataSetChanged();
                                            mRefreshLayout.setLoading(false);
                                        }
                                    } catch (Exception e) {
                                    }
                                    // Runs after every reply, whether the code was 200, another
                                    // value or parsing failed, so the indicators stop after any
                                    // response.
                                    mRefreshLayout.setRefreshing(false);
                                    mRefreshLayout.setLoading(false);
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    isNetRequestRunning = false;
                                    mRefreshLayout.setRefreshing(false);
                                    mRefreshLayout.setLoading(false);

                                }
                            });

        // The body carries the current access token and type diamondCharge; the other wallet
        // fragments post to the same URL with a different type.
        HashMap<String, String> params = new HashMap<>();
        String tk = TokenUtil.getToken().getAccess_token();

        params.put("access_token", tk);
        params.put("type", "diamondCharge");

        stringRequest.setParams(params);
        stringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }

    @Override
    public void onClickBack() {
        // The cast requires this fragment to be a child of WalletMainFragment; its onBackPressed
        // decides where back leads.
        WalletMainFragment parent = (WalletMainFragment) getParentFragment();
        parent.onBackPressed();
    }
}
