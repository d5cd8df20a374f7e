/*
 * StringRequest subclass for the app's server calls. Every constructor wraps the caller's
 * listener: each response is timed by NetworkTimeConsumingManager, checked for a JSON code equal
 * to ERROR_CODE_TOKEN_OVERTIME (which posts TokenUtil.logoutUser), and then handed to the caller
 * on the main looper. Requests default to a 20-second timeout with no retries, and one constructor
 * can also show a progress dialog that the main-looper handler dismisses once the response is
 * parsed or fails. Headers and form params come from maps set by setHeaders, setAuthInfos or
 * setParams, and are used only when non-empty.
 */
package com.bellanor.iptv.utils.http;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.utils.AkSkUtils;
import com.bellanor.iptv.utils.DialogUtil;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.networktimeconsuming.NetworkTimeConsumingManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WTStringRequest extends StringRequest {

    private static final String TAG = "WTStringRequest";
    /**
     * <p>网络返回参数code为此错误  .重新登陆
     */
    public static int ERROR_CODE_TOKEN_OVERTIME = 401;

    private Context context;

    /**
     * getHeaders uses this map only when it is non-empty; setHeaders and setAuthInfos each replace
     * the whole map, so the last call wins.
     */
    private Map<String, String> headers;
    private Map<String, String> params;

    private Dialog dialog;
    /**
     * Read only by the parameter log in setParams.
     */
    private String showUrlString;


    public WTStringRequest(Context context, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // This StringRequest constructor takes no method, so the request is a GET.
        super(url, new Response.Listener<String>() {
            // Created when the request is built, with the request URL; getTimeSpan then receives
            // each response body.
            final NetworkTimeConsumingManager networkTimeConsumingManager = new NetworkTimeConsumingManager(url);
            // Bound to the main looper, so both the logout and the caller's listener run on the UI
            // thread whatever thread Volley delivers on.
            final Handler customResponseHandler = new Handler(WiseTVClientApp.getInstance().getMainLooper());
            @Override
            public void onResponse(String response) {
                try {

                    networkTimeConsumingManager.getTimeSpan(response);
                    // A body that is not JSON, or that lacks an integer code, throws here; the
                    // catch logs it and the response still reaches the listener below.
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getInt("code")  == ERROR_CODE_TOKEN_OVERTIME){
                        // Posted before the listener on the same handler, so the logout runs
                        // first: a body {"code":401} triggers logoutUser, and the listener then
                        // still receives that body.
                        customResponseHandler.post(TokenUtil::logoutUser);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    customResponseHandler.post(() -> {
                        try {
                            // Exceptions from the caller's listener are logged with the response
                            // text rather than thrown on the main thread.
                            listener.onResponse(response);
                        } catch (Exception e) {
                            W4Log.e(TAG, "error:" + response);
                        }
                    });
                }
            }
        }, errorListener);
        this.showUrlString = url;
        this.context = context;
        // 20000 ms timeout and no retries; AbstractNetTask replaces this with 3000 ms on its plain
        // GET path.
        setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    public WTStringRequest(Context context, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, new Response.Listener<String>() {
            final NetworkTimeConsumingManager networkTimeConsumingManager = new NetworkTimeConsumingManager(url);
            final Handler customResponseHandler = new Handler(WiseTVClientApp.getInstance().getMainLooper());

            @Override
            public void onResponse(String response) {
                try {
                    networkTimeConsumingManager.getTimeSpan(response);
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getInt("code")  == ERROR_CODE_TOKEN_OVERTIME){
                        // Unlike the other constructors, this one logs the 401 and catches
                        // failures from logoutUser, so a failing logout is logged instead of
                        // thrown on the main looper.
                        customResponseHandler.post(() -> {
                            W4Log.e(TAG,"401 isReLogin");
                            try {
                                TokenUtil.logoutUser();
                            }catch (Exception ee){
                                Log.e(TAG, "logoutUser error", ee);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    customResponseHandler.post(() -> {
                        try {
                            listener.onResponse(response);
                        } catch(Exception e) {
                            W4Log.e(TAG,"error:"+response);
                        }
                    });
                }

            }
        }, errorListener);
        this.showUrlString = url;
        this.context = context;

        setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    public WTStringRequest(Context context, int method, String url, Response.Listener<String> listener,
                              Response.ErrorListener errorListener, boolean isShowWaitDialog) {
        // Same wrapping as the other constructors; the only addition is the optional dialog below.
        super(method, url, new Response.Listener<String>() {
            final NetworkTimeConsumingManager networkTimeConsumingManager = new NetworkTimeConsumingManager(url);
            final Handler customResponseHandler = new Handler(WiseTVClientApp.getInstance().getMainLooper());

            @Override
            public void onResponse(String response) {
                try {
                    networkTimeConsumingManager.getTimeSpan(response);
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getInt("code")  == ERROR_CODE_TOKEN_OVERTIME){
                        customResponseHandler.post(TokenUtil::logoutUser);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    customResponseHandler.post(() -> {
                        try {
                            listener.onResponse(response);
                        } catch(Exception e) {
                            W4Log.e(TAG,"error:"+response);
                        }
                    });
                }
            }
        }, errorListener);
        this.showUrlString = url;
        this.context = context;
        setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        if(isShowWaitDialog) {
            // DialogUtil builds the dialog from context; the check below shows it only if it is
            // not already showing and its owner activity is alive.
            dialog= DialogUtil.getInstance().showProgressDialog(context);
            try {
                if(dialog != null && !dialog.isShowing() && (dialog.getOwnerActivity() != null && !dialog.getOwnerActivity().isFinishing()))
                    dialog.show();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley reads these through getBody, so they go out as a form body only for methods that
        // carry one, such as POST; an empty map falls back to the parent, which sends none.
        if (params != null && params.size() > 0) {
            return params;
        } else
            return super.getParams();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // An empty map is treated like no map, so the parent's default headers apply.
        if (headers != null && headers.size() > 0) {
            return headers;
        } else
            return super.getHeaders();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Always decoded as UTF-8, whatever charset the Content-Type header names.
            parsed = new String(response.data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            parsed = null;
            e.printStackTrace();
        }
        // This runs on a Volley worker thread, so the dialog is closed by posting to the
        // main-looper handler once the body is decoded.
        handler.sendEmptyMessage(1);
        // HttpHeaderParser turns the response headers into a cache entry, so caching follows what
        // the server's headers allow.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Also closes the dialog on failure; the error itself passes unchanged to the
        // errorListener.
        handler.sendEmptyMessage(0);
        return super.parseNetworkError(volleyError);
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setAuthInfos(){
        // Builds a fresh map, discarding anything set by setHeaders; AbstractNetTask calls this
        // before queuing so the headers are in place when the network thread reads them.
        Map<String, String> headers = new HashMap<>();
        headers.put("ak", AkSkUtils.getAk());
        headers.put("sk", AkSkUtils.getSk());
        headers.put("imei", GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));
        this.headers = headers;
        Log.d(TAG, "setAuthInfos: 参数:"+"<==ak==>"+AkSkUtils.getAk()+"  <==imei==>"+GetUDIDUtils.getUdid(WiseTVClientApp.getInstance()));
    }


    public void setParams(Map<String, String> params) {
        this.params = params;
        // params must not be null, since the loop below reads its keys; each entry is logged as
        // key:value together with the full URL.
        StringBuffer sb = new StringBuffer(" 参数打印start \n");
        sb.append("对应的完整的请求地址  "+showUrlString+"   参数 ");
        for (Object key :params.keySet()) {
            sb.append(key).append(":").append(params.get(key)+"").append("  ");
        }
        Log.d(TAG, "setParams: " +sb.append(" \n 参数end ").toString());
    }


    /**
     * <p>执行操作在主线程中
     */
    private final Handler handler = new Handler(WiseTVClientApp.getInstance().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // msg.what is ignored, so codes 1 and 0 both lead here; the dialog is closed only
                // while it is showing and its activity is alive.
                if(dialog != null && dialog.isShowing() && !(dialog.getOwnerActivity() == null || dialog.getOwnerActivity().isFinishing())) {
                    dialog.dismiss();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

}
