/*
 * Sends a POST request for the score mall address through the app's Volley request queue and
 * reports the outcome to a ScoreMallUrlListener. The response body is parsed as JSON. A code of
 * 200 passes the "url" field to onUrlSuccess, any other code or a parsing problem calls onUrlFail,
 * and a Volley error calls onNetError. Callbacks arrive after getUrlRequest has returned, and each
 * is skipped when the listener is null.
 */
package com.bellanor.iptv.home.homerecommend.mall.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homerecommend.mall.listener.ScoreMallUrlListener;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;

import org.json.JSONObject;

public class ScoreMallRequest {
    public static String TAG = "ScoreMallRequest";
    public static void getUrlRequest(final String userID, final String nickname, final ScoreMallUrlListener listener){
        if (nickname != null && nickname.equals("")){
        }
        String url = NodeJSUrlApi.URL_GET_SCORE_MALL_URL();
        HashMap<String, String> params = new HashMap<>();
        // The token is read when the request is built, not when it is sent.
        params.put("access_token", TokenUtil.getToken().getAccess_token());

        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    W4Log.d(TAG, "score mall result:" + response);

                    // The code defaults to -1, so a missing or null "code" field takes the failure
                    // branch; for example {"url":"x"} with no code ends in onUrlFail.
                    int code = -1;
                    if (!responseObject.isNull("code")) {
                        code = responseObject.getInt("code");
                    }

                    if(code == 200){
                        // getString throws when "url" is absent, so a 200 without a url lands in
                        // the catch and reports onUrlFail rather than success.
                        String openScoreMallUrl = responseObject.getString("url");
                        if (listener != null) {
                            listener.onUrlSuccess(openScoreMallUrl);
                        }
                    }else {
                        if (listener != null) {
                            listener.onUrlFail();
                        }
                    }
                }
                catch (Exception e) {
                    // A body that is not JSON, or has a wrong field type, counts as a failed
                    // lookup, not as a network error.
                    W4Log.e(TAG, "request score mall error:", e);
                    if (listener != null) {
                        listener.onUrlFail();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures such as timeouts, no connection or a non-2xx HTTP status
                // arrive here as Volley errors and map to onNetError.
                W4Log.e(TAG, "request score mall error:", error);
                if (listener != null) {
                    listener.onNetError();
                }
            }
        });
        // Params and auth info are set before the request is added, because the queue may start
        // sending it as soon as it is enqueued.
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }
}
