/*
 * Asks the server about the signed-in user's permission by posting the current access token
 * through the app's Volley request queue, then reports the parsed reply or a failure string to a
 * caller-supplied listener. The response handler reads the JSON "code" field first. The code "100"
 * leads to a Gson parse of the whole body into LiveCheckPerssion. Any other code is passed back as
 * text, while malformed replies and network errors both report an empty string.
 */
package com.bellanor.iptv.home.homeuser.plugflow;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.plugflow.bean.LiveCheckPerssion;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;

import org.json.JSONObject;

public class PlugFlowLayoutRequest {


    /**
     * onResultFailed receives the server's code as text for non-success codes, or an empty string
     * when the body cannot be parsed or the request itself fails.
     */
    public interface ResultListener{
        void onResultSuccess(LiveCheckPerssion data);
        void onResultFailed(String msg);
    }
    /**
     * 获取用户免流权限
     */
    public void getPlugFlowPermissionCheck(final ResultListener listener){

        final HashMap<String, String> params = new HashMap<String, String>();
        TokenUtil.getToken().getUserInfo();
        // The token is put into the params map, which reaches the request only through setParams
        // further down.
        params.put("accessToken", TokenUtil.getToken().getAccess_token());

        String url = NodeJSUrlApi.URL_GET_FLUG_FLOW_PERMISSION();

        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jo = new JSONObject(response);
                    // Only the exact string "100" counts as success; a body such as {"code":"401"}
                    // takes a failure branch and the listener receives "401". A reply without a
                    // "code" key makes getString throw, which lands in the catch below.
                    if (jo.getString("code").equals("100")) {
                        if (response != null) {
                            Gson gson = new Gson();
                            // Gson maps the entire response body, not a nested object, onto
                            // LiveCheckPerssion by field name, so its fields correspond to
                            // top-level JSON keys.
                            LiveCheckPerssion data = gson.fromJson(response, LiveCheckPerssion.class);
                            if(null != listener){
                                listener.onResultSuccess(data);
                            }
                        }
                    } else if (jo.getString("code").equals("401")) {
                        listener.onResultFailed(jo.getString("code"));
                    } else {
                        listener.onResultFailed("" + jo.getString("code"));
                    }
                } catch (Exception e) {
                    // Malformed JSON and a missing "code" key end here with an empty string, the
                    // same value the network-error path sends, so callers cannot tell these two
                    // cases apart by the message.
                    listener.onResultFailed("");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResultFailed("");
            }
        });

        // Parameters and auth info are attached before the request is queued, because once added
        // to the queue it may be sent at any time.
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    private void reLogin() {
        TokenUtil.logoutUser();
        TokenUtil.setOnRequestUserLogoutListener(new TokenUtil.OnRequestUserLogoutListener()
        {
            @Override
            public void onUserLogoutSuccess()
            {
                TokenUtil.setOnRequestUserLogoutListener(null);

            }

            @Override
            public void onUserLogoutFailed()
            {
                TokenUtil.setOnRequestUserLogoutListener(null);
            }
        });
    }

    private void login() {
        UserPermissionManager.getInstance().getUserPermission(WiseTVClientApp.getInstance().getMainActivity(),
                UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN, 89);
    }

}
