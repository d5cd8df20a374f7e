/*
 * Shows the signed-in user's cards in a paged RecyclerView and lets the user open, edit or delete
 * them. requestCards does all the loading. A refresh resets paging and replaces the cached
 * records; a load-more increments page and appends, and rolls page back if it fails. Volley
 * callbacks post every view change through handler. mRecordAll outlives view recreation, so
 * initView can rebind the list without a new request. Clicks, back presses and detail navigation
 * go to the parent CardBagMainFragment, and sticky EventBus events can open a detail page between
 * the register in onCreate and the unregister in onDetach.
 */
package com.bellanor.iptv.home.homeuser.cardbag.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.eventbus.BindEpgClose;
import com.bellanor.iptv.eventbus.MessageEvent;
import com.bellanor.iptv.home.homeuser.cardbag.adapter.CardBagItemAdapter;
import com.bellanor.iptv.home.homeuser.cardbag.view.ActionBarCardBag;
import com.bellanor.iptv.uiwidget.EmptyView;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the adapter's click and remove listener, and as the toolbar listener that
 * initActionBar attaches, through the onClickEdit and onClickBack overrides.
 */
public class CardBagListFragment extends CardBagBaseFragment implements CardBagItemAdapter.CardBagAdapterListener, SwipeRefreshLayout.OnRefreshListener {
    String TAG = "CardBagListFragment";

    /**
     * Request parameter key; requestCards sends the current page value under it.
     */
    public final static String pageNum = "pageNum";

    private ClassicsHeader mShow_loadview;
    private RefreshLayout mMSwipeRefreshLayout;
    /**
     * Last record delivered by the sticky MessageEvent; getmessageEvent keeps it so it can pass it
     * to the detail page.
     */
    private CardBaoListBeanInfo.DataBean.RecordsBean mMessage;

    /**
     * Records from the latest successful response only. A refresh makes mRecordAll this list, and
     * a load-more appends it to mRecordAll.
     */
    private List<CardBaoListBeanInfo.DataBean.RecordsBean> mRecords;

    //用来放订阅的卡包
    private List<CardBaoListBeanInfo.DataBean.RecordsBean> mRecordAll;

    /**
     * 功能：查询卡包第几页
     **/
    private int page = 1;

    /**
     * 功能：头部下拉加载时刷新全部
     **/
    private String createdAt = "0";

    /**
     * 功能：获取卡包总数
     **/
    private int total = 0;

    /**
     * 功能：记录现在更新到第几页
     **/
    public int carbagPage = 1;

    /**
     * Main-thread handler created in onCreate; network callbacks post their view updates through
     * it.
     */
    Handler handler;
    /**
     * Taken from the top of the activity stack, not from getActivity(), and used as the context
     * for the layout manager, preferences and requests.
     */
    Activity activity;
    View rootView;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    CardBagItemAdapter itemAdapter;
    EmptyView mEmptyView;

    ActionBarCardBag actionBarCardBag;


    public static CardBagListFragment newInstance() {
        return new CardBagListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = ActivityStack.getInstance().getTop();
        handler = new Handler();
        // Registering at once delivers any pending sticky MessageEvent and BindEpgClose; onDetach
        // unregisters.
        EventBus.getDefault().register(this);

        // Created once per fragment instance, so loaded records survive later onCreateView calls.
        mRecordAll = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cardbag_list_layout, null);
        initActionBar();
        initView();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, it takes back the shared toolbar and reloads page
        // one, because another page may have changed the toolbar listener or the cards.
        if (!hidden) {
            initActionBar();
            requestCards(true);
        }
    }

    @Override
    public void initActionBar() {
        // The toolbar is set up only if its current custom view is the card-bag bar. Otherwise
        // actionBarCardBag keeps its old value, possibly null, which is why onClickEdit checks for
        // null.
        if (AppToolbarManager.getInstance().getCustomView() instanceof ActionBarCardBag) {
            actionBarCardBag = (ActionBarCardBag) AppToolbarManager.getInstance().getCustomView();
            actionBarCardBag.setListener(this);
            actionBarCardBag.setMode(ActionBarCardBag.CardBagMainActionBarEnum.ACTIONBAR_CARDBAG_MODE_DEFAULT);
        }
    }

    private void initView() {
        mMSwipeRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.swipe_refresh_widget);
        mShow_loadview = (ClassicsHeader) rootView.findViewById(R.id.show_loadview);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(activity);

        recyclerView.setLayoutManager(linearLayoutManager);
        itemAdapter = new CardBagItemAdapter();
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.setListener(this);

        mEmptyView = (EmptyView) rootView.findViewById(R.id.card_empty_view);
        mEmptyView.setEmptyData(R.string.empty_text_card, R.drawable.empty_image_card);
        mEmptyView.setVisibility(View.GONE);

        // With records cached from an earlier view, the list is rebound without a network call;
        // with none, the first page is requested.
        if (mRecordAll.size() > 0) {
            Log.d(TAG, "initView: ssssssssssssfirst");
            itemAdapter.updateData(mRecordAll);
        } else {
            requestCards(true);
        }

        // Pull-to-refresh restarts from page one. The header closes after a fixed 2000 ms,
        // whenever the response actually arrives.
        mMSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestCards(true);
                refreshLayout.finishRefresh(2000);
            }
        });

        // Load-more asks for the next page; requestCards increments page itself and undoes it on
        // failure.
        mMSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestCards(false);
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    @Override
    public void onRefresh() {
        requestCards(true);
    }

    /**
     * Called by the parent when the access token changes, so the new user's first page replaces
     * the old list.
     */
    public void changeUser(){
        requestCards(true);
    }

    @Override
    public void onItemClick(CardBaoListBeanInfo.DataBean.RecordsBean bean) {
        // Clicks are ignored in edit state, so tapping an item to delete it does not also open its
        // detail.
        if (itemAdapter.isEditState()) {
            return;
        }

        ((CardBagMainFragment) getParentFragment()).showDetailFragment(bean);
    }

    @Override
    public void onItemRemove(CardBaoListBeanInfo.DataBean.RecordsBean bean) {
        // Only sends the server delete; requestRemoveCard reloads the list just when the delete
        // fails.
        requestRemoveCard(bean);
    }

    @Override
    public void onClickEdit() {
        // Toggles edit mode and switches the toolbar's right text between the edit and finish
        // strings. With an empty list, edit mode is forced off and the text is left as it is.
        boolean isEditState = itemAdapter.isEditState();//之前的模式
        if (itemAdapter.getItemCount() == 0) {
            itemAdapter.setEditState(false);
            return;
        }
        if (isEditState) {
            itemAdapter.setEditState(false);
            if (actionBarCardBag != null) {
                actionBarCardBag.setRightText(getString(R.string.edit));
            }
        } else {
            itemAdapter.setEditState(true);
            if (actionBarCardBag != null) {
                actionBarCardBag.setRightText(getString(R.string.finish));
            }
        }
    }

    //实现返回键
    @Override
    public void onClickBack() {
        // Back first leaves edit mode; only outside edit mode is it passed to the parent, which
        // pops a page or exits.
        Log.d("CardBagMainFragment", "onClickBack: list1");
        if (itemAdapter.isEditState()) {
            onClickEdit();
        } else {
            ((CardBagMainFragment) getParentFragment()).onBackPressed();
            Log.d("shanchu", "onClickBack: list");
        }
    }


    /**
     * Loads one page of 12 cards. Example: after two load-mores page is 3, and a refresh sets it
     * back to 1. If loading page 3 fails, page returns to 2, so the next load-more asks for page 3
     * again. With no login, the empty view is shown, nothing is sent and page stays unchanged.
     */
    public void requestCards(final boolean isRefresh) {
        mEmptyView.setVisibility(View.GONE);

        if (!PreferencesUtils.getUserInfo(activity).isLogIn()) {
            W4Log.e(TAG, "no user login");

            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }

        // carbagPage and createdAt are only reset here; neither is sent with the request.
        if (isRefresh) {
            carbagPage = 1;
            page = 1;
            createdAt = "0";
        } else {
            page++;
        }

        WTStringRequest request = new WTStringRequest(activity, Request.Method.POST, NodeJSUrlApi.URL_CARD_QUERY(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int errorCode = jsonObject.getInt("code");
                    // A nonzero code counts as failure: the page advance is undone and the views
                    // are not changed.
                    if (errorCode != 0) {
                        W4Log.e(TAG, "request user cards error,  errorCode: " + errorCode);
                        if (!isRefresh) {
                            page--;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    } else {
                        if (response != null) {
                            if (errorCode == 0) {

                                // A missing data or records field makes a later step throw, and
                                // the catch below then shows the empty view.
                                Gson gson = new GsonBuilder().create();
                                CardBaoListBeanInfo cardBaoListBeanInfo = gson.fromJson(response, CardBaoListBeanInfo.class);
                                CardBaoListBeanInfo.DataBean dataBean = cardBaoListBeanInfo.getData();
                                mRecords = dataBean.getRecords();

                                // A refresh replaces the accumulated list and a load-more appends
                                // to it, so the adapter always gets every page loaded since the
                                // last refresh.
                                if (isRefresh) {
                                    mRecordAll.clear();
                                    mRecordAll = mRecords;
                                } else {
                                    mRecordAll.addAll(mRecords);
                                }
                                Log.d(TAG, "onResponse: " + mRecords.size());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The adapter is updated in both branches, so an empty
                                        // refresh also clears the shown list; the empty view
                                        // appears only when no records remain.
                                        if (mRecordAll.size() > 0) {
                                            Log.d("cardbao", "run: " + mRecordAll.size());
                                            itemAdapter.updateData(mRecordAll);
                                            mEmptyView.setVisibility(View.GONE);
                                        } else {
                                            Log.d("cardbao", "run: " + mRecordAll.size());
                                            itemAdapter.updateData(mRecordAll);
                                            mEmptyView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is handled like an error code, except that the empty view is
                    // also shown.
                    W4Log.e(TAG, "URL_CARD_QUERY error: " + response);
                    if (!isRefresh) {
                        page--;
                    }
                    W4Log.e(TAG, "exception: " + e);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure or timeout the page advance is undone and the empty view is
                // shown, even if earlier pages are still listed.
                W4Log.e(TAG, "exception: " + error.getMessage());
                if (!isRefresh) {
                    page--;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, false);

        String access_token = TokenUtil.getToken().getAccess_token();
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", access_token);
        // page was already adjusted above, so a load-more sends the incremented value.
        params.put(pageNum, "" + page);
        params.put("pageSize", 12 + "");

        request.setParams(params);
        request.setAuthInfos();
        // One attempt with a 60-second timeout and no retries, so a failed page is never resent
        // automatically.
        request.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0, 1.0f));
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
        // Only a refresh hides the VIP card dialog on the main activity.
        if (isRefresh)//隐藏Vip卡包弹框
        {
            WiseTVClientApp.getInstance().getMainActivity().showVipCardDialog(false);
        }
    }

    /**
     * 功能：点击跳转到卡包详情
     **/
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getmessageEvent(MessageEvent messageEvent) {
        // Being sticky, it also receives a record posted before this fragment registered. The
        // detail opens only if a BindEpgClose event has already set mCloseMessage true and the
        // stored list flag is false.
        mMessage = messageEvent.getMessage();
        if (mMessage == null) {
            return;
        }
        mMessage.getFlag();
        Log.d(TAG, "getCloseState: " + mMessage.toString());
        if (mMessage != null && mCloseMessage&&!PreferencesUtils.getIsFlagForList(WiseTVClientApp.getInstance().getApplicationContext())) {
            ((CardBagMainFragment) getParentFragment()).showDetailFragment(mMessage);
        }
    }

    /**
     * 绑定EPG场景
     *
     **/


    private boolean mCloseMessage = false;

    /**
     * Stores the latest bind-close flag that getmessageEvent checks. Both subscribers are sticky,
     * so the order of their deliveries on registration decides whether a pending record opens its
     * detail.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getCloseState(BindEpgClose bindEpgClose) {
        mCloseMessage = bindEpgClose.getMessage();
        Log.d(TAG, "getCloseState: " + mCloseMessage);
    }




    /**
     * Deletes one card by sending its id in a one-element JSON array under priceIds; an id "42"
     * would go as ["42"]. On success the list is not reloaded: only if the adapter is already
     * empty are the empty view shown and edit mode closed. An error code, a parse failure or a
     * network error each trigger a full refresh to resync with the server.
     */
    private void requestRemoveCard(CardBaoListBeanInfo.DataBean.RecordsBean records) {
        WTStringRequest request = new WTStringRequest(activity, Request.Method.POST, NodeJSUrlApi.URL_CARD_DELETE(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int errorCode = jsonObject.getInt("code");
                    if (errorCode == 0) {
                        if (itemAdapter.getItemCount() == 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    itemAdapter.setEditState(false);
                                    actionBarCardBag.setRightText("编辑");
                                }
                            });
                        }
                    } else {
                        W4Log.e(TAG, "request delete cards error,  errorCode: " + errorCode);
                        requestCards(true);
                    }
                } catch (Exception e) {
                    W4Log.e(TAG, "URL_CARD_DELETE error: " + response);
                    W4Log.e(TAG, "exception: " + e);
                    requestCards(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestCards(true);
            }
        }, false);

        String access_token = TokenUtil.getToken().getAccess_token();
        Map<String, String> params = new HashMap<>();
        String dateid = records.getId();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(dateid);
        Log.d(TAG, "requestRemoveCard: " + jsonArray.toString());
        params.put("accessToken", access_token);
        params.put("priceIds", "" + jsonArray);
        request.setParams(params);
        request.setAuthInfos();
        // No retry policy is set, so the request queue's default applies.
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Used by the parent's back handling to decide whether back should just leave edit mode.
     */
    public boolean isEditState() {
        return itemAdapter.isEditState();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Matches the register in onCreate; after detach, no event reaches this instance.
        EventBus.getDefault().unregister(this);
    }
}
