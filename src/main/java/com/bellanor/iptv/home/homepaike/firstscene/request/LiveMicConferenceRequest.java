/*
 * Sends three POST calls for live-stream conference rooms: look up a room, delete a room, and
 * fetch a room token, each to a URL from NodeJSUrlApi. Each method builds a WTStringRequest,
 * attaches form parameters, calls setAuthInfos, then adds it to the application's shared request
 * queue, so results arrive later through the listener passed in. The lookup and delete calls parse
 * a JSON reply and reduce every outcome to a success flag. The token call hands the raw body to
 * its listener unparsed.
 */
package com.bellanor.iptv.home.homepaike.firstscene.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The only field is a static final log tag, so one instance can serve any number of requests at
 * once.
 */
public class LiveMicConferenceRequest {

    private static final String TAG = "LiveMicConferenceRequest";

    /**
     * Looks up a room by name; when the reply's "code" is 200, it reads roomName, userId and
     * roomStatus from the nested "room" object and reports success with them.
     */
    public void getRoomRequest(String roomName,final GetRoomRequest getRoomRequest) {
        WTStringRequest jsonObjectRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_LIVE_STREAM_CONFERENCE_GET_ROOM(), new Response.Listener<String>() {
            @Override
            public void onResponse(String object) {
                try {
                    W4Log.d(TAG, "getRoomRequest, Object : " + object);
                    JSONObject jsonObject = new JSONObject(object);
                    int code = jsonObject.getInt("code");
                    // Any code other than 200, a missing field, or a body that isn't JSON all end
                    // as callback(false, null, null, 0), so callers must check isSuccess before
                    // using the other arguments.
                    if (code == 200) {
                        JSONObject room = jsonObject.getJSONObject("room");
                        String resultRoomName = room.getString("roomName");
                        String userId = room.getString("userId");
                        int roomStatus = room.getInt("roomStatus");
                        getRoomRequest.callback(true,resultRoomName, userId, roomStatus);
                    }else {
                        getRoomRequest.callback(false,null, null, 0);
                    }
                }catch (Exception e) {
                    getRoomRequest.callback(false,null, null, 0);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                W4Log.e(TAG, "getRoomRequest error: " + volleyError);
                // Network and HTTP errors from the queue take the same failure path as a bad
                // reply, so the caller sees one kind of failure.
                getRoomRequest.callback(false,null, null, 0);
            }
        });

        // The request is fully configured before it is added to the queue, because once queued it
        // may be sent at any time.
        HashMap<String, String> params = new HashMap<>();
        params.put("roomName", roomName);
        jsonObjectRequest.setParams(params);
        jsonObjectRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Deletes a room by name and reports only whether the server answered with code 200; every
     * other reply, a parse error or a network error gives false.
     */
    public void deleteRoomRequest(String roomName,final DeleteRoomRequest deleteRoomRequest) {
        WTStringRequest jsonObjectRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_LIVE_STREAM_CONFERENCE_DELETE_ROOM(), new Response.Listener<String>() {
            @Override
            public void onResponse(String object) {
                W4Log.d(TAG, "deleteRoomRequest, Object : " + object);
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        deleteRoomRequest.callback(true);
                    }else {
                        deleteRoomRequest.callback(false);
                    }
                }catch (Exception e) {
                    deleteRoomRequest.callback(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                W4Log.e(TAG, "deleteRoomRequest error: " + volleyError);
                deleteRoomRequest.callback(false);
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("roomName", roomName);
        jsonObjectRequest.setParams(params);
        jsonObjectRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Requests a token for a room with the given perm value; unlike the other two calls the body
     * is not checked here, so the listener must parse the JSON and check its code itself.
     */
    public void getRoomTokenRequest(String roomName,String perm, LiveMicConferenceRequest.onConferenceRequestResult listener) {
        WTStringRequest jsonObjectRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_LIVE_STREAM_CONFERENCE_GET_ROOM_TOKEN(), new Response.Listener<String>() {
            @Override
            public void onResponse(String object) {
                W4Log.d(TAG, "getRoomTokenRequest, Object : " + object);
                listener.onResponse(object);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                W4Log.e(TAG, "getRoomTokenRequest error: " + volleyError);
                listener.onError();
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("roomName", roomName);
        // The access token is read when the request is built and dereferenced directly, so
        // TokenUtil.getToken() must already hold a token before this is called.
        params.put("accessToken",TokenUtil.getToken().getAccess_token());
        params.put("perm",perm);
        jsonObjectRequest.setParams(params);
        jsonObjectRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(jsonObjectRequest);
    }


    /**
     * Raw-result listener for getRoomTokenRequest: onResponse gets the unparsed body, and onError
     * carries no detail because the error is only logged.
     */
    public interface  onConferenceRequestResult{
        void onResponse(String object);
        void onError();
    }

    public interface GetRoomRequest{
        void callback(boolean isSuccess,String roomName,String userId,int roomStatus);
    }

    public interface DeleteRoomRequest{
        void callback(boolean isSuccess);
    }
}
