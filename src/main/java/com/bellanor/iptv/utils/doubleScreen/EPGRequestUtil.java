/*
 * Sends the double-screen EPG HTTP requests and builds picture URLs from the hosts those requests
 * return. The request methods cover unbinding, setting online status, fetching the picture and
 * remote-control hosts, and checking the bind status. Each one builds a WTStringRequest with its
 * callbacks, then fills params from the access token and the BindResult saved in preferences. It
 * then calls setAuthInfos, applies EPGUtils.retryPolicy and adds the request to the app's Volley
 * queue. initEPGHost stores HomeConfig.EPGPicHostInfo and HomeConfig.RemoteCtrlHost, and the
 * poster URL helpers read the first of these. A successful unbind clears the saved BindResult,
 * which the other request methods and PushPlayUtil read. Listeners must be set before the response
 * arrives to be notified.
 */
package com.bellanor.iptv.utils.doubleScreen;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homefind.epg.bean.BindResult;
import com.bellanor.iptv.home.homefind.epg.bean.EPGBindInfo;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EPGRequestUtil {

    public static final String TAG = "EPGRequestUtil";

    /**
     * Values for the status argument of setOnlineStatusRequest, which sends it as decimal text, so
     * EPG_MOBILE_ONLINE_STATUS_ON goes out as "1".
     */
    public static final int EPG_MOBILE_ONLINE_STATUS_OFF = 0;
    public static final int EPG_MOBILE_ONLINE_STATUS_ON = 1;

    /**
     * Path segment placed between the picture host and a relative path by
     * getVodChannelDetailPosterUrl and getPICUrlHeader.
     */
    public static final String EPG_PIC_PART = "/pic/";

    public static final String DOUBLESCREEN_CHECKURL = "";

    // 遥控器按键
    public static final String EPG_CONTROLLER_KEYCODE_DOWN = "40";
    public static final String EPG_CONTROLLER_KEYCODE_UP = "38";
    public static final String EPG_CONTROLLER_KEYCODE_LEFT = "37";
    public static final String EPG_CONTROLLER_KEYCODE_RIGHT = "39";
    public static final String EPG_CONTROLLER_KEYCODE_OK = "13";

    public static final String EPG_CONTROLLER_KEYCODE_VOLUNMADD = "259";
    public static final String EPG_CONTROLLER_KEYCODE_VOLUNMREDUCE = "260";

    public static final String EPG_CONTROLLER_KEYCODE_PLAYORPAUSE = "263";
    public static final String EPG_CONTROLLER_KEYCODE_FAST_FORWARD = "264";
    public static final String EPG_CONTROLLER_KEYCODE_FAST_REWIND = "265";

    public static final String EPG_CONTROLLER_KEYCODE_BACK = "8";

    /**
     * Used to read and clear the saved screen-switch info; initEPGHost and setOnlineStatusRequest
     * build their requests with the application instance but still read preferences through this
     * field.
     */
    Context mContext;
    /**
     * Set through setOnShakeListener. It receives true only after a response with code 1 and false
     * on a Volley error; a reply without braces or with another code produces no callback.
     */
    private OnUnbindListener mOnUnbindListener;
    /**
     * Set through the method named OnCtrlInitListener. It receives true after initEPGHost has
     * stored both hosts and false on a Volley error.
     */
    private OnCtrlInitListener mOnCtrlInitListener;

    public interface OnUnbindListener {
        void onUnbind(boolean isSuccess);
    }

    public interface OnCtrlInitListener {
        void onGetCtrlServer(boolean isSuccess);
    }

    public void setOnShakeListener(OnUnbindListener onUnbindListener) {
        mOnUnbindListener = onUnbindListener;
    }

    public void OnCtrlInitListener(OnCtrlInitListener ctrlInitListener) {
        mOnCtrlInitListener = ctrlInitListener;
    }

    public EPGRequestUtil(Context context) {
        this.mContext = context;
    }

    /**
     * 解除绑定
     */
    public void sendUnbindRequest() {
        // The request is built first but only queued when a usable token and saved bind info
        // exist; otherwise the method returns quietly and the unbind listener is never called.
        String url = NodeJSUrlApi.URL_EPG_UNBIND();
        WTStringRequest stringRequest = new WTStringRequest(mContext, StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        W4Log.e(TAG, "unbind " + response);
                        // Keeps only the span from the first '{' to the last '}' so text around
                        // the JSON is dropped, e.g. ok{"code":1} gives start 2, end 11 and the
                        // JSON {"code":1}; with no braces the reply is ignored.
                        int start = response.indexOf('{');
                        int end = response.lastIndexOf('}');
                        if (start < 0 || end < start) {
                            return;
                        }
                        String json = response.substring(start, end + 1);
                        Gson gson = new GsonBuilder().create();
                        BindResult result = gson.fromJson(json, BindResult.class);
                        // The saved bind info is cleared before the listener runs, so anything the
                        // listener triggers already sees the unbound state.
                        if (result != null && result.getCode() == 1) {
                            // 解绑成功后清空绑定信息
                            PreferencesUtils.setScreenSwitchInfo(mContext, null);

                            if(null != mOnUnbindListener){
                                mOnUnbindListener.onUnbind(true);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();

                        if (null != mOnUnbindListener) {
                            mOnUnbindListener.onUnbind(false);
                        }
                    }
                });

        HashMap<String, String> params = new HashMap<>();
        // Returns before queueing when there is no access token or checkTokenTime reports true;
        // the request built above is then simply discarded.
        if (TokenUtil.getToken().getAccess_token() == null
                || TokenUtil.checkTokenTime(TokenUtil.getToken())) {
            return;
        }
        params.put("accessToken", TokenUtil.getToken().getAccess_token());

        // area, cp and bindId come from the bind saved earlier; without it there is nothing to
        // unbind and nothing is sent.
        BindResult switchInfo = PreferencesUtils.getScreenSwitchInfo(mContext);
        if(switchInfo == null){
            return;
        }
        params.put("area", switchInfo.getArea());
        params.put("cp", switchInfo.getCp());
        params.put("bindId", switchInfo.getBindId());

        stringRequest.setParams(params);
        // Auth info and the shared retry policy are applied after the params are set, then the
        // app-wide Volley queue sends the request and delivers the callbacks.
        stringRequest.setAuthInfos();
        stringRequest.setRetryPolicy(EPGUtils.retryPolicy);
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * 设置在线状态
     * @param status
     */
    public void setOnlineStatusRequest(final int status) {
        // Both callbacks only log, so callers get no feedback about whether the status was
        // accepted.
        String url = NodeJSUrlApi.URL_EPG_SET_ONLINE_STATUS();
        WTStringRequest endConnectRequest = new WTStringRequest(
                WiseTVClientApp.getInstance(), StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        W4Log.i(TAG, TAG + " setOnlineStatus onResponse: "
                                + result);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                W4Log.e(TAG, TAG + " setOnlineStatus error: "
                        + error.getMessage());
            }
        }, false);

        HashMap<String,String> params = new HashMap<>();
        if (TokenUtil.getToken().getAccess_token() == null
                || TokenUtil.checkTokenTime(TokenUtil.getToken())) {
            return;
        }
        params.put("accessToken", TokenUtil.getToken().getAccess_token());

        BindResult switchInfo = PreferencesUtils.getScreenSwitchInfo(mContext);
        if(switchInfo == null){
            return;
        }
        params.put("area", switchInfo.getArea());
        params.put("cp", switchInfo.getCp());
        // Same token and bind-info guards as sendUnbindRequest; status is sent as decimal text,
        // e.g. 0 becomes "0".
        params.put("status", status + "");

        endConnectRequest.setParams(params);
        endConnectRequest.setAuthInfos();

        endConnectRequest.setRetryPolicy(EPGUtils.retryPolicy);
        WiseTVClientApp.getInstance().getRequestQueue()
                .add(endConnectRequest);
    }

    /**
     * 获取图片服务器与遥控服务器地址
     */
    public void initEPGHost() {
        // Needs no token, only area and cp from the saved bind info; without bind info nothing is
        // sent and the ctrl listener is not called.
        String url = NodeJSUrlApi.URL_EPG_INIT_HOST();
        WTStringRequest endConnectRequest = new WTStringRequest(
                WiseTVClientApp.getInstance(), StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        W4Log.i(TAG, TAG + " getEPGPicHost onResponse: "
                                + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getString reads code as text, so a numeric 1 in the JSON also equals
                            // "1". A missing key throws JSONException, which is only printed and
                            // skips the listener; if only ctrlHost is missing, the new picHost
                            // stays stored.
                            String code = jsonObject.getString("code");
                            if (code.equals("1")) {
                                String picInfoHost = jsonObject
                                        .getString("picHost");
                                // After this assignment HomeConfig.EPGPicHostInfo is non-null, so
                                // the poster helpers stop returning "" and prefix this value even
                                // when it is empty.
                                if(StringUtils.isEmpty(picInfoHost)){
                                    picInfoHost = "";
                                }
                                HomeConfig.EPGPicHostInfo = picInfoHost;

                                String remoteHost = jsonObject
                                        .getString("ctrlHost");
                                if(StringUtils.isEmpty(remoteHost)){
                                    remoteHost = "";
                                }
                                HomeConfig.RemoteCtrlHost = remoteHost;

                                // Fires only after both hosts are stored, so the listener can read
                                // HomeConfig.RemoteCtrlHost at once.
                                if(null != mOnCtrlInitListener) mOnCtrlInitListener.onGetCtrlServer(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                W4Log.e(TAG, TAG + " getEPGPicHost error: "
                        + error.getMessage());
                if(null != mOnCtrlInitListener) mOnCtrlInitListener.onGetCtrlServer(false);
            }
        }, false);

        HashMap<String, String> params = new HashMap<>();

        BindResult switchInfo = PreferencesUtils.getScreenSwitchInfo(mContext);
        if(switchInfo == null){
            return;
        }
        params.put("area", switchInfo.getArea());
        params.put("cp", switchInfo.getCp());

        endConnectRequest.setParams(params);
        endConnectRequest.setAuthInfos();

        endConnectRequest.setRetryPolicy(EPGUtils.retryPolicy);
        WiseTVClientApp.getInstance().getRequestQueue()
                .add(endConnectRequest);
    }

    /**
     * 查看绑定关系
     */
    public static void sendCheckBindStatusRequest(final OnCheckBindStatusListener listener) {
        // Static, so it uses the application context and the listener passed in. The raw response
        // string is handed to the listener unparsed, and the access token is sent without the
        // expiry check the other requests make.
        String requestUrl = NodeJSUrlApi.URL_EPG_GET_BINDED_STB();
        WTStringRequest stringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(),
                StringRequest.Method.POST, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        W4Log.i(TAG, TAG + " checkBind response " + result);
                        if (listener != null) {
                            listener.onCheckBindStatusSuccess(result);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onCheckBindStatusFail();
                }
            }
        });
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accessToken", TokenUtil.getToken().getAccess_token());
        stringRequest.setParams(params);

        stringRequest.setAuthInfos();

        stringRequest.setRetryPolicy(EPGUtils.retryPolicy);
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }

    public interface OnCheckBindStatusListener {
        void onCheckBindStatusSuccess(String result);

        void onCheckBindStatusFail();
    }

    /**
     * 频道封面
     *
     * @param url
     * @return
     */
    public static String getVodChannelPosterUrl(String url) {
        // Returns "" until initEPGHost has stored a host; otherwise joins host and path with '/',
        // e.g. host H and a.jpg give H/a.jpg.
        if (HomeConfig.EPGPicHostInfo == null) {
            return "";
        }

        StringBuffer poster = new StringBuffer(HomeConfig.EPGPicHostInfo);
        poster.append("/").append(url);
        return poster.toString();
    }

    /**
     * 频道封面详情
     *
     * @param url
     * @return
     */
    public static String getVodChannelDetailPosterUrl(String url) {
        // Same null rule, but inserts /pic/, so host H and a.jpg give H/pic/a.jpg.
        if (HomeConfig.EPGPicHostInfo == null) {
            return "";
        }

        StringBuffer poster = new StringBuffer(HomeConfig.EPGPicHostInfo);
        poster.append(EPG_PIC_PART).append(url);
        return poster.toString();
    }

    public static String getPICUrlHeader() {
        // Returns the prefix H/pic/ that getVodChannelDetailPosterUrl puts before a path, or ""
        // before any host is known.
        if (HomeConfig.EPGPicHostInfo == null) {
            return "";
        }

        StringBuffer poster = new StringBuffer(HomeConfig.EPGPicHostInfo);
        poster.append(EPG_PIC_PART);
        return poster.toString();
    }

    /**
     * 由绑定信息生成绑定结果
     *
     * @param epgBindInfo
     * @return
     */
    public static BindResult getBindResult(EPGBindInfo epgBindInfo) {
        // Copies the fields a stored bind needs; EPGBindInfo's getId becomes the userId. Null
        // input gives null.
        if (epgBindInfo == null) {
            return null;
        }
        BindResult bindResult = new BindResult();
        bindResult.setBindId(epgBindInfo.getBindId());
        bindResult.setUserId(epgBindInfo.getId());
        bindResult.setCompany(epgBindInfo.getCompany());
        bindResult.setArea(epgBindInfo.getArea());
        bindResult.setCp(epgBindInfo.getCp());
        return bindResult;
    }

    public static String getWiseUserID() {
        // Reads the logged-in user from preferences and returns null when none is stored.
        // PushPlayUtil.isUnbind treats that null as unbound, and getEPGPushResultJson turns it
        // into the text "null*".
        UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
        if (userInfo == null) return null;
        return userInfo.getId();
    }
}
