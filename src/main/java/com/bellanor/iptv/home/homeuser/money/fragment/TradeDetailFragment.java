/*
 * Pages through the user's trade records. The first page comes from a refresh, and further pages
 * come from the RefreshLvLayout load callback while fewer rows are held than the server's total.
 * Each request posts type tradeDetail with the current page number to the wallet endpoint; a 200
 * reply sets mTotalCount, appends its rows to mData and advances page. Refresh clears mData and
 * resets page to 1 before asking again. The toolbar is put in detail mode on creation and whenever
 * the fragment is shown again.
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
import com.bellanor.iptv.home.homeuser.money.adapter.TradeListAdapter;
import com.bellanor.iptv.home.homeuser.money.bean.TradeItemBean;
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

//交易明细
public class TradeDetailFragment extends WalletBaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLvLayout.OnLoadListener {


    private View mRootView;
    private RecyclerView mRecycleView;
    private TradeListAdapter mAdapter;
    private RefreshLvLayout mRefreshLayout;

    private WalletActionBarManager actionBarManager;                     //自定义标题风格管理

    /**
     * Rows of all pages fetched since the last refresh; its size is compared with mTotalCount to
     * decide whether more exist.
     */
    private List<TradeItemBean> mData       = new ArrayList<>();           //交易明细数据
    /**
     * Page number sent with the next request; it starts at 1, is reset to 1 on refresh and is
     * incremented only after a non-empty 200 reply.
     */
    private int page = 1;                                               //请求第一页
    /**
     * Server total from the latest 200 reply; it is 0 until then, so a load before the first reply
     * only stops the indicator.
     */
    private int mTotalCount = 0;                                        //记录这个用户交易的明细总数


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

        mAdapter = new TradeListAdapter();
        // The adapter is handed mData here and again after each page arrives.
        mAdapter.setData(mData);  //设置数据
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);                                   //设置为垂直布局，这也是默认的
        mRecycleView.setLayoutManager(manager);
        mRecycleView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(this);
        // Registers onLoad for the layout's load callback alongside the swipe refresh.
        mRefreshLayout.setOnLoadListener(this);

        onRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-applies detail mode and re-registers this fragment as the toolbar listener when the
        // fragment is shown again.
        if (!hidden) {
            initActionBar();
        }
    }

    @Override
    public void initActionBar() {
        actionBarManager = (WalletActionBarManager) AppToolbarManager.getInstance().getCustomView();
        actionBarManager.setListener(this);
        actionBarManager.setMode(WalletActionBarManager.MoneyMainActionBarEnum.ACTIONBAR_WALLET_MODE_DETAIL);
    }

    //加载更多的数据
    @Override
    public void onLoad() {
        // Example: with mTotalCount 25 and 20 rows held, 25 > 20, so the next page is requested;
        // once all 25 are held the check fails and only the loading indicator is stopped.
        if (mTotalCount > mData.size()) {
            getDataFromServer();
        } else {
            mRefreshLayout.setLoading(false);
        }
    }

    //刷新自己的数据
    @Override
    public void onRefresh() {
        mRefreshLayout.setRefreshing(true);
        mData.clear();
        // The adapter is told at once that the rows are gone, and page returns to 1 so the next
        // reply starts the list afresh.
        mAdapter.notifyDataSetChanged();
        page = 1;
        getDataFromServer();
    }

    //从服务器上获得所有的数据
    private void getDataFromServer() {
        // Without login neither the refresh nor the load path sends anything, so both indicators
        // are switched off here.
        if (UserPermissionManager.getInstance().getUserPermission(getActivity(), UserPermissionManager.UserPermission.PERMISSION_LOGIN,
                73)) {
            sendRequest();
        } else {
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.setLoading(false);
        }
    }

    //网络请求
    private void sendRequest() {
        //URL
        String url = NodeJSUrlApi.URL_WALLET_PART();

        WTStringRequest stringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    W4Log.i("TTTT", "getTradeDetail : " + s);

                                    try {
                                        JsonParser jsonParser = new JsonParser();
                                        JsonObject jsonObject = (JsonObject) jsonParser.parse(s);//解析返回的Json
                                        int code = jsonObject.get("code").getAsInt();

                                        if (code == 200) {
                                            JsonElement date  = jsonObject.get("data");
                                            // A 200 reply must include a numeric total; it updates
                                            // mTotalCount even when the page turns out empty.
                                            int total =  jsonObject.get("total").getAsInt();
                                            mTotalCount = total;

                                            Type listType = new TypeToken<List<TradeItemBean>>(){}.getType();
                                            List<TradeItemBean> data = new GsonBuilder().create().fromJson(date, listType);

                                            // An empty page leaves mData and page unchanged and
                                            // only stops both indicators.
                                            if (data.size() <= 0) {   //加载结束了
                                                mRefreshLayout.setRefreshing(false);
                                                mRefreshLayout.setLoading(false);
                                                return;
                                            }

                                            mRefreshLayout.setRefreshing(false);

                                            // Each reply is the page asked for: it is added to
                                            // mData, which the adapter shows and the load-more
                                            // guard counts, and the next load asks for the page after.
                                            mData.addAll(data);
                                            page++;
                                            mAdapter.setData(mData);
                                            mAdapter.notifyDataSetChanged();
                                            mRefreshLayout.setLoading(false);
                                        } else {
                                            // Non-200 codes keep the rows already loaded and just
                                            // stop the indicators.
                                            mRefreshLayout.setRefreshing(false);
                                            mRefreshLayout.setLoading(false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    // Network errors leave page and mData unchanged, so the next
                                    // load asks for the same page again.
                                    mRefreshLayout.setRefreshing(false);
                                    mRefreshLayout.setLoading(false);
                                }
                            });

        HashMap<String, String> params = new HashMap<>();
        String tk = TokenUtil.getToken().getAccess_token();

        params.put("access_token", tk);
        params.put("type", "tradeDetail");
        // page is sent as text and read when this request is built, for example 1 after a refresh
        // and 2 once the first page has arrived.
        params.put("page", page + "");

        stringRequest.setParams(params);
        stringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }

    @Override
    public void onClickBack() {
        // Back from the toolbar is handed to the parent, which the cast requires to be a
        // WalletMainFragment.
        WalletMainFragment parent = (WalletMainFragment) getParentFragment();
        parent.onBackPressed();
    }
}
