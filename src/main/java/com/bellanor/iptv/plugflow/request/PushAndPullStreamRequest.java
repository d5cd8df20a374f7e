/*
 * Wraps the live-stream HTTP calls: fetching a push address, fetching pull address lists (each
 * also in a GET test variant), and posting play-count reports. Each public method builds a
 * WTStringRequest for a URL from NodeJSUrlApi, attaches a string parameter map, and adds it to the
 * application's shared request queue, so it returns before any reply arrives. Replies reach an
 * anonymous listener, which parses the body as JSON and checks its integer "code" field. Only a
 * code of 200 leads to Gson deserialising the whole body into the matching bean, which is handed
 * to the caller's success method along with the raw string. Other codes, parse exceptions and
 * Volley errors all end in the callback's argument-less error method, and each callback call is
 * skipped when the callback is null.
 */
package com.bellanor.iptv.plugflow.request;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.plugflow.bean.PullStreamPlayingCallBackBean;
import com.bellanor.iptv.plugflow.bean.PullUrlBean;
import com.bellanor.iptv.plugflow.bean.PushStreamPlayCountCallBackBean;
import com.bellanor.iptv.plugflow.bean.PushUrlBean;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import org.json.JSONObject;

public class PushAndPullStreamRequest {

    /**
     * Log tag for the onResponse debug lines; the pull-list listeners do not log their responses.
     */
    private String TAG = "PushAndPullStreamRequest";

    private MMKV mmkv;


    /**
     * Callback for the push-address requests, shared by requestPushStreamUrl and
     * requestTestGetPushStreamUrl. The error method carries no cause, so callers cannot tell a
     * server code from a network failure.
     */
    public interface RequestPushStreamUrlCallback {
        void onRequestPushStreamUrltSuccess(PushUrlBean pushUrlBean, String resultStr);

        void onRequestPushStreamUrlError();
    }

    /**
     * Callback for the pull-address requests, shared by requestPullStreamUrl and
     * requestTestPullStreamUrl; success gets both the parsed bean and the raw response text.
     */
    public interface RequestPullStreamUrlCallback {
        void onRequestPullStreamUrltSuccess(PullUrlBean pullUrlBean, String resultStr);

        void onRequestPullStreamUrlError();
    }

    /**
     * Callback for requestPullStreamUrlPlayingCallBack.
     */
    public interface RequestPullStreamPlayingCallback {
        void onRequestPullStreamPlayingCountSuccess(PullStreamPlayingCallBackBean pullStreamPlayingCallBackBean, String resultStr);

        void onRequestPullStreamPlayingCountError();
    }

    /**
     * Callback for requestPlayCountInPushActivity.
     */
    public interface RequestPlayCountInPushActivityCallback {
        void onRequestPlayCountInPushActivityCountSuccess(PushStreamPlayCountCallBackBean pushStreamPlayCountCallBackBean, String resultStr);

        void onRequestPlayCountInPushActivityCountError();
    }

    /**
     * Asks the server for a push address for a stream with the given title and cover address, sent
     * by POST with the current access token. The result comes only through the callback, after
     * this method has returned.
     */
    public void requestPushStreamUrl(String name, String pic, final RequestPushStreamUrlCallback requestPushStreamUrlCallback) {

        mmkv = MMKV.defaultMMKV();

        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                NodeJSUrlApi.URL_GET_FLUG_FLOW_PUSH_ADDRESS(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "onResponse: " + response);
                        try {
                            // A body that is not a JSON object makes this constructor throw, and a
                            // missing or non-numeric "code" makes getInt throw. Both land in the
                            // catch below and become an error callback.
                            JSONObject jsonObject = new JSONObject(response);
                            int serviceCode = jsonObject.getInt("code");

                            // Only 200 counts as success; for example a body of {"code":500} goes
                            // straight to the error method without building a PushUrlBean.
                            if (serviceCode == 200) {

                                // The bean is built from the full response body, not from a nested
                                // field, so its fields must match the top-level JSON keys.
                                PushUrlBean pushUrlBean =
                                        new Gson().fromJson(response, new TypeToken<PushUrlBean>() {
                                        }.getType());

                                // This success call sits inside the try, so an exception thrown by
                                // the caller's own handler is caught below and followed by an
                                // error call.
                                if (null != requestPushStreamUrlCallback)
                                    requestPushStreamUrlCallback.onRequestPushStreamUrltSuccess(pushUrlBean, response);

                            } else {
                                if (null != requestPushStreamUrlCallback)
                                    requestPushStreamUrlCallback.onRequestPushStreamUrlError();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                            if (null != requestPushStreamUrlCallback)
                                requestPushStreamUrlCallback.onRequestPushStreamUrlError();
                        }
                    }
                }, new Response.ErrorListener() {
            // Volley calls this for transport failures such as timeouts or no connection, and for
            // HTTP error statuses; the VolleyError itself is dropped.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (null != requestPushStreamUrlCallback)
                    requestPushStreamUrlCallback.onRequestPushStreamUrlError();
            }
        }, false);

        HashMap<String, String> params = new HashMap<>();

        // The token is read when the call is made. If TokenUtil.getToken() returns null, the
        // exception is thrown here, before anything is queued.
        params.put("accessToken", TokenUtil.getToken().getAccess_token());
        params.put("name", name);//标题名称
        params.put("pic", pic);//封面地址

        // Parameters and auth info are set before the request is queued, so the request already
        // carries them when it is sent.
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fetches the pull address list by POST with an empty parameter map and auth info. Its
     * listener does not log the response.
     */
    public void requestPullStreamUrl(final RequestPullStreamUrlCallback requestPullStreamUrlCallback) {

        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                NodeJSUrlApi.URL_GET_FLUG_FLOW_PULL_ADDRESS_LISTS(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int serviceCode = jsonObject.getInt("code");

                            // A non-200 code gives an error callback; a 200 body is mapped as a
                            // whole into PullUrlBean.
                            if (serviceCode == 200) {

                                PullUrlBean pullUrlBean =
                                        new Gson().fromJson(response, new TypeToken<PullUrlBean>() {
                                        }.getType());

                                // As in the push flow, an exception from this success handler is
                                // caught and turns into an error call as well.
                                if (null != requestPullStreamUrlCallback)
                                    requestPullStreamUrlCallback.onRequestPullStreamUrltSuccess(pullUrlBean, response);

                            } else {
                                if (null != requestPullStreamUrlCallback)
                                    requestPullStreamUrlCallback.onRequestPullStreamUrlError();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                            if (null != requestPullStreamUrlCallback)
                                requestPullStreamUrlCallback.onRequestPullStreamUrlError();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network or HTTP-level failures use the same error method as a bad server code.
                if (null != requestPullStreamUrlCallback)
                    requestPullStreamUrlCallback.onRequestPullStreamUrlError();
            }
        }, false);

        // The map is empty, but it is still passed to setParams, matching the other methods.
        HashMap<String, String> params = new HashMap<>();

        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * GET test variant of the push-address request: no title, cover or token, and unlike the POST
     * methods it never calls setAuthInfos. It reuses RequestPushStreamUrlCallback, so callers
     * handle it exactly like requestPushStreamUrl.
     */
    public void requestTestGetPushStreamUrl(final RequestPushStreamUrlCallback requestPushStreamUrlCallback) {

        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.GET,
                NodeJSUrlApi.URL_GET_FLUG_FLOW_PUSH_ADDRESS_TEST(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "onResponse: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int serviceCode = jsonObject.getInt("code");

                            // Same 200 rule and whole-body PushUrlBean mapping as
                            // requestPushStreamUrl.
                            if (serviceCode == 200) {

                                PushUrlBean pushUrlBean =
                                        new Gson().fromJson(response, new TypeToken<PushUrlBean>() {
                                        }.getType());

                                if (null != requestPushStreamUrlCallback)
                                    requestPushStreamUrlCallback.onRequestPushStreamUrltSuccess(pushUrlBean, response);

                            } else {
                                if (null != requestPushStreamUrlCallback)
                                    requestPushStreamUrlCallback.onRequestPushStreamUrlError();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                            if (null != requestPushStreamUrlCallback)
                                requestPushStreamUrlCallback.onRequestPushStreamUrlError();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The VolleyError is discarded here too.
                if (null != requestPushStreamUrlCallback)
                    requestPushStreamUrlCallback.onRequestPushStreamUrlError();
            }
        }, false);

        HashMap<String, String> params = new HashMap<>();

        // The request is queued straight after setParams, with no setAuthInfos call between them.
        request.setParams(params);
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * GET test variant of the pull-list request. It has no auth info and reports through the same
     * RequestPullStreamUrlCallback as requestPullStreamUrl.
     */
    public void requestTestPullStreamUrl(final RequestPullStreamUrlCallback requestPullStreamUrlCallback) {

        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.GET,
                NodeJSUrlApi.URL_GET_FLUG_FLOW_PULL_ADDRESS_LISTS_TEST(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int serviceCode = jsonObject.getInt("code");

                            // A 200 code is mapped into PullUrlBean; any other code, or a parse
                            // failure, gives an error call.
                            if (serviceCode == 200) {

                                PullUrlBean pullUrlBean =
                                        new Gson().fromJson(response, new TypeToken<PullUrlBean>() {
                                        }.getType());

                                if (null != requestPullStreamUrlCallback)
                                    requestPullStreamUrlCallback.onRequestPullStreamUrltSuccess(pullUrlBean, response);

                            } else {
                                if (null != requestPullStreamUrlCallback)
                                    requestPullStreamUrlCallback.onRequestPullStreamUrlError();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                            if (null != requestPullStreamUrlCallback)
                                requestPullStreamUrlCallback.onRequestPullStreamUrlError();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Transport or HTTP failure gives the same error call.
                if (null != requestPullStreamUrlCallback)
                    requestPullStreamUrlCallback.onRequestPullStreamUrlError();
            }
        }, false);

        HashMap<String, String> params = new HashMap<>();

        request.setParams(params);
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Posts a live id and user id to the pull-stream playing endpoint and delivers the parsed
     * reply to the callback. The userIdt argument is sent under the key "userId".
     */
    public void requestPullStreamUrlPlayingCallBack(String liveId, String userIdt, final RequestPullStreamPlayingCallback requestPullStreamPlayingCallback) {
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                NodeJSUrlApi.URL_POST_PULL_STREAM_PLAYING_CALLBACK(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "onResponse: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int serviceCode = jsonObject.getInt("code");

                            // The same 200 check decides between the PullStreamPlayingCallBackBean
                            // success path and the error method.
                            if (serviceCode == 200) {

                                PullStreamPlayingCallBackBean pullStreamPlayingCallBackBean =
                                        new Gson().fromJson(response, new TypeToken<PullStreamPlayingCallBackBean>() {
                                        }.getType());

                                // An exception from this handler is caught below and also produces
                                // an error call.
                                if (null != requestPullStreamPlayingCallback)
                                    requestPullStreamPlayingCallback.onRequestPullStreamPlayingCountSuccess(pullStreamPlayingCallBackBean, response);

                            } else {
                                if (null != requestPullStreamPlayingCallback)
                                    requestPullStreamPlayingCallback.onRequestPullStreamPlayingCountError();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                            if (null != requestPullStreamPlayingCallback)
                                requestPullStreamPlayingCallback.onRequestPullStreamPlayingCountError();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Volley-level failures end here with no detail passed on.
                if (null != requestPullStreamPlayingCallback)
                    requestPullStreamPlayingCallback.onRequestPullStreamPlayingCountError();
            }
        }, false);

        HashMap<String, String> params = new HashMap<>();
        params.put("liveId", liveId);
        // The map key is "userId", although the argument is named userIdt.
        params.put("userId", userIdt);


        request.setParams(params);
        // The request is authenticated like the other production POST calls before it is queued.
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Posts a live id to the push-side play-count endpoint and reports back through
     * RequestPlayCountInPushActivityCallback. The liveId is its only parameter, and no token is
     * added to the map.
     */
    public void requestPlayCountInPushActivity(String liveId, final RequestPlayCountInPushActivityCallback requestPlayCountInPushActivityCallback) {
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                NodeJSUrlApi.URL_POST_PUSH_STREAM_PLAY_COUNT_CALLBACK(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "onResponse: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int serviceCode = jsonObject.getInt("code");

                            // Only code 200 leads to a PushStreamPlayCountCallBackBean; anything
                            // else goes to the error method.
                            if (serviceCode == 200) {

                                PushStreamPlayCountCallBackBean pushStreamPlayCountCallBackBean =
                                        new Gson().fromJson(response, new TypeToken<PushStreamPlayCountCallBackBean>() {
                                        }.getType());

                                // Because this call is inside the try, a failing success handler
                                // also triggers the error method.
                                if (null != requestPlayCountInPushActivityCallback)
                                    requestPlayCountInPushActivityCallback.onRequestPlayCountInPushActivityCountSuccess(pushStreamPlayCountCallBackBean, response);

                            } else {
                                if (null != requestPlayCountInPushActivityCallback)
                                    requestPlayCountInPushActivityCallback.onRequestPlayCountInPushActivityCountError();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                            if (null != requestPlayCountInPushActivityCallback)
                                requestPlayCountInPushActivityCallback.onRequestPlayCountInPushActivityCountError();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network or HTTP failure reports an error without details.
                if (null != requestPlayCountInPushActivityCallback)
                    requestPlayCountInPushActivityCallback.onRequestPlayCountInPushActivityCountError();
            }
        }, false);

        HashMap<String, String> params = new HashMap<>();
        // A null liveId is put into the map as is; this method does not check it.
        params.put("liveId", liveId);

        request.setParams(params);
        // Auth info is added last, just before the request joins the shared queue.
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }


}
