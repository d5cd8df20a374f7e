/*
 * Fetches playable stream URLs for on-demand, live and time-shifted live content. Each public
 * request method first makes sure a public key has been fetched and accepted, then builds an
 * encrypted parameter map and posts it to the play-URL endpoint. The returned URL is passed
 * through Mobile2.extractUrl before it reaches the caller's FDLListener. Results are handed back
 * through a main-looper Handler, so initFDL must run before any request. All callers share one
 * singleton, so the key state and retry counter are shared by every request.
 */
package com.bellanor.iptv.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.fdl.bean.UrlResponseBean;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import mongo.Mobile2;

import org.json.JSONObject;

/**
 * 对接FDL获取播放URL
 */

public class FDLUtil {
    private String TAG = "FDLUtil";

    /**
     * Created lazily by getInstance and shared by every caller, so the key flag and retry counter
     * below are common to all requests.
     */
    private static FDLUtil instance;

    private Context mCtx;
    private String pubKey;
    /**
     * Counts public-key retries. It is reset to 0 by initFDL, by each public request method and by
     * an accepted key, and checked against 5 before each retry.
     */
    private int retryTimes;
    /**
     * True only after a key response has been accepted and saved; the request methods read it to
     * decide whether a key fetch must come first.
     */
    private boolean getPubKeySuccess;

    // 将请求结果切回主线程处理
    private Handler handler;

    public static String RADIO_LIVE_TYPE = "live";
    public static String RADIO_LIVE_BACK_TYPE = "shift";
    public static String CDN_AUTO = "auto";


    enum RequestType {
        vod,
        online,
        onlineback,
        radio,
        pubkey
    }

    private FDLUtil() {

    }

    public static FDLUtil getInstance() {
        if (instance == null) {
            instance = new FDLUtil();
        }
        return instance;
    }

    /**
     * Must be called before any request, because it creates the handler and context used by the
     * callbacks. It also starts a key fetch with no listener, so success is only recorded in
     * getPubKeySuccess.
     */
    public void initFDL() {
        handler = new Handler(Looper.getMainLooper());
        retryTimes = 0;
        getPubKeySuccess = false;
        mCtx = WiseTVClientApp.getInstance();
        requestPublicKey(null);
    }

    /**
     * When no key is held yet, it fetches one and builds the request inside the success callback.
     * Otherwise it builds the request immediately on the calling thread. Either way a key failure
     * ends in listener.onRequestError.
     */
    public void requestVodSerialUrl(String id, String mediaId,String mediaType, FDLListener listener) {
        retryTimes = 0;
        if (!getPubKeySuccess) {
            requestPublicKey(new OnRequestPublicKey() {
                @Override
                public void onRequestSuccess() {
                    // The plaintext joins id and mediaType with a pipe, e.g. id "42" and mediaType
                    // "vod" give "42|vod".
                    String encryptString = Mobile2.getDesData(id + "|" + mediaType);
                    Log.d(TAG, "request vod serial, encryptString:" + encryptString);

                    HashMap<String, String> params = new HashMap<>();
                    params.put("wise4ParaBody", encryptString);
                    params.put("channelId", id);
                    params.put("urlType", mediaType);
                    params.put("mediaId", mediaId);
                    // The same value is sent both as wise4ParaBody and as encryptString. request()
                    // reads encryptString back when it reports a failure.
                    params.put("encryptString", encryptString);
                    params.put("operator", NetworkHelper.getTelePhoneWorkType(mCtx));
                    // Every request path in this class passes RequestType.pubkey.
                    request(params, listener, RequestType.pubkey);
                }

                @Override
                public void onRequestFailed() {
                    listener.onRequestError();
                }
            });
        } else {
            String encryptString = Mobile2.getDesData(id + "|" + mediaType);
            W4Log.d(TAG, "encryptString:" + encryptString);

            HashMap<String, String> params = new HashMap<>();
            params.put("wise4ParaBody", encryptString);
            params.put("channelId", id);

            params.put("urlType", mediaType);
            params.put("mediaId", mediaId);
            params.put("encryptString", encryptString);
            params.put("operator", NetworkHelper.getTelePhoneWorkType(mCtx));
            request(params, listener, RequestType.pubkey);
        }
    }

    public void requsetOnlineUrl(String channelId, String mediaType, String encryptString, FDLListener listener) {

    }

    /**
     * 获取直播播放地址
     */
    public void requsetOnlineUrl(String channelId, String mediaType, FDLListener listener) {
        Log.e(TAG, "requsetOnlineUrl");
        retryTimes = 0;
        if (!getPubKeySuccess) {
            requestPublicKey(new OnRequestPublicKey() {
                @Override
                public void onRequestSuccess() {
                    String encryptString = Mobile2.getDesData(channelId);
                    W4Log.d(TAG, "request online, channelId:" + channelId);
                    W4Log.d(TAG, "request online, encryptString:" + encryptString);

                    HashMap<String, String> params = new HashMap<>();
                    params.put("wise4ParaBody", encryptString);
                    params.put("channelId", channelId);
                    params.put("urlType", mediaType);
                    params.put("encryptString", encryptString);
                    params.put("operator", NetworkHelper.getTelePhoneWorkType(mCtx));
                    request(params, listener, RequestType.pubkey);
                }

                @Override
                public void onRequestFailed() {
                    // A user-visible toast is shown only on this key-failure path, before the
                    // caller is notified.
                    ToastUtil.showMsg("连接网络出现问题（PKO）");
                    listener.onRequestError();
                }
            });
        } else {
            // Posting defers parameter building to the main looper even when the caller is already
            // on it, so the work never runs synchronously inside this call.
            handler.post(() -> {
                String encryptString = Mobile2.getDesData(channelId);
                W4Log.d(TAG, "encryptString:" + encryptString);

                HashMap<String, String> params = new HashMap<>();
                params.put("wise4ParaBody", encryptString);
                params.put("channelId", channelId);
                params.put("urlType", mediaType);
                params.put("encryptString", encryptString);
                params.put("operator", NetworkHelper.getTelePhoneWorkType(mCtx));
                Log.d(TAG, "run: 获取直播的播放的channelId" + channelId);
                request(params, listener, RequestType.pubkey);
            });
        }
    }

    public void requestOnlineBackUrl(String channelId,  String mediaType,String startTime, String endTime, String encryptString, FDLListener listener) {

    }

    /**
     * 获取直播回看播放地址
     */
    public void requestOnlineBackUrl(String channelId,  String mediaType,String startTime, String endTime, FDLListener listener) {
        Log.e(TAG, "requestOnlineBackUrl");
        retryTimes = 0;
        if (!getPubKeySuccess) {
            requestPublicKey(new OnRequestPublicKey() {
                @Override
                public void onRequestSuccess() {
                    String encryptString = Mobile2.getDesData(channelId + "|" + startTime + "|" + endTime);
                    W4Log.d(TAG, "request OnlineBack, channelId:" + channelId + " start:" + startTime + " end:" + endTime);
                    W4Log.d(TAG, "request OnlineBack, encryptString:" + encryptString);

                    HashMap<String, String> params = new HashMap<>();
                    params.put("wise4ParaBody", encryptString);
                    params.put("channelId", channelId);
                    params.put("urlType", mediaType);
                    params.put("urlStartTime", startTime);
                    params.put("urlEndTime", endTime);
                    params.put("encryptString", encryptString);
                    // urlStartTime and urlEndTime are in the map, so a failed status report from
                    // request() includes the requested time range.
                    request(params, listener, RequestType.pubkey);
                }

                @Override
                public void onRequestFailed() {
                    ToastUtil.showMsg("连接网络出现问题（PKB）");
                    listener.onRequestError();
                }
            });
        } else {
            String encryptString = Mobile2.getDesData(channelId + "|" + startTime + "|" + endTime);

            HashMap<String, String> params = new HashMap<>();
            params.put("wise4ParaBody", encryptString);
            params.put("channelId", channelId);
            params.put("urlType", mediaType);
            params.put("urlStartTime", startTime);
            params.put("urlEndTime", endTime);
            params.put("encryptString", encryptString);
            request(params, listener, RequestType.pubkey);

        }


    }

    /**
     * Posts the map to the play-URL endpoint. The response must have code 200 and a data string
     * that Gson maps to UrlResponseBean. Only status "0" leads to success; any other status, code,
     * parse error or network error leads to onRequestError. All outcomes are posted to the main
     * handler.
     */
    private void request(HashMap<String, String> params, FDLListener listener, RequestType requestType) {
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(),
                Request.Method.POST,
                NodeJSUrlApi.urlFDLGetPlayUrl(),
                (String response) -> handler.post(() -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            String data = jsonObject.getString("data");

                            Type userInfoType = new TypeToken<UrlResponseBean>() {
                            }.getType();
                            UrlResponseBean urlResponseBean = new GsonBuilder().create().fromJson(data, userInfoType);

                            String status = urlResponseBean.getStatus();
                            String url = urlResponseBean.getUrl();

                            W4Log.d(TAG, "getPlayUrlResult:" + data);
                            // A null status counts as failure here, the same as any value other
                            // than "0".
                            if (status != null && status.equals("0")) {
                                //解密
                                String realPlayUrl = Mobile2.extractUrl(url, Mobile2.COMMON_DES_KEY);

                                W4Log.e(TAG,"最后解密完的realPlayUrl ===> "
                                        +realPlayUrl+" \n原始接口返回的url==> "+urlResponseBean.getUrl()
                                +" \n第一次des解密的url==> "+url);
                                // The bean is changed in place, so the listener gets the converted
                                // URL and not the server's raw value.
                                urlResponseBean.setUrl(realPlayUrl);
                                listener.onRequestUrlSuccess(urlResponseBean);
                            } else {
                                // Only a non-"0" status is reported to the failure log; a code
                                // other than 200 or an exception only notifies the listener.
                                sendFailAnalytics("playurl", params.get("urlType"), params.get("urlStartTime"), params.get("urlEndTime"),
                                        params.get("channelId"), params.get("encryptString"));
                                listener.onRequestError();
                            }

                        } else {
                            listener.onRequestError();
                        }
                    } catch (Exception e) {
                        W4Log.e(TAG, "error", e);
                        listener.onRequestError();
                    }
                }),
                (VolleyError error) -> handler.post(() -> {
                    W4Log.d(TAG, "error:" + error.toString());
                    listener.onRequestError();
                }), false);
        W4Log.e(TAG,params.toString());
        // 50-second timeout, no Volley-level retries and a backoff multiplier of 1, so each
        // play-URL request is attempted once.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1));
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fetches the key from the publish-key endpoint. On success it stores the key and marks it
     * accepted. On a non-200 code, an exception or a network error it clears the flag and retries
     * until retryTimes passes 5. A null listener is allowed, as initFDL passes one.
     */
    private void requestPublicKey(OnRequestPublicKey listener) {
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(),
                Request.Method.POST,
                NodeJSUrlApi.urlFDLGetPublishKey(),
                (String response) -> handler.post(() -> {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            pubKey = jsonObject.getString("data");

                            // String.getBytes uses the platform default charset. The same bytes
                            // are compared with, and saved to, preferences.
                            byte[] key = pubKey.getBytes();
                            boolean isSame = false;
                            // A matching key is only treated as a repeat when a key was already
                            // accepted when this response arrived. On a first fetch the flag is
                            // false, so any key is accepted.
                            if (getPubKeySuccess) {
                                if (Arrays.equals(key, PreferencesUtils.getPublicKey(WiseTVClientApp.getInstance()))) {
                                    isSame = true;
                                }
                            }

                            W4Log.d(TAG, "pKey string:" + pubKey);

                            if (isSame) {
                                W4Log.d(TAG, "get pKey failed, retryTime:" + retryTimes);
                                getPubKeySuccess = false;
                                // Starting from 0, retries run while retryTimes is 0 to 5. That
                                // gives up to 6 retries, 7 attempts in all, before
                                // onRequestFailed.
                                if (retryTimes <= 5) {
                                    retryPublicKey(listener);
                                } else {
                                    if (listener != null) listener.onRequestFailed();
                                }
                            } else {
                                W4Log.d(TAG, "get pKey success");
                                retryTimes = 0;
                                getPubKeySuccess = true;
                                PreferencesUtils.savePublicKey(WiseTVClientApp.getInstance(), key);
                                if (listener != null) listener.onRequestSuccess();
                            }
                        } else {
                            getPubKeySuccess = false;
                            if (retryTimes <= 5) {
                                retryPublicKey(listener);
                            } else {
                                if (listener != null) listener.onRequestFailed();
                            }
                        }
                    } catch (Exception e) {
                        // Failures are reported to the log endpoint only when the response cannot
                        // be parsed, not on a non-200 code or a network error.
                        sendFailAnalytics("pubkey", null, null, null, null, null);
                        W4Log.e(TAG, "error", e);
                        getPubKeySuccess = false;
                        if (retryTimes <= 5) {
                            retryPublicKey(listener);
                        } else {
                            if (listener != null) listener.onRequestFailed();
                        }
                    }
                }),
                (VolleyError error) -> {
                    getPubKeySuccess = false;

                    if (retryTimes <= 5) {
                        retryPublicKey(listener);
                    } else {
                        if (listener != null) listener.onRequestFailed();
                    }
                });
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Increments before re-requesting, so the limit check in the next response sees the new count.
     */
    private void retryPublicKey(OnRequestPublicKey listener) {
        W4Log.d(TAG, "retry pub key");
        retryTimes++;
        requestPublicKey(listener);
    }

    /**
     * Sends a failure report with device, user and request details to the log endpoint. Its
     * response is only logged and its errors are dropped, so a failed report never reaches the FDL
     * listeners.
     */
    private void sendFailAnalytics(String fdlType, String urlType, String urlStartTime, String urlEndTime, String channelId, String encryptString) {
        W4Log.d(TAG, "sendFailAnalytics, fdlType:" + fdlType);
        String udid = GetUDIDUtils.getUdid(WiseTVClientApp.getInstance().getApplicationContext());
        // Timestamp in yyyyMMddHHmmss form, e.g. "20240101093000" for 09:30:00.
        String time = TimeUtil.getFormatedDateTime(new Date(new Date().getTime()), "yyyyMMddHHmmss");
        String id = udid;
        UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
        // userId falls back to the device UDID when no stored user exists; deviceId is always the
        // UDID.
        if (userInfo != null) {
            id = userInfo.getId();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", "ANDROID");
        params.put("deviceId", udid);
        params.put("userId", id);
        params.put("time", time);
        params.put("phone", GetPhoneInfoUtils.getPhoneModel());
        params.put("phoneNumber", GetPhoneInfoUtils.getPhoneNumber());
        params.put("networkOperatorName", GetPhoneInfoUtils.getNetworkOperatorName());
        params.put("systemVersion", String.valueOf(GetPhoneInfoUtils.getPhoneSdk()));
        params.put("appVersion", GetPhoneInfoUtils.getAppVersion());
        params.put("accessNet", GetPhoneInfoUtils.getAccessNet());

        // Null fields become empty strings, so the pubkey report sends empty values for all
        // request-specific fields.
        params.put("fdlType", fdlType == null ? "" : fdlType);
        params.put("urlType", urlType == null ? "" : urlType);
        params.put("urlStartTime", urlStartTime == null ? "" : urlStartTime);
        params.put("urlEndTime", urlEndTime == null ? "" : urlEndTime);
        params.put("channelId", channelId == null ? "" : channelId);
        params.put("encryptString", encryptString == null ? "" : encryptString);

        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(),
                Request.Method.POST,
                NodeJSUrlApi.URL_LOG_FDL_FAIL(),
                (String result) -> {
                    W4Log.i(TAG, "s:" + result);
                },
                (VolleyError error) -> {
                }, false);
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Uses the default charset. A null input throws inside the try, so null is returned.
     */
    public byte[] stringToByte(String string) {
        byte[] bs = null;
        try {
            bs = string.getBytes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bs;
    }

    /**
     * Uses the default charset. A null array throws inside the try, so "" is returned.
     */
    public String byteToString(byte[] bs) {
        String string = "";
        try {
            string = new String(bs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Both callbacks are invoked through the main-looper handler, whether they come from request()
     * or from a key failure.
     */
    public interface FDLListener {
        void onRequestUrlSuccess(UrlResponseBean urlResponseBean);

        void onRequestError();
    }

    /**
     * Internal hook that lets a URL request wait for the key fetch. onRequestFailed fires only
     * after the retry limit is passed.
     */
    private interface OnRequestPublicKey {

        void onRequestSuccess();

        void onRequestFailed();

    }
}
