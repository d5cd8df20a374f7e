/*
 * Fetches the first page of card records from the card query endpoint and hands them to a listener
 * supplied by the caller. Callers reach it through the shared instance from getInstance. Each
 * requestDataFrist call builds a POST carrying the current access token with pageNum 1 and
 * pageSize 5, queues it on the application's Volley queue, and later reports either the parsed
 * record list or a failure.
 */
package com.bellanor.iptv.home.homeuser.cardbag.util;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.cardbag.fragment.CardBaoListBeanInfo;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FristGetCardBaoListUtil {
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static FristGetCardBaoListUtil fristGetCardBaoListUtil;

    private OnGetFristCardBaoListListener mOnGetFristCardBaoListListener;

    public static FristGetCardBaoListUtil getInstance() {
        if (fristGetCardBaoListUtil == null) {
            fristGetCardBaoListUtil = new FristGetCardBaoListUtil();
            return fristGetCardBaoListUtil;
        } else {
            return fristGetCardBaoListUtil;
        }
    }

    /**
     * Success receives the parsed records. Failure is called for a nonzero code, for any exception
     * while parsing, mapping or in the success callback itself, or for a network error.
     */
    public interface OnGetFristCardBaoListListener{
        void getFristCardBaoListSuccess(List<CardBaoListBeanInfo.DataBean.RecordsBean> mFristRecordsBeanList);

        void getFristCardBaoListFailed();
    }

    public void requestDataFrist(final OnGetFristCardBaoListListener mOnGetFristCardBaoListListener) {
        // Each reply goes to the listener passed with its own call.
        this.mOnGetFristCardBaoListListener = mOnGetFristCardBaoListListener;
        WTStringRequest cardBaoListRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_CARD_QUERY(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("code");
                            // Only code 0 reaches the success callback. Other codes and parse
                            // errors go to the failed callback.
                            if (code == 0) {
                                if (s != null && code == 0) {
                                    Gson gson = new GsonBuilder().create();
                                    // The whole body is mapped with Gson onto CardBaoListBeanInfo,
                                    // and only data.records is passed on.
                                    List<CardBaoListBeanInfo.DataBean.RecordsBean> mRecordsBeanList = gson.fromJson(s, CardBaoListBeanInfo.class).getData().getRecords();
                                    mOnGetFristCardBaoListListener.getFristCardBaoListSuccess(mRecordsBeanList);
                                }
                            } else {
                                mOnGetFristCardBaoListListener.getFristCardBaoListFailed();
                            }
                        } catch (Exception E) {
                            mOnGetFristCardBaoListListener.getFristCardBaoListFailed();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mOnGetFristCardBaoListListener.getFristCardBaoListFailed();
            }
        }, false
        );

        // The token is read when the call is made, so each request carries the token that is
        // current at that moment.
        String accessToken = TokenUtil.getToken().getAccess_token();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accessToken", accessToken);
        params.put("pageNum", "1");
        // Only the first five records are requested; the method takes no parameter for later
        // pages.
        params.put("pageSize", "5");

        cardBaoListRequest.setParams(params);
        cardBaoListRequest.setAuthInfos();

        // A 60000 ms timeout with zero retries means a slow server yields one failed callback
        // after a minute instead of repeated posts.
        cardBaoListRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                1.0F));

        // Queuing sends the request asynchronously, so the listener fires later and never before
        // this method returns.
        WiseTVClientApp.getInstance().getRequestQueue().add(cardBaoListRequest);
    }
}
