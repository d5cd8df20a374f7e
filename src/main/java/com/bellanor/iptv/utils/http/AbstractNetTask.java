/*
 * Builds WTStringRequest GET requests and adds them to the application-wide Volley queue from
 * WiseTVClientApp, returning the queued request so the caller keeps a handle to it. The
 * four-argument form replaces the request's timeout and attaches the ak, sk and imei headers
 * before queuing. The form with isShowWaitDialog keeps the request's own 20-second, no-retry
 * policy and adds no headers.
 */
package com.bellanor.iptv.utils.http;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.bellanor.iptv.app.WiseTVClientApp;

/**
 * <p>对服务器接口请求的统一父类
 */
public abstract class AbstractNetTask {
    /**
     * <p>get请求
     */
    public WTStringRequest executeGetNetTask(Context context, String url,
                                         Response.Listener<String> listener,
                                         Response.ErrorListener errorListener) {
        // The retry policy set next overrides the 20000 ms one the constructor installs, so this
        // request fails after about three seconds with no second attempt.
        WTStringRequest stringRequest = new WTStringRequest(context,
                Request.Method.GET, url, listener, errorListener);
        //设置请求超时时间，不重试
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                3000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Headers are attached before the request is added, because once queued a network thread
        // may call getHeaders at any moment.
        stringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
        return stringRequest;
    }

    /**
     * <p>get请求
     */
    public WTStringRequest executeGetNetTask(Context context, String url,
                                                Response.Listener<String> listener,
                                                Response.ErrorListener errorListener,
                                                boolean isShowWaitDialog){
        WTStringRequest stringRequest = new WTStringRequest(context,
                Request.Method.GET, url, listener, errorListener, isShowWaitDialog);
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
        return stringRequest;
    }


}
