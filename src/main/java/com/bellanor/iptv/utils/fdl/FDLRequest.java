/*
 * Posts requests to two server endpoints, one for a play address and one for a CDN line list, and
 * reports each outcome through a listener. Each method builds a WTStringRequest and attaches form
 * parameters, auth info and a header map from generatorHeader. It then adds the request to the
 * app's shared Volley queue, so the call returns at once and results arrive later. A reply counts
 * as success only when its JSON "code" is 200, and is then parsed a second time with Gson into a
 * bean. Any other code, a parse error or a network error ends in the listener's fail method.
 */
package com.bellanor.iptv.utils.fdl;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.epg.bean.BindResult;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.fdl.bean.CdnLineListResponseBean;
import com.bellanor.iptv.utils.fdl.bean.UrlResponseBean;
import com.bellanor.iptv.utils.fdl.listener.FDLGetCdnLineListListener;
import com.bellanor.iptv.utils.fdl.listener.FDLUrlRequestListener;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 专门请求各个接口的request，解析返回码
 */

public class FDLRequest {

    private static String TAG = "FDLRequest";

    /**
     * 拉取播放地址
     *
     * @param params             请求参数
     * @param urlRequestListener 回调
     */
    public static void requestUrl(HashMap<String, String> params, final FDLUrlRequestListener urlRequestListener) {
        W4Log.d(TAG, "requestUrl start");
        String url = NodeJSUrlApi.urlFDLGetPlayUrl();
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    W4Log.d(TAG, "requestUrl response:" + response);
                    JSONObject obj = new JSONObject(response);
                    // A missing or non-numeric code makes getInt throw, which lands in the catch
                    // below and reports failure.
                    if (obj.getInt("code") == 200) {
                        // 返回结果解析成功
                        Type type = new TypeToken<UrlResponseBean>() {
                        }.getType();
                        Gson gson = new GsonBuilder().create();
                        // The raw string is parsed again, this time into the full bean; the
                        // JSONObject above only served to check the code.
                        UrlResponseBean responseBean = gson.fromJson(response, type);
                        // The listener may be null, and every callback path checks this before
                        // calling it.
                        if (null != urlRequestListener) {
                            urlRequestListener.onRequestUrlSuccess(responseBean);
                        }
                    } else {
                        if (null != urlRequestListener) {
                            urlRequestListener.onRequestUrlFail();
                        }
                    }
                } catch (Exception e) {
                    // The catch also covers an exception thrown by onRequestUrlSuccess itself, in
                    // which case the listener then gets a fail call as well.
                    W4Log.e(TAG, "url response parse error:", e);
                    if (null != urlRequestListener) {
                        urlRequestListener.onRequestUrlFail();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors from Volley give the same bare fail signal, with no
                // error detail passed on.
                if (null != urlRequestListener) {
                    urlRequestListener.onRequestUrlFail();
                }
            }

        });
        request.setParams(params);
        request.setAuthInfos();

        // Headers are rebuilt for every request, so they reflect the login and bind state saved at
        // call time.
        request.setHeaders(generatorHeader());

        // Queued asynchronously, so this method returns before any callback runs.
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /***
     * 拉取CDN线路列表
     *
     * @param channelId           频道id
     * @param type                类型
     * @param requestCDNListener 回调
     */
    public static void requestCdnLineList(String channelId, String type, final FDLGetCdnLineListListener requestCDNListener) {

        W4Log.d(TAG, "requestCdnList start");
        String url = NodeJSUrlApi.urlFDLGetCdnListUrl();
        // Only these two fields are sent as form parameters for the CDN line request.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("channelId", channelId);

        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    W4Log.d(TAG, "requestCdnList response:" + response);
                    JSONObject obj = new JSONObject(response);
                    // Inside this block a local named type shadows the method's type parameter,
                    // which was already copied into params.
                    if (obj.getInt("code") == 200) {
                        // 返回结果解析成功
                        Type type = new TypeToken<CdnLineListResponseBean>() {
                        }.getType();
                        Gson gson = new GsonBuilder().create();
                        CdnLineListResponseBean responseBean = gson.fromJson(response, type);
                        if (null != requestCDNListener) {
                            // Only the bean's data list is passed on; the code and any other
                            // fields are dropped here.
                            requestCDNListener.onRequestCdnListSuccess(responseBean.getData());
                        }
                    } else {
                        if (null != requestCDNListener) {
                            requestCDNListener.onRequestCdnListFail();
                        }
                    }
                } catch (Exception e) {
                    // As above, an exception from the success callback also leads to a fail call.
                    W4Log.e(TAG, "cdn list response parse error:", e);
                    if (null != requestCDNListener) {
                        requestCDNListener.onRequestCdnListFail();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (null != requestCDNListener) {
                    requestCDNListener.onRequestCdnListFail();
                }
            }

        });
        request.setParams(params);
        request.setAuthInfos();
        request.setHeaders(generatorHeader());
        WiseTVClientApp.getInstance().getRequestQueue().add(request);

    }

    /**
     * 生成头
     */
    private static HashMap<String, String> generatorHeader() {
        // Each value starts as an empty string, so all six header keys are always put into the
        // map.
        String x_userId = "";
        String x_phoneNo = "";
        UserInfo userInfo = PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance());
        // User ID and phone go out only for a logged-in user, and the phone is taken from the user
        // name only when that is non-null.
        if (null != userInfo && userInfo.isLogIn()) {
            x_userId = userInfo.getId();
            if (null != userInfo.getUserName()) {
                x_phoneNo = userInfo.getUserName();
            }
        }

        String x_bindId = "";
        String x_bindCP = "";
        // Bind ID and CP come from the saved screen switch info whenever any is stored.
        BindResult bindResult = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
        if (null != bindResult) {
            x_bindId = bindResult.getBindId();
            x_bindCP = bindResult.getCp();
        }


        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("X-BindID", x_bindId);
        headerMap.put("X-BindCP", x_bindCP);
        headerMap.put("X-UserID", x_userId);
        headerMap.put("X-PhoneNo", x_phoneNo);
        headerMap.put("X-PlatForm", "Android");
        // The device ID is read on every call rather than cached here.
        headerMap.put("X-DeviceID", GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));
        return headerMap;
    }
}
