/*
 * Fetches the detail of a headline video, with its related items, from the server and hands the
 * parsed result to a caller-supplied callback. getHeadLineVideoInfo builds a POST string request
 * with a success listener and an error listener, attaches the form parameters and auth info, then
 * adds it to the application's shared Volley request queue. The callback runs later, when Volley
 * delivers the response, never during the call itself. A network error, a parse error or a null
 * mediaType each end in onResultFailed.
 */
package com.bellanor.iptv.home.homefind.headline.util;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homefind.headline.bean.HeadlineRelatedBean;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;

public class HeadlineInfoUtil {

    /**
     * 获取头条视频详情
     * @param mediaType  詳情內容類別：headline
     * @param contentId   视频内容ID
     * @param userId    用戶ID
     * @param deviceId   硬件標識
     * @param callback  回传详情内容
     */
    public void getHeadLineVideoInfo(final String mediaType,final String contentId, String userId, String deviceId,
                                     final IVodDetailInfoCallback callback) {
        WTStringRequest vodRequest = new WTStringRequest(WiseTVClientApp.getInstance(),
                Request.Method.POST,
                NodeJSUrlApi.URL_HEADLINE_DETAIL_WITH_REC(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            W4Log.e("LICH","getHeadLineVideoInfo:"+response);
                            Gson gson = new Gson();

                            // Only the "headline" type is parsed; for any other non-null value
                            // neither callback method is called. A null mediaType throws here, is
                            // caught below and reported as onResultFailed.
                            if (mediaType.equals("headline")) {
                                // Malformed JSON or a null response throws inside the try block,
                                // so it reaches onResultFailed rather than onResultSuccess.
                                HeadlineRelatedBean relatedBean = gson.fromJson(response.trim(), HeadlineRelatedBean.class);
                                callback.onResultSuccess(mediaType,relatedBean);
                            }
                        } catch (Exception e) {
                            e.getStackTrace();
                            callback.onResultFailed();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onResultFailed();
                    }
                }, false);
        // contentId is always sent, even when null, while userId and deviceId are sent only when
        // non-null.
        HashMap<String, String> param = new HashMap<>();
        param.put("contentId", contentId);
        if(null != userId) {
            param.put("userId", userId);
        }
        if(null != deviceId) {
            param.put("deviceId", deviceId);
        }
        vodRequest.setParams(param);
        vodRequest.setAuthInfos();
        // Queuing starts the request, so parameters and auth info must be set before this line.
        WiseTVClientApp.getInstance().getRequestQueue().add(vodRequest);
    }

    /**
     * For the "headline" type, onResultSuccess receives mediaType unchanged and a
     * HeadlineRelatedBean as the Object.
     */
    public interface IVodDetailInfoCallback {
        void onResultSuccess(String type,Object bean );
        void onResultFailed();
    }
}
