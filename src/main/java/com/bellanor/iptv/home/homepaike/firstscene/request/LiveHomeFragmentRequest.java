/*
 * Sends requests that change a stream on the server (saving its like and view counts, deleting it,
 * updating its title and orientation, and setting a display value) through the app's shared Volley
 * queue. It also builds a JSON description of a stream from a StreamInfoBean plus fixed hub and
 * host names. Each network method fills a parameter map, calls setParams and setAuthInfos, and
 * adds a WTStringRequest to the queue, returning before any reply. Only updateStream reports its
 * outcome through a callback; the other requests log failures, and one of them toasts a success
 * for one display value. getStreamJSONObject and its private helper make no network call.
 */
package com.bellanor.iptv.home.homepaike.firstscene.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.firstscene.bean.StreamInfoBean;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only constants, so nothing is shared between calls apart from the fixed hub and host
 * names.
 */
public class LiveHomeFragmentRequest {

    private static final String TAG = "LiveHomeFragmentRequest";

    /**
     * These fixed values are written by convertStreamJsonToString into the hub and hosts fields;
     * nothing else in the class reads them.
     */
    private static final String hub = "wisetv";

    private static final String publishHost = "publish.streamhub.example";

    private static final String playhls = "live-hls.streamhub.example";

    private static final String playRtmp = "live-rtmp.streamhub.example";

    /**
     * Reports a stream's like and view totals: like goes out as attitudeCount and viewCount as
     * joinCount, both as decimal strings, e.g. 12 becomes "12". The reply is only logged: a 200
     * code ends quietly, any other code or a network error is written to the error log, and a null
     * body is ignored.
     */
    public void saveStream(String streamId, int like, int viewCount){
        // The token is read when the method runs, before the request is queued, so a token change
        // afterwards does not affect this request.
        final String token = TokenUtil.getToken().getAccess_token();
        WTStringRequest stringRequest = new WTStringRequest(
                WiseTVClientApp.getInstance(),
                1,
                NodeJSUrlApi.URL_ADDBACK_LIVESTREAM(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        W4Log.d(TAG, "addLiveStreamBack(), Object : " + result);
                        if (result == null) {
                            return;
                        }
                        try {
                            JSONObject resultJSONObject = new JSONObject(result);
                            int responseCode = resultJSONObject.getInt("code");
                            if (responseCode == 200) {
                                return;
                            }
                            W4Log.e(TAG, "save stream error, errorCode: " + responseCode);
                        } catch (Exception e) {
                            W4Log.e(TAG, "save stream error: " + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        W4Log.e(TAG, "save stream error: " + error);
                    }
                }
        );
        HashMap<String, String> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("id", streamId);
        params.put("attitudeCount", String.valueOf(like));
        params.put("joinCount", String.valueOf(viewCount));
        stringRequest.setParams(params);
        stringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Asks the server to delete the stream with this id, using the same token and logging pattern
     * as saveStream; no caller learns the outcome.
     */
    public void deleteLiveStream(String streamId){
        final String token = TokenUtil.getToken().getAccess_token();
        WTStringRequest stringRequest = new WTStringRequest(
                WiseTVClientApp.getInstance(),
                1,
                NodeJSUrlApi.URL_DELETE_LIVESTREAM(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        W4Log.d(TAG, "deleteLiveStream(), Object : " + result);
                        if (result == null) {
                            return;
                        }
                        try {
                            JSONObject resultJSONObject = new JSONObject(result);
                            int responseCode = resultJSONObject.getInt("code");
                            if (responseCode == 200) {
                                return;
                            }
                            W4Log.e(TAG, "delete live stream error, "
                                    + " errorCode: " + responseCode);
                        } catch (Exception e) {
                            W4Log.e(TAG, "delete live stream error: " + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        W4Log.e(TAG, "delete live stream error: " + error);
                    }
                }
        );
        HashMap<String, String> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("id", streamId);
        stringRequest.setParams(params);
        stringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }

    public interface UpdateStreamCallback{
        void callback(boolean isSuccess);
    }

    /**
     * Updates a stream's title and orientation. The callback gets true only for a 200 code, and
     * false for any other code, a parse error or a network error; a null body returns without
     * calling it.
     */
    public void updateStream(String streamTitle, String streamOrientation, String streamId,
                               final UpdateStreamCallback updateStreamCallback){
        String token = null;
        // The access token is attached only for users holding PERMISSION_PHONE_LOGIN; for other
        // users the map simply lacks accessToken.
        if(UserPermissionManager.getInstance()
                .isHasPermission(UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN)){
            token = TokenUtil.getToken().getAccess_token();
        }
        final String finalToken = token;

        WTStringRequest stringRequest = new WTStringRequest(
                WiseTVClientApp.getInstance(),
                1,
                NodeJSUrlApi.URL_UPDATE_LIVESTREAM_BY_ID(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        W4Log.d(TAG, "updateLiveStreamById(), Object : " + result);
                        if (result == null) {
                            return;
                        }
                        try {
                            JSONObject resultJSONObject = new JSONObject(result);
                            int responseCode = resultJSONObject.getInt("code");
                            if (responseCode != 200) {
                                updateStreamCallback.callback(false);
                                W4Log.e(TAG, "update stream info errorCode: " + responseCode);
                            }else{
                                updateStreamCallback.callback(true);
                            }

                        } catch (Exception e) {
                            updateStreamCallback.callback(false);
                            W4Log.e(TAG, "update stream info error: " + e);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        updateStreamCallback.callback(false);
                        W4Log.e(TAG, "update stream info error: " + error);
                    }
                }
        );
        HashMap<String, String> params = new HashMap<>();
        if(finalToken != null){
            params.put("accessToken", finalToken);
        }
        // An empty title falls back to the stored user's nickname followed by a fixed suffix, so
        // the map holds a title key in either branch.
        if(!StringUtils.isEmpty(streamTitle)){
            params.put("title", streamTitle);
        }else{
            params.put("title", PreferencesUtils.getUserInfo(WiseTVClientApp.getInstance())
                    .getNick() + "的直播");
        }
        // An empty orientation is left out rather than sent blank.
        if(!StringUtils.isEmpty(streamOrientation)){
            params.put("orientation", streamOrientation);
        }
        params.put("id", streamId);

        stringRequest.setParams(params);
        stringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(stringRequest);
    }


    /**
     * Returns the stream description as a JSONObject, or null when the helper could not build it:
     * the helper's empty-string fallback is not valid JSON, so the JSONObject constructor throws
     * and the catch leaves null.
     */
    public JSONObject getStreamJSONObject(StreamInfoBean bean){
        String jsonString = convertStreamJsonToString(bean);
        JSONObject streamJsonObject = null;
        try {
            streamJsonObject= new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return streamJsonObject;
    }

    /**
     * Writes id, title, publishKey and publishSecurity from the bean, together with the fixed hub
     * name and a hosts object holding one publish host and two play hosts. Any exception, such as
     * a null bean, turns into an empty string. A null getter value leaves its key out, since
     * org.json's put removes the mapping for null.
     */
    private String convertStreamJsonToString(StreamInfoBean liveStreamingInfo){
        JSONObject streamObject = new JSONObject();
        try{
            streamObject.put("id", liveStreamingInfo.getStreamId());
            streamObject.put("hub", hub);
            streamObject.put("title", liveStreamingInfo.getStreamTitle());
            streamObject.put("publishKey", liveStreamingInfo.getPublishKey());
            streamObject.put("publishSecurity", liveStreamingInfo.getPublishSecurity());

            JSONObject publishObject = new JSONObject();
            publishObject.put("rtmp", publishHost);

            JSONObject playObject = new JSONObject();
            playObject.put("hls", playhls);
            playObject.put("rtmp", playRtmp);

            JSONObject hostsObject = new JSONObject();
            hostsObject.put("publish", publishObject);
            hostsObject.put("play", playObject);

            streamObject.put("hosts", hostsObject);

            // createdAt and updatedAt are always written as empty strings, and disabled is written
            // as the text "true" or "false" rather than a JSON boolean.
            streamObject.put("createdAt", "");
            streamObject.put("updatedAt", "");
            streamObject.put("disabled", "" + liveStreamingInfo.isDisabled());
        }catch(Exception e){
            return "";
        }
        return streamObject.toString();
    }

    /**
     * Sends the stream's chat room id, stream id and the display value to the
     * URL_UPDATE_LIVESTREAM_BACK endpoint. Results are only logged and toasted; nothing reports
     * back to the caller.
     */
    public void requestUpdateLiveStreamBack(final String display,
                                            StreamInfoBean streamInfoBean) {
        WTStringRequest stringRequest = new WTStringRequest(
                WiseTVClientApp.getInstance(),
                1,
                NodeJSUrlApi.URL_UPDATE_LIVESTREAM_BACK(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        W4Log.d(TAG, "updateLiveStreamPlayBack(), Object : " + result);
                        if (result == null) {
                            return;
                        }
                        // display must be non-null: on a 200 reply display.equals runs inside this
                        // try, so a null value is caught and logged and no toast shows.
                        try {
                            JSONObject resultJSONObject = new JSONObject(result);
                            int responseCode = resultJSONObject.getInt("code");
                            if (responseCode != 200) {
                                W4Log.e(TAG, "update live stream error, "
                                        + " errorCode: " + responseCode);
                                return;
                            }

                            // The success toast is shown only on a 200 code and when display is
                            // "block".
                            if(display.equals("block")){
                                ToastUtil.showMsg(WiseTVClientApp.getInstance().getResources().getString(R.string.save_live_back_success));
                            }
                        } catch (Exception e) {
                            W4Log.e(TAG, "update live stream error: " + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        W4Log.e(TAG, "update live stream error: " + error);
                    }
                }
        );
        HashMap<String, String> params = new HashMap<>();
        // Both ids are read from the bean when the method runs, so a null bean throws here, before
        // anything is queued.
        params.put("chatRoomId", streamInfoBean.getChatRoomId());
        params.put("streamId", streamInfoBean.getStreamId());
        params.put("display", display);

        stringRequest.setParams(params);
        stringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue()
                .add(stringRequest);
    }
}
