/*
 * Sends live-stream list, re-fetch, permission and stream-info requests through the app's shared
 * Volley request queue, and turns their JSON replies into StreamInfoBean lists or plain values for
 * caller-supplied callbacks. Each public method builds a WTStringRequest with one success listener
 * and one error listener. It fills a parameter map, calls setParams and then setAuthInfos, and
 * adds the request to the queue, so it returns at once and the result arrives later through the
 * listeners. Stream replies are read with org.json and checked for code 200, and stream arrays
 * then go through getStreamListFromJsonArray, which calls getStreamObjectFromJson once per
 * element. The methods differ in which failures reach their callbacks.
 */
package com.bellanor.iptv.home.homepaike.firstscene.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.firstscene.bean.RequestPermissionBean;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.utils.ArrayUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-call state: each call's callback is captured only by the listeners built for that
 * call.
 */
public class FirstSceneMainListFragmentRequest {

    private static final String TAG = "FirstSceneMainListFragmentRequest";

    /**
     * On a 200 reply, total is the server's total field and streams is the parsed list; on any
     * other code the callback gets false, 0 and null.
     */
    public interface RequestLiveStreamDataCallback{
        void callback(boolean isSuccess, int total, List<StreamInfoBean> streams);
    }

    /**
     * Asks the live-stream query endpoint for one page, with createdAt fixed at 0. Only a parsed
     * reply reaches the callback: a null body, a JSON or field error, and a network error are
     * logged or dropped without calling it, so a caller must not rely on the callback always
     * arriving.
     */
    public void requestLiveStreamData(int page, int count, RequestLiveStreamDataCallback requestLiveStreamDataCallback){
        WTStringRequest wtStringRequest = new WTStringRequest(
                WiseTVClientApp.getInstance(),
                1,
                NodeJSUrlApi.URL_QUERY_LIVESTREAM_SPOT(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resultJson) {
                        W4Log.d(TAG, "queryLiveStream, Object : " + resultJson);
                        if(resultJson == null){
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(resultJson);
                            int code = object.getInt("code");
                            if (code == 200) {
                                // total is read before streams, so a reply lacking either key
                                // throws into the catch below and no callback follows.
                                int total = object.getInt("total");
                                //获取直播流数组
                                JSONArray streamArray = object.getJSONArray("streams");
                                //解析json数据
                                List<StreamInfoBean> liveList = getStreamListFromJsonArray(streamArray);

                                requestLiveStreamDataCallback.callback(true, total, liveList);
                            } else {
                                requestLiveStreamDataCallback.callback(false, 0, null);
                            }
                        } catch (Exception e) {
                            W4Log.e(TAG, "queryLiveStream exception: " + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        W4Log.e(TAG, "queryLiveStream error: " + error);
                    }
                }
        );

        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("count", "" + count);
        // createdAt is sent as the string "0" here, while requestNextPageData sends the caller's
        // timeMillis in the same slot; page and count go out as decimal strings, e.g. page 3
        // becomes "3".
        params.put("createdAt", "" + 0);

        wtStringRequest.setParams(params);
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    public interface RequestNextPageDataCallback{
        void callback(boolean isSuccess, List<StreamInfoBean> streams);
    }

    /**
     * Fetches a later page from the same endpoint as requestLiveStreamData, passing timeMillis as
     * createdAt and reporting no total. A null body gives no callback; a parse error or a network
     * error report a failure.
     */
    public void requestNextPageData(int page, int count, long timeMillis, RequestNextPageDataCallback requestNextPageDataCallback){
        WTStringRequest wtStringRequest = new WTStringRequest(
                WiseTVClientApp.getInstance(),
                1,
                NodeJSUrlApi.URL_QUERY_LIVESTREAM_SPOT(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resultJson) {
                        W4Log.d(TAG, "queryLiveStream, Object : " + resultJson);
                        if(resultJson == null){
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(resultJson);
                            int code = object.getInt("code");
                            // Unlike requestLiveStreamData, this method never reads the total
                            // field, so a 200 reply without total still succeeds as long as
                            // streams is present.
                            if (code == 200) {

                                //获取直播流数组
                                JSONArray streamArray = object.getJSONArray("streams");
                                //解析json数据
                                List<StreamInfoBean> liveList = getStreamListFromJsonArray(streamArray);

                                requestNextPageDataCallback.callback(true, liveList);
                            } else {
                                requestNextPageDataCallback.callback(false, null);
                            }
                        } catch (Exception e) {
                            W4Log.e(TAG, "queryLiveStream exception: " + e);
                            requestNextPageDataCallback.callback(false, null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        W4Log.e(TAG, "queryLiveStream error: " + error);
                        requestNextPageDataCallback.callback(false, null);
                    }
                }
        );

        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("count", "" + count);
        params.put("createdAt", "" + timeMillis);

        wtStringRequest.setParams(params);
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    /**
     * streams comes back in the order of visibleStreamIds, not in the server's order, with one
     * entry per requested id.
     */
    public interface FlushVisibleStreamItemCallback{
        void callback(boolean isSuccess, List<StreamInfoBean> streams);
    }

    /**
     * Re-fetches the beans for the ids now on screen and merges them with the adapter's copies.
     * The callback fires only after a 200 reply is fully merged; a null body, a non-200 code, a
     * parse error or a network error ends without calling it.
     */
    public void flushVisibleStreamItem(String[] visibleStreamIds,
                                       HashMap<String, StreamInfoBean> sidToBeanMapInAdapter,
                                       FlushVisibleStreamItemCallback flushVisibleStreamItemCallback){
        WTStringRequest wtStringRequest = new WTStringRequest(
                WiseTVClientApp.getInstance(),
                1,
                NodeJSUrlApi.URL_GET_LIVESTREAM_BY_ID(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resultJson) {
                        W4Log.d(TAG, "getLiveStreamByIds, Object : " + resultJson);
                        if (resultJson == null) {
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(resultJson);
                            int code = object.getInt("code");
                            if (code == 200) {
                                //获取直播流数组
                                JSONArray streamArray = object.getJSONArray("streams");

                                List<StreamInfoBean> liveList = new ArrayList<>();
                                // Indexes the reply by stream id so the loop below can look up
                                // each visible id directly; if the reply holds one id twice, the
                                // later element wins.
                                HashMap<String, StreamInfoBean> beanHashMap = new HashMap<>();
                                //解析json数据
                                for (int i = 0; i < streamArray.length(); ++i) {
                                    JSONObject liveStreamObject = streamArray.getJSONObject(i);
                                    // A null bean from getStreamObjectFromJson makes getStreamId
                                    // throw, which sends the whole merge into the catch without a
                                    // callback.
                                    StreamInfoBean streamInfoBean = getStreamObjectFromJson(liveStreamObject);
                                    beanHashMap.put(streamInfoBean.getStreamId(), streamInfoBean);
                                }

                                //根据流id组的顺序依次塞入streamInfoBean
                                for (String streamId: visibleStreamIds){
                                    StreamInfoBean streamInfoBean = null;
                                    if(beanHashMap.get(streamId) == null){ //对应元素不存在说明流被关了
                                        // Each visible id missing from the reply must be a key of
                                        // sidToBeanMapInAdapter; otherwise setIsLive throws on
                                        // null and the catch drops the whole result. The bean is
                                        // changed in place, so the adapter's own map sees isLive 2
                                        // as well.
                                        streamInfoBean = sidToBeanMapInAdapter.get(streamId);
                                        streamInfoBean.setIsLive(2);
                                    }else{
                                        streamInfoBean = beanHashMap.get(streamId);
                                    }

                                    liveList.add(streamInfoBean);
                                }

                                flushVisibleStreamItemCallback.callback(true, liveList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        W4Log.e(TAG, "getLiveStreamByIds error: " + error);
                    }
                }
        );

        HashMap<String, String> params = new HashMap<>();
        params.put("ids", ArrayUtils.getJSONString(visibleStreamIds));

        wtStringRequest.setParams(params);
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    public interface RequestPermissionCallback{
        /**
         * isSuccess is false only for a null body, a 401 code, a parse failure or a network error;
         * code and role are -1 where they were not read, and message is null on every failure.
         */
        void callback(boolean isSuccess, int code, int role, String message);
    }

    /**
     * Checks the current token against the permission endpoint and hands back the server's code,
     * role and message. Parse failures and network errors also show the
     * stream_request_permission_error toast, after the callback has run.
     */
    public void checkPermissionRequest(RequestPermissionCallback requestPermissionCallback){
        WTStringRequest wtStringRequest = new WTStringRequest(
                WiseTVClientApp.getInstance(),
                1,
                NodeJSUrlApi.checkPaikePermission(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        W4Log.d(TAG, "checkPermission:" + response);
                        if (response == null) {
                            requestPermissionCallback.callback(false, -1,
                                    -1, null);
                            return;
                        }

                        try {
                            //明确定义了json格式，直接强制用GSON转化简单化
                            RequestPermissionBean requestPermissionBean = new GsonBuilder().create().fromJson(response, RequestPermissionBean.class);
                            int code = requestPermissionBean.getCode();

                            if (code == 401) {  //无权限!!!,直接返回错误
                                requestPermissionCallback.callback(false,
                                        code, -1, null);
                                return;
                            }

                            int role = requestPermissionBean.getRole();
                            // Any code other than 401 counts as success here, including codes
                            // other than 200, so the caller must check code and not only
                            // isSuccess; e.g. a reply with code 500 arrives as true, 500 and the
                            // parsed role.
                            requestPermissionCallback.callback(true, code, role,
                                    requestPermissionBean.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            requestPermissionCallback.callback(false, -1,
                                    -1, null);
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.stream_request_permission_error));
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestPermissionCallback.callback(false, -1,
                                -1, null);
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.stream_request_permission_error));
                        W4Log.e(TAG, "queryVerifyByUserId error: " + error);
                    }
                }
        );

        HashMap<String, String> params = new HashMap<>();
        // This endpoint gets the token under the key access_token, while requestStreamInfo sends
        // it as accessToken.
        params
                .put("access_token", TokenUtil.getToken().getAccess_token());
        wtStringRequest.setParams(params);
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    public interface RequestStreamInfoCallback{
        /**
         * streamInfoBean is non-null only when isSuccess is true.
         */
        void callback(boolean isSuccess, StreamInfoBean streamInfoBean);
    }

    /**
     * Posts the access token to the add-live-stream endpoint and returns the stream the server
     * describes in its reply. Every outcome reaches the callback: a null body, a non-200 code, a
     * parse error and a network error all report false with null.
     */
    public void requestStreamInfo(RequestStreamInfoCallback requestStreamInfoCallback){
        WTStringRequest stringRequest = new WTStringRequest(
                WiseTVClientApp.getInstance(),
                1,
                NodeJSUrlApi.URL_ADD_LIVESTREAM(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        W4Log.d(TAG, "addLiveStream(), result : " + result);
                        if (result == null) {
                            requestStreamInfoCallback.callback(false, null);
                            return;
                        }
                        try {
                            JSONObject resultJSONObject = new JSONObject(result);
                            int responseCode = resultJSONObject.getInt("code");
                            if (responseCode == 200) {
                                Type mapType = new TypeToken<StreamInfoBean>() {}.getType();
                                Gson gson = new GsonBuilder().create();
                                // On a 200 code, Gson maps the whole reply body onto
                                // StreamInfoBean, not a nested field, so the stream's fields are
                                // expected at the top level next to code.
                                StreamInfoBean streamInfoBean = gson.fromJson(result, mapType);
                                UserInfo userInfo = PreferencesUtils
                                        .getUserInfo(WiseTVClientApp.getInstance());
                                // The user comes from the locally stored UserInfo rather than from
                                // the reply, replacing whatever Gson filled in.
                                streamInfoBean.setUser(userInfo);
                                requestStreamInfoCallback.callback(true, streamInfoBean);
                            } else {
                                // A non-200 reply must carry message; without it getString throws,
                                // the toast is skipped and the catch reports the failure instead.
                                String resultMsg = resultJSONObject.getString("message");
                                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.stream_failed)
                                        + resultMsg);
                                requestStreamInfoCallback.callback(false, null);
                            }
                        } catch (Exception e) {
                            W4Log.e(TAG, "exception: " + e);
                            requestStreamInfoCallback.callback(false, null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestStreamInfoCallback.callback(false, null);
                        // The network-error path uses the request_stream_failed text, unlike the
                        // stream_failed text plus server message used for a non-200 reply.
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.request_stream_failed));
                        W4Log.i(TAG, "addLiveStream error:" + error.getMessage());
                    }
                }
        );
        HashMap<String, String> params = new HashMap<>();
        params.put("accessToken", TokenUtil.getToken().getAccess_token());
        stringRequest.setParams(params);
        stringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * The list mirrors the reply's streams array in its order; unlike flushVisibleStreamItem,
     * nothing is filled in for requested ids that the reply leaves out.
     */
    public interface RequestStreamByIdCallback{
        void callback(boolean isSuccess, List<StreamInfoBean> streams);
    }

    /**
     * Fetches beans for the given ids from the by-id endpoint. Only a 200 reply reaches the
     * callback; a null body, other codes, JSON errors and network errors are logged or dropped
     * without calling it.
     */
    public void requestStreamById(String[] requestIds, HashMap<String, StreamInfoBean> lastRequestBeans,
                                  RequestStreamByIdCallback requestStreamByIdCallback){
        WTStringRequest wtStringRequest = new WTStringRequest(
                WiseTVClientApp.getInstance(),
                1,
                NodeJSUrlApi.URL_GET_LIVESTREAM_BY_ID(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resultJson) {
                        W4Log.d(TAG, "getLiveStreamByIds, Object : " + resultJson);
                        if (resultJson == null) {
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(resultJson);
                            int code = object.getInt("code");
                            if (code == 200) {
                                //获取直播流数组
                                JSONArray streamArray = object.getJSONArray("streams");
                                //解析json数据
                                List<StreamInfoBean> liveList = getStreamListFromJsonArray(streamArray);
                                requestStreamByIdCallback.callback(true, liveList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        W4Log.e(TAG, "getLiveStreamByIds error: " + error);
                    }
                }
        );

        HashMap<String, String> params = new HashMap<>();
        params.put("ids", ArrayUtils.getJSONString(requestIds));
        wtStringRequest.setParams(params);
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    /**
     * Turns a streams array into beans in array order. An empty array gives an empty list. If an
     * element is not an object, the loop stops there and the beans built so far are returned, e.g.
     * a bad second element of three leaves a list of one. Entries can be null when
     * getStreamObjectFromJson fails.
     */
    private List<StreamInfoBean> getStreamListFromJsonArray(JSONArray streamArray){
        List<StreamInfoBean> liveList = new ArrayList<>();

        try {
            for (int i = 0; i < streamArray.length(); ++i) {
                JSONObject streamInfo = streamArray.getJSONObject(i);
                StreamInfoBean streamInfoBean = getStreamObjectFromJson(streamInfo);
                liveList.add(streamInfoBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return liveList;
    }

    /**
     * Builds one bean in two passes: Gson maps the flat fields, then the user sub-object is copied
     * by hand into a fresh UserInfo from its userId, nick and thumbnailUrl keys, each set only
     * when present. Returns null if Gson throws. If the user key is missing, the bean comes back
     * without the hand-built user and the debug log lines are skipped.
     */
    private StreamInfoBean getStreamObjectFromJson(JSONObject streamInfo){
        StreamInfoBean streamInfoBean = null;
        try {
            Type mapType = new TypeToken<StreamInfoBean>() {}.getType();
            Gson gson = new GsonBuilder().create();
            streamInfoBean = gson.fromJson(streamInfo.toString(), mapType);
            JSONObject userObject = streamInfo.getJSONObject("user");

            UserInfo userInfo = new UserInfo();
            if (userObject.has("userId")) {
                // userId is stored through setId; the other two keys go to setters of the same
                // name.
                userInfo.setId(userObject.getString("userId"));
            }

            if (userObject.has("nick")) {
                userInfo.setNick(userObject.getString("nick"));
            }

            if (userObject.has("thumbnailUrl")) {
                userInfo.setThumbnailUrl(userObject.getString("thumbnailUrl"));
            }
            //手动将user赋值到streamInfoBean
            streamInfoBean.setUser(userInfo);

            W4Log.d(TAG, "streamId:" + streamInfoBean.getStreamId());
            W4Log.d(TAG, "streamPlayUrl:" + streamInfoBean.getStreamPlayUrl());
            W4Log.d(TAG, "hlsPlayUrl:" + streamInfoBean.getHlsPlayUrl());
            W4Log.d(TAG, "thumbnailUrl:" + streamInfoBean.getThumbnailUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return streamInfoBean;
    }
}
