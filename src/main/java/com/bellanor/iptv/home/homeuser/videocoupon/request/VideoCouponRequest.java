/*
 * Sends five coupon-related POST requests through the app's shared Volley queue and reports each
 * outcome through its own listener interface. Every static method fills a parameter map and builds
 * a WTStringRequest with a success and an error callback. It then sets the params, auth info and
 * the shared retry policy, enqueues the request and returns without waiting. On a response, the
 * body is parsed as JSON and its "code" field must equal 200; any other code, any exception or any
 * transport error ends in the listener's fail method. With 200, checkSupportCoupon reads a boolean
 * flag, while the other four deserialize the whole body with Gson into a response bean. Calls
 * share no state beyond the log tag, and a null listener makes the request run with its result
 * discarded.
 */
package com.bellanor.iptv.home.homeuser.videocoupon.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.videocoupon.bean.FindCouponExchangeRecordResponseBean;
import com.bellanor.iptv.home.homeuser.videocoupon.bean.FindCouponGroupResponseBean;
import com.bellanor.iptv.home.homeuser.videocoupon.bean.FindCouponUseIntroduceResponseBean;
import com.bellanor.iptv.home.homeuser.videocoupon.bean.FindUserCouponResponseBean;
import com.bellanor.iptv.home.homeuser.videocoupon.listener.CheckSupportCouponResultListener;
import com.bellanor.iptv.home.homeuser.videocoupon.listener.FindCouponExchangeRecordResultListener;
import com.bellanor.iptv.home.homeuser.videocoupon.listener.FindCouponGroupResultListener;
import com.bellanor.iptv.home.homeuser.videocoupon.listener.FindCouponUseIntroduceResultListener;
import com.bellanor.iptv.home.homeuser.videocoupon.listener.FindUserCouponResultListener;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.doubleScreen.EPGUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class VideoCouponRequest
{
    /**
     * Log tag used by every method and callback in this class.
     */
    private static String TAG = "VideoCouponRequest";

    /**
     * 检查是否支持兑换卡券
     */
    public static void checkSupportCoupon(String area, String cp, final CheckSupportCouponResultListener listener){
        // Asks the server whether coupon exchange is supported for the given area and cp; the
        // answer arrives later through the listener, never as a return value.
        W4Log.d(TAG, "checkSupportCoupon start");
        // The endpoint comes from NodeJSUrlApi, while the other methods here pass a fixed string
        // as the URL.
        String url = NodeJSUrlApi.URL_VIDEO_COUPON_CHECK_SUPPORT();
        // Values go in as given; HashMap accepts nulls, so a null area or cp is stored as a null
        // entry rather than rejected here.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("area", area);
        params.put("cp", cp);
        // The anonymous callbacks capture the listener, which is why that parameter is declared
        // final.
        WTStringRequest stringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(),
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    W4Log.d(TAG, "checkSupportCoupon response:" + response);
                    // A body that is not a JSON object throws JSONException here and lands in the
                    // catch below as a failure with an empty message.
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    // Any code other than 200 fails with an empty message, the same as a parse or
                    // network error, and the return stops before isSupportCoupon is read.
                    if(code!= 200){
                        if(listener!=null){
                            listener.onCheckSupportCouponFail("");
                        }
                        return;
                    }
                    // getBoolean throws if the key is missing or holds something other than a
                    // boolean or the strings "true"/"false", sending control to the catch.
                    boolean isSupport = json.getBoolean("isSupportCoupon");
                    if(isSupport){
                        if(listener!=null){
                            listener.onCheckSupportCouponSuccess();
                        }
                    }
                    else{
                        // This is the only branch that passes a server message:
                        // {"code":200,"isSupportCoupon":false,"message":"X"} reaches
                        // onCheckSupportCouponFail("X"), while a missing message key throws and
                        // yields "" instead.
                        String message = json.getString("message");
                        if(listener!=null){
                            listener.onCheckSupportCouponFail(message);
                        }
                    }
                }
                catch (Exception e){
                    // The success callback runs inside the try, so an exception thrown by
                    // onCheckSupportCouponSuccess is caught here and then followed by
                    // onCheckSupportCouponFail.
                    W4Log.e(TAG, "check coupon response parse error:", e);
                    if(listener!=null){
                        listener.onCheckSupportCouponFail("");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, connection errors and non-2xx HTTP statuses reach this callback once
                // the retry policy is used up, and all of them map to the same empty-message
                // failure.
                if(listener!=null){
                    listener.onCheckSupportCouponFail("");
                }
            }
        });

        // Everything is configured before add, because once queued the request can be picked up by
        // a network thread at any time.
        stringRequest.setParams(params);
        stringRequest.setAuthInfos();//设置认证信息
        // EPGUtils.retryPolicy is a static field, so this request and every other method here are
        // handed the same policy object.
        stringRequest.setRetryPolicy(EPGUtils.retryPolicy);
        // Enqueues on the application-wide queue and returns at once; the callbacks above run
        // later.
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * 查询卡券使用说明
     */
    public static void findUseIntroduce(String accessToken, final FindCouponUseIntroduceResultListener listener){
        // Fetches the coupon usage introduction for the user identified by accessToken, which is
        // the only parameter sent.
        W4Log.d(TAG, "findUseIntroduce start");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accessToken", accessToken);

        WTStringRequest stringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(),
                Request.Method.POST, "http://203.0.113.10:9681/v5/coupon/findUseIntroduce", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    W4Log.d(TAG, "findUseIntroduce response:" + response);
                    JSONObject json = new JSONObject(response);
                    // The code is checked before Gson runs, so a non-200 body is never turned into
                    // a bean; the same check guards the three methods below.
                    int code = json.getInt("code");
                    if(code!= 200){
                        if(listener!=null){
                            listener.onFindCouponUseIntroduceFail();
                        }
                        return;
                    }
                    // The anonymous TypeToken subclass yields the bean's Type; for this
                    // non-generic class it is equivalent to the class itself.
                    Type type = new TypeToken<FindCouponUseIntroduceResponseBean>(){}.getType();
                    // Gson re-parses the full body string, so code is read twice. Fields absent
                    // from the JSON keep their Java defaults, and a mismatched type throws
                    // JsonSyntaxException into the catch.
                    FindCouponUseIntroduceResponseBean couponUseIntroduceResponse = new GsonBuilder().create().fromJson(response, type);
                    if(listener!=null){
                        listener.onFindCouponUseIntroduceSuccess(couponUseIntroduceResponse);
                    }
                }
                catch (Exception e){
                    // As in checkSupportCoupon, an exception thrown from the success callback is
                    // caught here and followed by the fail callback.
                    W4Log.e(TAG, "coupon use introduce response parse error:", e);
                    if(listener!=null){
                        listener.onFindCouponUseIntroduceFail();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The listener gets no details of a transport error; the VolleyError is neither
                // logged nor passed on.
                if(listener!=null){
                    listener.onFindCouponUseIntroduceFail();
                }
            }
        });
        stringRequest.setParams(params);
        stringRequest.setAuthInfos();//设置认证信息
        stringRequest.setRetryPolicy(EPGUtils.retryPolicy);
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * 查询卡券分组
     */
    public static void findCouponGroup(String accessToken, final FindCouponGroupResultListener listener){
        // Requests the user's coupon groups using the same accessToken-only body as
        // findUseIntroduce.
        W4Log.d(TAG, "findCouponGroup start");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accessToken", accessToken);

        WTStringRequest stringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(),
                Request.Method.POST, "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    W4Log.d(TAG, "findCouponGroup response:" + response);
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    if(code!= 200){
                        if(listener!=null){
                            listener.onRequestFindCouponGroupFail();
                        }
                        return;
                    }

                    Type type = new TypeToken<FindCouponGroupResponseBean>(){}.getType();
                    FindCouponGroupResponseBean couponGroupResponse = new GsonBuilder().create().fromJson(response, type);
                    // With a null listener, the request is still sent and the bean still parsed;
                    // the result is simply dropped.
                    if(listener!=null){
                        listener.onRequestFindCouponGroupSuccess(couponGroupResponse);
                    }
                }
                catch (Exception e){
                    W4Log.e(TAG, "coupon group response parse error:", e);
                    if(listener!=null){
                        listener.onRequestFindCouponGroupFail();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(listener!=null){
                    listener.onRequestFindCouponGroupFail();
                }
            }
        });
        stringRequest.setParams(params);
        stringRequest.setAuthInfos();//设置认证信息
        stringRequest.setRetryPolicy(EPGUtils.retryPolicy);
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * 用户拥有的卡券列表
     */
    public static void findUserCoupon(String accessToken, String page, String num, final FindUserCouponResultListener listener){
        // Lists coupons the user owns, a page at a time. page and num are strings sent unchecked,
        // so values such as "1" and "10" go straight into the POST body and any paging limits are
        // the server's.
        W4Log.d(TAG, "findUserCoupon start");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accessToken", accessToken);
        params.put("page", page);
        params.put("num", num);

        WTStringRequest stringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(),
                Request.Method.POST, "http://203.0.113.10:9681/v5/coupon/findUserCoupon", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    W4Log.d(TAG, "findUserCoupon response:" + response);
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    if(code!= 200){
                        if(listener!=null){
                            listener.onRequestFindUserCouponFail();
                        }
                        return;
                    }

                    Type type = new TypeToken<FindUserCouponResponseBean>(){}.getType();
                    // The bean is built from the same body whose code was just checked, so success
                    // always carries a response that reported 200.
                    FindUserCouponResponseBean couponListResponse = new GsonBuilder().create().fromJson(response, type);
                    if(listener!=null){
                        listener.onRequestFindUserCouponSuccess(couponListResponse);
                    }
                }
                catch (Exception e){
                    // Each method logs its own parse message, which shows in the log which of the
                    // five calls failed.
                    W4Log.e(TAG, "coupon list response parse error:", e);
                    if(listener!=null){
                        listener.onRequestFindUserCouponFail();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(listener!=null){
                    listener.onRequestFindUserCouponFail();
                }
            }
        });
        stringRequest.setParams(params);
        stringRequest.setAuthInfos();//设置认证信息
        stringRequest.setRetryPolicy(EPGUtils.retryPolicy);
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * 兑换记录
     */
    public static void findExchangeRecord(String accessToken,
                                          String page,
                                          String num,
                                          String area,
                                          String cp,
                                          final FindCouponExchangeRecordResultListener listener){
        // Fetches the user's coupon exchange history, combining the paging fields of
        // findUserCoupon with the area and cp filters of checkSupportCoupon, five parameters in
        // all.
        W4Log.d(TAG, "findExchangeRecord start");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accessToken", accessToken);
        params.put("page", page);
        params.put("num", num);
        params.put("area", area);
        params.put("cp", cp);

        WTStringRequest stringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(),
                Request.Method.POST, "http://203.0.113.10:9681/v5/coupon/findExchangeRecord", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    W4Log.d(TAG, "findExchangeRecord response:" + response);
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    // Non-200 codes fail without passing the server's message on, unlike the
                    // unsupported branch of checkSupportCoupon.
                    if(code!= 200){
                        if(listener!=null){
                            listener.onFindCouponExchangeRecordFail();
                        }
                        return;
                    }

                    Type type = new TypeToken<FindCouponExchangeRecordResponseBean>(){}.getType();
                    // Parsed into FindCouponExchangeRecordResponseBean; an exception from Gson or
                    // from the success callback below ends in the catch and a fail call.
                    FindCouponExchangeRecordResponseBean bean = new GsonBuilder().create().fromJson(response, type);
                    if(listener!=null){
                        listener.onFindCouponExchangeRecordSuccess(bean);
                    }
                }
                catch (Exception e){
                    W4Log.e(TAG, "coupon exchange record response parse error:", e);
                    if(listener!=null){
                        listener.onFindCouponExchangeRecordFail();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(listener!=null){
                    // Transport errors and exhausted retries end here with no error detail for the
                    // listener.
                    listener.onFindCouponExchangeRecordFail();
                }
            }
        });
        // The order matches the other methods: params, auth info and retry policy are all set
        // before the request is added to the queue.
        stringRequest.setParams(params);
        stringRequest.setAuthInfos();//设置认证信息
        stringRequest.setRetryPolicy(EPGUtils.retryPolicy);
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }
}
