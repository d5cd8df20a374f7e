/*
 * Fetches the streamer's charm value and pushes the room's like count and member count to the
 * server, for both the live and watch screens. Each method builds a POST WTStringRequest with a
 * response listener and an error listener, then sets form params and auth info, then adds it to
 * the app-wide Volley RequestQueue. charmRequest returns its result only through the
 * CharmRequestCallback, as a colored Spannable. syncPraiseNumAndMemberCountRequest returns nothing
 * and only logs the outcome.
 */
package com.bellanor.iptv.home.homepaike.firstscene.request;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播、观看页面公用请求
 */
public class FSLiveAndWatchCommonRequest {
    private static final String TAG = "FSLiveAndWatchCommonReq";

    /**
     * Called only when the response code reads "200" and charmValueSum parses. It is never called
     * on parse or network failure, so callers must not wait on it.
     */
    public interface CharmRequestCallback {
        void charmRequestCallback(Spannable span);
    }

    /**
     * 请求魅力值
     */
    public void charmRequest(StreamInfoBean streamInfoBean, final FSLiveAndWatchCommonRequest.CharmRequestCallback callback) {
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.getCharmValueUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    W4Log.d(TAG, "request charm value onResponse:" + response);
                    // org.json's getString turns a numeric code into text, so both 200 and "200"
                    // match here.
                    if (json.getString("code").equals("200")) {
                        // A missing charmValueSum throws JSONException, which the catch below
                        // swallows, so the callback is skipped.
                        String charmValue = json.getString("charmValueSum");
                        if (charmValue != null) {
                            String temp  = String.format(WiseTVClientApp.getInstance().getString(R.string.list), charmValue);
                            Spannable span = new SpannableString(temp);
                            // Colors characters 0 and 1 of the formatted text. The R.string.list
                            // result must be at least two characters long, because setSpan throws
                            // IndexOutOfBoundsException past the end and only JSONException is
                            // caught here.
                            span.setSpan(new ForegroundColorSpan(WiseTVClientApp.getInstance().getResources().getColor(R.color.paikequan_state_connecting)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            callback.charmRequestCallback(span);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "getCharmValue error: " + error);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        // With no stream or no user, the map stays empty and the request is still sent without a
        // userId.
        if(streamInfoBean != null && streamInfoBean.getUser() != null){
            map.put("userId", streamInfoBean.getUser().getId());
        }
        // Params and auth must be set before the request is queued, since the queue may dispatch
        // it at once.
        request.setParams(map);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * 同步点赞数和成员数
     */
    public void syncPraiseNumAndMemberCountRequest(final StreamInfoBean streamInfoBean, int memberCount, int praiseNum) {
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_SYNC_LIVESTREAM(), new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                W4Log.d(TAG, "syncLiveStreamAddition(), Object : " + response);
                if (null == response) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // A non-200 code is only logged, and no caller is told the sync failed.
                    if (code != 200) {
                        W4Log.e(TAG, "syncLiveStreamAddition fail: " + code);
                    }
                } catch (Exception e) {
                    W4Log.e(TAG, "syncLiveStreamAddition error: " + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "syncLiveStreamAddition error: " + error);
            }
        });

        HashMap<String, String> map = new HashMap<>();
        // Unlike charmRequest, there is no null check here: streamInfoBean and the current token
        // must be non-null, or this throws before anything is queued.
        map.put("accessToken", TokenUtil.getToken().getAccess_token());
        map.put("id", streamInfoBean.getStreamId());
        map.put("addition", getSyncAdditionString(memberCount, praiseNum));
        request.setParams(map);
        request.setAuthInfos();

        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Builds three type/value pairs, where 100 carries praiseNum, 200 carries memberCount and 300
     * is fixed at 1. For example, memberCount 5 and praiseNum 12 give
     * [{type:100,value:12},{type:200,value:5},{type:300,value:1}]. Keys are unquoted, so this text
     * is not strict JSON.
     */
    private String getSyncAdditionString(int memberCount, int praiseNum) {
        StringBuffer stb = new StringBuffer();
        stb.append("[{type:");
        stb.append(100);
        stb.append(",value:");
        stb.append(praiseNum);
        stb.append("},");

        stb.append("{type:");
        stb.append(200);
        stb.append(",value:");
        stb.append(memberCount);
        stb.append("},");

        stb.append("{type:");
        stb.append(300);
        stb.append(",value:");
        stb.append("1");
        stb.append("}]");

        return stb.toString();
    }
}
