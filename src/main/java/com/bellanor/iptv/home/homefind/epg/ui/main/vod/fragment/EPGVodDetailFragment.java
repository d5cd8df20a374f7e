/*
 * Shows the details of one on-demand video or series on the phone and lets the user start playback
 * on a bound screen. The detail POST runs first, and only a successful reply triggers the "more"
 * list request; both results go into the one adapter. Clicks in the adapter build play or
 * controller commands and send them through the shared SocketConnectUtil instance. Replies for the
 * two request codes come back to onResultSuccess and become toasts. vodId and mediaType are the
 * shared state: picking a "more" item overwrites them and reloads, so later play commands target
 * the new item.
 */
package com.bellanor.iptv.home.homefind.epg.ui.main.vod.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.bean.BindResult;
import com.bellanor.iptv.home.homefind.epg.bean.EPGPushResultSO;
import com.bellanor.iptv.home.homefind.epg.manager.EPGActionBarManager;
import com.bellanor.iptv.home.homefind.epg.ui.EPGBaseFragment;
import com.bellanor.iptv.home.homefind.epg.ui.EPGRootFragment;
import com.bellanor.iptv.home.homefind.epg.ui.main.vod.adapter.EPGVodDetailAdapter;
import com.bellanor.iptv.home.homefind.epg.ui.main.vod.bean.EPGVodMediaDetailSeriesBean;
import com.bellanor.iptv.home.homefind.epg.ui.main.vod.bean.EPGVodMediaDetailSeriesInfoBean;
import com.bellanor.iptv.home.homefind.epg.ui.main.vod.bean.EPGVodMediaDetailVodBean;
import com.bellanor.iptv.home.homefind.epg.ui.main.vod.bean.EPGVodMediaDetailVodInfoBean;
import com.bellanor.iptv.home.homerecommend.vod.bean.VodClildItemBean;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.analytics.WiseTv4AnalyticsUtils;
import com.bellanor.iptv.utils.doubleScreen.DoubleScreenOrderUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGRequestUtil;
import com.bellanor.iptv.utils.doubleScreen.EPGUtils;
import com.bellanor.iptv.utils.doubleScreen.SocketConnectUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EPGVodDetailFragment extends EPGBaseFragment implements SocketConnectUtil.DataResultListener,
EPGVodDetailAdapter.OnItemClickListener {
    
    private final static String TAG = "EPGVodDetailFragment";
    
    /**
     * Read from the arguments in onCreate; vodId and mediaType are later replaced by
     * onMoreItemClick, and categoryId may be null or empty.
     */
    private String categoryId;
    private String vodId;
    private String mediaType;
    
    private EPGVodDetailAdapter mAdapter;
    private RecyclerView mRecyclerView;
    
    private SocketConnectUtil socketConnectUtil;
    /**
     * Null when no screen-switch info is stored; both IDs are passed as they stand into every
     * command this fragment sends.
     */
    private String bindID;
    private String mobileID;
    
    /**
     * The bundle keys here must match the ones onCreate reads back.
     */
    public static EPGVodDetailFragment newInstance(String vodID, String mediaType, String subCategoryID) {
        EPGVodDetailFragment fragment = new EPGVodDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", subCategoryID);
        bundle.putString("vodId", vodID);
        bundle.putString("mediaType", mediaType);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
            vodId = getArguments().getString("vodId");
            mediaType = getArguments().getString("mediaType");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_epgvod_detail, container, false);
    }
    
    /**
     * Hide/show does not rerun onViewCreated, so the detail action bar mode is set again each time
     * this fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            initActionBar();
        }
    }
    
    @Override
    public void initActionBar() {
        super.initActionBar();
        getTargetParentFragment(EPGRootFragment.class).getEPGActionBarManager().setMode(EPGActionBarManager.EPGActionBarMode.EPG_ACTION_BAR_VOD_DETAIL);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before getVodDetailData because the response callbacks write into
        // mAdapter.
        initActionBar();
        // 初始话布局
        initView(view);
        // 更新展示视频
        getVodDetailData();
    }
    
    private void initView(View view){
        mRecyclerView = (RecyclerView) view.findViewById(R.id.epg_vod_detail_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(WiseTVClientApp.getInstance()));
        mAdapter = new EPGVodDetailAdapter();
        mRecyclerView.setAdapter(mAdapter);
    
        // Registers for the two request codes that the click handlers set before each send: 33 for
        // play commands and 64 for the controller command.
        socketConnectUtil = SocketConnectUtil.getInstance();
        socketConnectUtil.setOnDataResultListener(33, EPGVodDetailFragment.this);
        socketConnectUtil.setOnDataResultListener(64, EPGVodDetailFragment.this);
    
        BindResult bindResult = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
        if (bindResult != null) {
            bindID = bindResult.getBindId();
        }
        mobileID = EPGRequestUtil.getWiseUserID();
        
        mAdapter.setOnItemClickListener(this);
    }
    
    /**
     * Posts contentId, plus area and cp when bind info is stored. A reply whose "code" is anything
     * but 200 shows a toast and stops; a reply with no "code" field goes on. A reply that is not
     * JSON is only printed, with no toast.
     */
    private void getVodDetailData() {
        WTStringRequest hotrequest = new WTStringRequest(getActivity(), WTStringRequest.Method.POST, NodeJSUrlApi.URL_EPG_GET_VOD_DETAIL(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String results) {
                        try {
                            JSONObject jsonObj = new JSONObject(results);
                            if (jsonObj.has("code")) {
                                int code = jsonObj.getInt("code");
                                if (code != 200) {
                                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.dialog_title_vod_item_info_load_failed));
                                    return;
                                }
                            }
                            // The more list is requested only after the detail passed the code
                            // check, so a failed detail leaves the previous more list on screen.
                            getMoreData();
                            // Exactly "vod" is parsed as a single video; every other media type is
                            // parsed as a series from the same body.
                            if (mediaType.equals("vod")) {
                                Gson gson = new GsonBuilder().create();
                                EPGVodMediaDetailVodBean bean = gson.fromJson(results, EPGVodMediaDetailVodBean.class);
                                if (bean != null) {
                                    EPGVodMediaDetailVodInfoBean vodBean = bean.getVodinfo();
                                    mAdapter.updateViewByVod(vodBean);
                                }
                            } else {
                                Gson gson = new GsonBuilder().create();
                                EPGVodMediaDetailSeriesBean bean = gson.fromJson(results, EPGVodMediaDetailSeriesBean.class);
                                if (bean != null) {
                                    EPGVodMediaDetailSeriesInfoBean seriesBean = bean.getSerialInfo();
                                    mAdapter.updateViewBySeries(seriesBean);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        W4Log.e(TAG, "getVodDetailData " + vodId + " error --- " + error);
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.dialog_title_vod_item_info_load_failed));
                    }
                }, false);
        HashMap<String, String> map = new HashMap<String, String>();
        BindResult bean = PreferencesUtils.getScreenSwitchInfo(getActivity());
        if (bean != null) {
            map.put("area", bean.getArea());
            map.put("cp", bean.getCp());
        }
        map.put("contentId", vodId);
        hotrequest.setParams(map);
        hotrequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(hotrequest);
    }
    
    /**
     * Posts contentId and deviceId, plus a userId that stays "" unless the user has phone-login or
     * login permission; categoryId is sent only when it is non-empty. Only code 200 updates the
     * adapter, with the "data" array parsed as a list of VodClildItemBean; other codes and errors
     * are only logged.
     */
    private void getMoreData() {
        WTStringRequest hotrequest = new WTStringRequest(getActivity(), WTStringRequest.Method.POST, NodeJSUrlApi.URL_EPG_GET_VOD_MORE_V3(), new Response.Listener<String>() {
            @Override
            public void onResponse(String results) {
                JsonParser jp = new JsonParser();
                JsonObject jsonObject = (JsonObject) jp.parse(results);
                int code = jsonObject.get("code").getAsInt();
                if (code == 200) {
                    Type type = new TypeToken<List<VodClildItemBean>>() {
                    }.getType();
                    Gson gson = new GsonBuilder().create();
                    List<VodClildItemBean> list = gson.fromJson(jsonObject.get("data"), type);
                    mAdapter.updateMoreData(list);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e("QQQ", "EPG_GET_VOD_MORE_V3  error --- " + error);
            }
        }, false);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("contentId", vodId);
        String deviceid = GetUDIDUtils.getUdid(WiseTVClientApp.getInstance());
        String userid = "";
        if (UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN)
        || UserPermissionManager.getInstance().isHasPermission(UserPermissionManager.UserPermission.PERMISSION_LOGIN)) {
            userid = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance()).getId();
        }
        map.put("deviceId", deviceid);
        map.put("userId", userid);
        if(!StringUtils.isEmpty(categoryId)){
            map.put("categoryId", categoryId);
        }
        hotrequest.setParams(map);
        hotrequest.setAuthInfos();
        // 5000 ms timeout, 0 retries and a backoff multiplier of 1.0: a slow server fails after
        // one 5-second attempt.
        hotrequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,1.0f));
        WiseTVClientApp.getInstance().getRequestQueue().add(hotrequest);
    }
    
    /**
     * Socket replies are taken as meant for this device only when their text contains mobileID.
     * Other codes, other devices' replies and a null mobileID are ignored, and any exception
     * during parsing is swallowed.
     */
    @Override
    public void onResultSuccess(int socket, Object data) {
        if(socket == 33
                || socket == 64) {
            String contentDetail = data.toString();
            try {
                if (contentDetail != null && mobileID != null && contentDetail.contains(mobileID)) {
                    Gson gson = new GsonBuilder().create();
                    EPGPushResultSO so = gson.fromJson(EPGUtils.getEPGPushResultJson(contentDetail), EPGPushResultSO.class);
                    if (EPGUtils.isSuccess(so.getCode())) {
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.epg_send_data_success));
                    } else {
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.epg_send_data_failed));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Failed sends show nothing to the user.
     */
    @Override
    public void onResultFailed(int socket, Object data) {
    
    }
    
    /**
     * Plays one episode: the adapter supplies the category ID, and the episode's own vod ID goes
     * in the content slot with type "serial".
     */
    @Override
    public void onSubVideoItemClick(String categoryId, EPGVodMediaDetailVodInfoBean bean, boolean playFlow) {
        socketConnectUtil.setRequestCode(33);
        String data = DoubleScreenOrderUtil.getSendVideoPlayData(bindID, mobileID, categoryId, bean.getVodId()
                    , "0", "serial", playFlow);
        socketConnectUtil.setmSendData(data);
        socketConnectUtil.todo(getActivity());
        WiseTv4AnalyticsUtils.getInstance().iptvVodPlayClickEvent(bean.getVodName());
    }
    
    /**
     * Turns the picked item into the current one and reloads both lists. The scroll to the top
     * happens at once, before the new data arrives.
     */
    @Override
    public void onMoreItemClick(VodClildItemBean bean) {
        mediaType = bean.getMediaType();
        vodId = bean.getContentId();
        getVodDetailData();
        mRecyclerView.scrollToPosition(0);
    }
    
    /**
     * playBtn true sends controller command "263" under request code 64. Otherwise code 33 is sent
     * with a play command. For a series, this fragment's vodId fills the category slot and the
     * clicked vodID fills the episode slot. For a single video, the category is null, vodId is
     * used and playFlow is forced to false. Analytics are recorded only in the play branch.
     */
    @Override
    public void onPlayBtnClickListener(boolean playBtn, boolean playFlow, boolean isSeries, String vodID, String vodName) {
        if (playBtn) {
            socketConnectUtil.setRequestCode(64);
            String data = DoubleScreenOrderUtil.getSendControllerData(bindID, mobileID, "263");
            socketConnectUtil.setmSendData(data);
            socketConnectUtil.todo(getActivity());
        } else {
            socketConnectUtil.setRequestCode(33);
            if (isSeries) {
                String data = DoubleScreenOrderUtil.getSendVideoPlayData(bindID, mobileID, vodId, vodID
                        , "0", "serial",playFlow);
                socketConnectUtil.setmSendData(data);
            } else {
                String data = DoubleScreenOrderUtil.getSendVideoPlayData(bindID, mobileID, null, vodId
                        , "0", "vod",false);
                socketConnectUtil.setmSendData(data);
            }
            WiseTv4AnalyticsUtils.getInstance().iptvVodPlayClickEvent(vodName);
            socketConnectUtil.todo(getActivity());
        }
    }
}
