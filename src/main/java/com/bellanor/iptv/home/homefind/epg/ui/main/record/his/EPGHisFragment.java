/*
 * Lists the user's EPG playback history and, when a row is tapped, sends a play command for that
 * item to the bound screen over a socket. onViewCreated builds the list and at once posts the
 * history request, and pull-to-refresh posts the same request again. Only a reply with code 1 and
 * a non-empty list fills the adapter; any other reply, or a network error, hides the list and
 * shows the empty view. A tap marks the row as playing, registers this fragment for socket result
 * code 56 and sends the command. onResultSuccess then shows the outcome as a toast.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.record.his;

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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.bean.BindResult;
import com.bellanor.iptv.home.homefind.epg.ui.EPGBaseFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.record.bean.EPGRecordBaseBean;
import com.bellanor.iptv.home.homefind.epg.ui.main.record.bean.EPGRecordBean;
import com.bellanor.iptv.uiwidget.EmptyView;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.doubleScreen.DoubleScreenOrderUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGRequestUtil;
import com.bellanor.iptv.utils.doubleScreen.SocketConnectUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EPGHisFragment extends EPGBaseFragment implements SwipeRefreshLayout.OnRefreshListener, EPGHisAdapter.OnItemClickListener, SocketConnectUtil.DataResultListener {

    private static final String TAG = "EPGHisFragment";

    private View rootView;
    private com.bellanor.iptv.uiwidget.SwipeRefreshLayout mSwipeRefreshLayout;
    private EmptyView mEmptyView;
    private RecyclerView mRecyclerView;
    private EPGHisAdapter adapter;

    public EPGHisFragment() {
        // Required empty public constructor
    }

    public static EPGHisFragment newInstance() {
        return new EPGHisFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_epghis, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initNetWork, because the request callbacks use
        // mSwipeRefreshLayout, mEmptyView and adapter, which initView assigns.
        initView();
        initNetWork();
    }

    private void initView() {
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.init();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mEmptyView = rootView.findViewById(R.id.vod_empty_his);
        mEmptyView.setEmptyData(R.string.empty_text_history, R.drawable.empty_image_history);
        mRecyclerView = rootView.findViewById(R.id.epg_his_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(WiseTVClientApp.getInstance()));
        adapter = new EPGHisAdapter();
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    private void initNetWork() {
        // The spinner stays on until the response or error listener clears it.
        mSwipeRefreshLayout.setRefreshing(true);
        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, NodeJSUrlApi.URL_EPG_GET_HIS_PROGRAM(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                W4Log.i(TAG, "getRecordsListUrl " + response);
                Gson gson = new GsonBuilder().create();
                EPGRecordBaseBean bean = gson.fromJson(response, EPGRecordBaseBean.class);
                // Both failure cases, code other than 1 and an empty list, lead to the same empty
                // view.
                if (bean.getCode() == 1) {
                    if (bean.getData().size() != 0) {
                        mEmptyView.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        // setData replaces the old rows, so a refresh does not add duplicates.
                        adapter.setData(bean.getData());
                    } else {
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                // The spinner is cleared on both response branches, after the visibility has been
                // chosen.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path ends in the same state as an empty reply, with no message shown
                // to the user.
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        });

        // All request parameters come from the saved screen-binding info; with none saved, none
        // are sent.
        BindResult bindResult = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance().getApplicationContext());
        HashMap<String, String> map = new HashMap<>();
        if (bindResult != null) {
            map.put("company", bindResult.getCompany());
            map.put("tvBoxId", bindResult.getUserId());
            map.put("area", bindResult.getArea());
            map.put("cp", bindResult.getCp());
        }

        wtStringRequest.setParams(map);
        wtStringRequest.setAuthInfos();
        // The request runs asynchronously, and its listeners fire later on the request queue's
        // delivery path.
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    @Override
    public void onRefresh() {
        initNetWork();
    }

    @Override
    public void onItemClick(EPGRecordBean bean, int position) {
        ToastUtil.showMsg(bean.getName());
        // The row is marked as playing before the command is sent, so the icon changes whether or
        // not the screen later reports success.
        adapter.setPlayPosition(position);

        SocketConnectUtil socketConnectUtil = SocketConnectUtil.getInstance();
        // 56: play-program response code
        socketConnectUtil.setOnDataResultListener(56, this);
        // For type "0" the scene ID is passed before the item ID. For any other type the two are
        // swapped and the item ID comes first.
        if ("0".equals(bean.getType())) {
            // Unlike initNetWork, this reads getBindId without a null check, so a tap needs saved
            // screen-binding info.
            socketConnectUtil.setmSendData(DoubleScreenOrderUtil.getSendVideoPlayData(PreferencesUtils.getScreenSwitchInfo(getActivity()).getBindId(), EPGRequestUtil.getWiseUserID(), bean.getSceneId(), bean.getId(),
                    bean.getTimeStamp(), bean.getType()));
        } else {
            socketConnectUtil.setmSendData(DoubleScreenOrderUtil.getSendVideoPlayData(PreferencesUtils.getScreenSwitchInfo(getActivity()).getBindId(), EPGRequestUtil.getWiseUserID(), bean.getId(), bean.getSceneId(),
                    bean.getTimeStamp(), bean.getType()));
        }
        socketConnectUtil.todo(getActivity());
    }

    @Override
    public void onResultSuccess(int requestCode, Object result) {
        // The result is read as "userID*json". For example, u1*{"code":1} gives currentID "u1". A
        // result with no "*" makes substring throw, because indexOf returns -1.
        String currentID = result.toString().substring(0, result.toString().indexOf("*"));
        String wiseUserID = EPGRequestUtil.getWiseUserID();
        // When there is no local user ID, any result is accepted.
        if (wiseUserID != null && !wiseUserID.equals(currentID)) {
            // ipc only the same user
            return;
        }
        switch (requestCode) {
            case 56:
                // Takes everything after the first "*", so a "*" inside the JSON is kept.
                String str = result.toString().substring(result.toString().indexOf("*") + 1, result.toString().length());
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int jsonCode = jsonObject.getInt("code");
                    // Code 1 shows the success toast and any other code shows the failure toast.
                    // Malformed JSON or a missing "code" field is only printed, with no toast.
                    if (jsonCode == 1) {
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.epg_send_data_success));
                    } else {
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.epg_send_data_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onResultFailed(int requestCode, Object result) {

    }
}
