/*
 * Wraps each call to the credit-point and live endpoints of one backend. Every method builds a
 * form parameter map that starts with the current user's access token and posts it through a
 * WTStringRequest added to the application's shared Volley queue. It then reports the outcome
 * through a small callback interface. Each response is parsed as a JSON object whose "code" must
 * equal 200 for the success path; any other code, a parse error or a Volley error ends in the
 * interface's failure method. The three live calls also attach ak and sk headers before the auth
 * info is applied.
 */
package com.bellanor.iptv.plugflow.plugutils;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.plugflow.bean.OpenRedPacket;
import com.bellanor.iptv.plugflow.bean.RedPacketMsg;
import com.bellanor.iptv.utils.AkSkUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveRequestHelp {
    private static final String TAG = LiveRequestHelp.class.getSimpleName();


    /**
     * Callback for both redirectRealUrl overloads. success receives a string read from the
     * response: the resolved URL for one overload and the credit total for the other. fail carries
     * no detail because the cause is only logged.
     */
    public interface ICallBackString{
        void success(String url);
        void fail();
    }

    /**
     * Asks the server to resolve url into the address to open. The token goes under the key
     * access_token here, while the live calls below use accessToken.
     */
    public static void redirectRealUrl(String url, final ICallBackString callBackString){
        Map<String, String> params = new HashMap<>();
        params.put("access_token", TokenUtil.getToken().getAccess_token());
        params.put("url", url);
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, "http://203.0.113.10:9681/v1/creditPoint/redirect",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject result = new JSONObject(response);
                            W4Log.d(TAG, "score mall result:"+response);

                            // A missing or JSON-null code becomes -1, so it takes the failure
                            // branch instead of throwing. A present but non-numeric code makes
                            // getInt throw, which the catch turns into fail.
                            int code = result.isNull("code") ? -1 : result.getInt("code");
                            if(code== 200) {
                                // An absent url field makes getString throw, which leads to fail
                                // through the catch below.
                                String score_url = result.getString("url");
                                callBackString.success(score_url);
                            } else {
                                callBackString.fail();
                            }
                        }catch (Exception e){
                            W4Log.e(TAG, "request score mall error:", e);
                            callBackString.fail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "request score mall error:", error);
                callBackString.fail();
            }
        });
        // Parameters and auth info are set before add, because the queue may start sending the
        // request as soon as it is added.
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * 获取积分总数
     * @param callBackString
     */
    public static void redirectRealUrl(final ICallBackString callBackString){
        Map<String, String> params = new HashMap<>();
        params.put("access_token", TokenUtil.getToken().getAccess_token());
        params.put("url", "");
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, "http://203.0.113.10:9681/v1/creditPoint/redirect",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject result = new JSONObject(response);
                            W4Log.d(TAG, "score mall result:"+response);

                            int code = result.isNull("code") ? -1 : result.getInt("code");
                            if(code== 200) {
                                // org.json's getString converts a numeric value to its text, so
                                // callers receive the total as a string whether the server sends a
                                // number or a string.
                                String score_url = result.getString("creditsTotal");
                                callBackString.success(score_url);
                            } else {
                                callBackString.fail();
                            }
                        }catch (Exception e){
                            W4Log.e(TAG, "request score mall error:", e);
                            callBackString.fail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "request score mall error:", error);
                callBackString.fail();
            }
        });
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Shared callback for the two red packet calls. sendRedPacket only calls sendSuccess or fail,
     * and getRedPacket only calls getSuccess or fail, so an implementor needs to handle only the
     * pair for the call it made.
     */
    public interface ICallRedPacket{
        void sendSuccess(RedPacketMsg packet);
        void getSuccess(OpenRedPacket packet);
        void fail();
    }

    /**
     * 向服务器发送 红包封已经发出
     * @param lid
     * @param count
     * @param credit
     */
    public static void sendRedPacket(String lid, String count, String credit, final ICallRedPacket callback){
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", TokenUtil.getToken().getAccess_token());
        params.put("lid", lid);
        params.put("count", count);
        params.put("credit", credit);
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, "http://203.0.113.10:9681/v9/live/getWinner",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject result = new JSONObject(response);
                            W4Log.d(TAG, "score mall result:"+response);

                            int code = result.isNull("code") ? -1 : result.getInt("code");
                            if(code== 200) {
                                // data is read as a JSON string and bound by fastjson. A missing
                                // data field makes getString throw, which leads to fail.
                                RedPacketMsg redPacketMsg = JSON.parseObject(result.getString("data"), RedPacketMsg.class);
                                callback.sendSuccess(redPacketMsg);
                            } else {
                                // Only this call shows the server's message to the user on a
                                // non-200 code. A missing or null message gives an empty toast
                                // text.
                                final String msg = result.isNull("message") ? "" : result.getString("message");
                                // The toast is posted with runOnUiThread on the activity that
                                // ActivityStack returns, so it can be shown from any listener
                                // thread. fail is called right away without waiting for the toast.
                                ActivityStack.getInstance().getTop().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ActivityStack.getInstance().getTop(), msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                callback.fail();
                            }
                        }catch (Exception e){
                            W4Log.e(TAG, "request score mall error:", e);
                            callback.fail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "request score mall error:", error);
                callback.fail();
            }
        });
        request.setParams(params);
        // The ak and sk values from AkSkUtils are sent as request headers on the three live
        // endpoints only; the redirect calls do not send them.
        Map<String, String> header = new HashMap<>();
        header.put("ak", AkSkUtils.getAk());
        header.put("sk", AkSkUtils.getSk());
        request.setHeaders(header);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * 空间中的红包 抢红包
     * @param redPacketSet
     * @param callback
     */
    public static void getRedPacket(String redPacketSet, final ICallRedPacket callback){
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", TokenUtil.getToken().getAccess_token());
        params.put("redPacketSet", redPacketSet);
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, "http://203.0.113.10:9681/v9/live/activeRedPacket",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject result = new JSONObject(response);
                            W4Log.d(TAG, "score mall result:"+response);

                            int code = result.isNull("code") ? -1 : result.getInt("code");
                            if(code== 200) {
                                OpenRedPacket redPacketMsg = JSON.parseObject(result.getString("data"), OpenRedPacket.class);
                                callback.getSuccess(redPacketMsg);
                            } else {
                                callback.fail();
                            }
                        }catch (Exception e){
                            W4Log.e(TAG, "request score mall error:", e);
                            callback.fail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "request score mall error:", error);
                callback.fail();
            }
        });
        request.setParams(params);
        Map<String, String> header = new HashMap<>();
        header.put("ak", AkSkUtils.getAk());
        header.put("sk", AkSkUtils.getSk());
        request.setHeaders(header);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }


    /**
     * Outcome of syncCredit; neither method carries a payload.
     */
    public interface ISyncCredit{
        void syncSuccess();
        void syncFail();
    }

    /**
     * 同步直播积分
     * @param lid
     * @param callback
     */
    public static void syncCredit(String lid, final ISyncCredit callback){
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", TokenUtil.getToken().getAccess_token());
        params.put("lid", lid);
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, "http://203.0.113.10:9681/v9/live/syncUserCredit",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject result = new JSONObject(response);
                            W4Log.d(TAG, "score mall result:"+response);

                            int code = result.isNull("code") ? -1 : result.getInt("code");
                            if(code== 200) {
                                // a missing "url" field counts as a failure
                                result.getString("url");
                                callback.syncSuccess();
                            } else {
                                callback.syncFail();
                            }
                        }catch (Exception e){
                            W4Log.e(TAG, "request score mall error:", e);
                            callback.syncFail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "request score mall error:", error);
                callback.syncFail();
            }
        });
        request.setParams(params);
        Map<String, String> header = new HashMap<>();
        header.put("ak", AkSkUtils.getAk());
        header.put("sk", AkSkUtils.getSk());
        request.setHeaders(header);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }



}
