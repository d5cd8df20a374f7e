/*
 * Sends chat room moderation requests and a live-stream conference check as POST calls on the
 * application's shared Volley request queue. The moderation requests cover permission lookup and
 * adding, removing and listing shielded, forbidden and manager users. Each static method builds a
 * WTStringRequest, attaches parameters that include an access token, queues it and returns at
 * once. The outcome arrives later through the matching callbacks of the
 * ChatroomUserManagerRequestListener that was passed in. A response counts as successful only when
 * its JSON body parses and its "code" field equals 200. Malformed bodies, other codes and Volley
 * errors all go to the fail side, and no state is kept between calls beyond the log tag.
 */
package com.bellanor.iptv.home.widget.chatroom.usermanager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.widget.chatroom.bean.ChatroomAuth;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: request user settings in room
 */
public class ChatroomUserManagerRequest {

    /**
     * Log tag used by every W4Log call in this class. It is a mutable static, so reassigning it
     * changes the tag for all later log lines from every method here.
     */
    static String TAG = "UserManagerRequest";

    /**
     * Request current user's auth
     *
     * @param token          current user's token
     * @param chatRoomId     current chat room id
     * @param url            auth url
     * @param requestLisener response
     */
    public static void requestAuth(String token, String chatRoomId, String url, final
    ChatroomUserManagerRequestListener requestLisener) {
        // This is the only method whose URL comes from the caller; every other method looks its
        // endpoint up from Url. The request runs asynchronously, so requestAuth returns before
        // either callback fires, and requestLisener is captured by both anonymous listeners until
        // one of them runs.
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request
                .Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parsing and the success callback share one try block. A malformed body, a
                // missing key, or an exception thrown by onAuthSuccess itself all end in
                // onAuthFail with the exception's message.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // This "code" is a field of the JSON body, not the HTTP status. A body of
                    // {"code":401} that reaches onResponse is reported as onAuthFail("401"), while
                    // a body with no numeric "code" throws and goes through the catch instead.
                    int code = jsonObject.getInt("code");
                    if (code != 200) {
                        W4Log.e(TAG, "request auth error,  errorCode: " + code);
                        requestLisener.onAuthFail(code + "");
                        return;
                    }

                    // The permissions arrive as a JSON array of integers and are copied in order,
                    // so "auth":[1,3] becomes the int array {1, 3}. An empty array gives a
                    // zero-length int[] and still counts as success. A missing "auth" key or a
                    // non-numeric element fails the whole call.
                    JSONArray jsonArray = jsonObject.getJSONArray("auth");
                    int[] auth = new int[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        auth[i] = jsonArray.getInt(i);
                    }

                    // A new ChatroomAuth is built for every response and handed straight to the
                    // listener; this class keeps no reference to it.
                    ChatroomAuth chatroomAuth = new ChatroomAuth();
                    chatroomAuth.setAuthPermission(auth);
                    W4Log.d(TAG, "auth:" + (int) chatroomAuth.getChatRoomAuth());

                    requestLisener.onAuthSuccess(chatroomAuth);
                } catch (Exception e) {
                    // Both the exception and the raw body are logged so that an unexpected server
                    // reply can be inspected. The listener receives only e.getMessage(), which can
                    // be null for some exception types.
                    W4Log.e(TAG, "exception: " + e);
                    W4Log.e(TAG, "json: " + response);
                    requestLisener.onAuthFail(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for transport failures and HTTP error statuses, so no body is
                // parsed here. VolleyError.getMessage() can be null, for example on a timeout, so
                // onAuthFail must tolerate a null argument.
                W4Log.e(TAG, "exception: " + error.getMessage());
                requestLisener.onAuthFail(error.getMessage());
            }
        }, false);

        /* add params */
        HashMap<String, String> params = new HashMap<>();
        // Parameters are attached before the request is queued, because once it is in the queue
        // Volley may dispatch it at any moment on a worker thread. The key names must match what
        // the endpoint expects, and null values go into the map unchanged.
        params.put("access_token", token);
        params.put("chatRoomId", chatRoomId);
        request.setParams(params);

        /* execute */
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Add user to shield list
     *
     * @param token          current user's token
     * @param shieldUserId   user want to shield
     * @param chatRoomId     chat room id
     * @param requestListener response
     */
    public static void requestAddShield(String token, String shieldUserId, String
            chatRoomId, final ChatroomUserManagerRequestListener requestListener) {
        // The endpoint comes from Url. The build, parse and queue steps follow the same pattern as
        // requestAuth; only the target user and the callbacks differ.
        String url = Url.getAddShieldUrl();
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request
                .Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Success needs nothing beyond code 200; no other field of the body is read,
                    // so any extra payload the server sends is ignored.
                    if (code != 200) {
                        W4Log.e(TAG, "request add shield error,  errorCode: " + code);
                        requestListener.onAddShieldFail(code + "");
                        return;
                    }

                    requestListener.onAddShieldSuccess();
                } catch (Exception e) {
                    W4Log.e(TAG, "exception: " + e);
                    W4Log.e(TAG, "json: " + response);
                    // As in requestAuth, an exception thrown inside onAddShieldSuccess is caught
                    // here too, so the listener can receive the fail callback after the success
                    // callback.
                    requestListener.onAddShieldFail(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "exception: " + error.getMessage());
                requestListener.onAddShieldFail(error.getMessage());
            }
        }, false);

        /* add params */
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", token);
        // userId carries the target user, shieldUserId. The caller is identified only through
        // access_token.
        params.put("userId", shieldUserId);
        params.put("chatRoomId", chatRoomId);
        request.setParams(params);

        /* execute */
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Remove user from shield list
     *
     * @param token           current user's token
     * @param deleteShieldId  user want to remove from shield list
     * @param chatRoomId      users are in the room
     * @param requsetListener response
     */
    public static void requestDeleteShield(String token, String deleteShieldId, String
            chatRoomId, final ChatroomUserManagerRequestListener requsetListener) {
        // Mirrors requestAddShield against a different Url endpoint: the parameter keys are
        // identical, and only the URL, the log text and the callbacks change.
        String url = Url.getDeleteShieldUrl();
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request
                .Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // A non-200 code reaches onDeleteShieldFail as its decimal text, so 500
                    // becomes "500". Callers can tell a server code from an exception message only
                    // by its content.
                    if (code != 200) {
                        W4Log.e(TAG, "request delete shield error,  errorCode: " + code);
                        requsetListener.onDeleteShieldFail(code + "");
                        return;
                    }

                    requsetListener.onDeleteShieldSuccess();
                } catch (Exception e) {
                    W4Log.e(TAG, "exception: " + e);
                    W4Log.e(TAG, "json: " + response);
                    requsetListener.onDeleteShieldFail(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "exception: " + error.getMessage());
                // Transport and HTTP-status failures skip JSON parsing entirely and pass the
                // VolleyError message on unchanged.
                requsetListener.onDeleteShieldFail(error.getMessage());
            }
        }, false);

        /* add params */
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", token);
        params.put("userId", deleteShieldId);
        params.put("chatRoomId", chatRoomId);
        request.setParams(params);

        /* execute */
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Query the shield list
     *
     * @param token           current user's token
     * @param chatRoomId      current user's chat room id
     * @param requestListener response
     */
    public static void requestQueryShield(String token, String chatRoomId, final
    ChatroomUserManagerRequestListener requestListener) {
        // Listing sends only the token and the room id; no user id is part of this request.
        String url = Url.getQueryShieldUrl();
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request
                .Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code != 200) {
                        W4Log.e(TAG, "request query shield error,  errorCode: " + code);
                        requestListener.onQueryShieldFail(code + "");
                        return;
                    }

                    // Each "blackList" entry wraps its fields in a nested "user" object. For
                    // example,
                    // {"blackList":[{"user":{"userId":"7","nick":"a","thumbnailUrl":"u"}}]} yields
                    // one UserInfo with id "7", nick "a" and thumbnail "u", and the server's order
                    // is kept.
                    JSONArray jsonArray = jsonObject.getJSONArray("blackList");
                    ArrayList<UserInfo> usersInfo = new ArrayList<UserInfo>();
                    // If any entry lacks "user" or one of the three fields, getJSONObject or
                    // getString throws and the whole query fails. No partial list is ever
                    // delivered.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i).getJSONObject("user");
                        UserInfo userInfo = new UserInfo();
                        userInfo.setId(jsonObj.getString("userId"));
                        userInfo.setNick(jsonObj.getString("nick"));
                        userInfo.setThumbnailUrl(jsonObj.getString("thumbnailUrl"));

                        usersInfo.add(userInfo);
                    }

                    // An empty "blackList" still reaches onQueryShieldSuccess, with an empty list
                    // rather than null.
                    requestListener.onQueryShieldSuccess(usersInfo);
                } catch (Exception e) {
                    W4Log.e(TAG, "exception: " + e);
                    W4Log.e(TAG, "json: " + response);
                    requestListener.onQueryShieldFail(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "exception: " + error.getMessage());
                requestListener.onQueryShieldFail(error.getMessage());
            }
        }, false);

        /* add params */
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", token);
        params.put("chatRoomId", chatRoomId);
        request.setParams(params);

        /* execute */
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Add user to forbidden list
     *
     * @param token           current user's token
     * @param forbiddenId     user want to add to forbidden list
     * @param chatRoomId      chat room id
     * @param requestListener response
     */
    public static void requestAddForbidden(String token, String forbiddenId, String chatRoomId,
                                           final ChatroomUserManagerRequestListener
                                                   requestListener) {
        // Same request shape as requestAddShield, with forbiddenId sent as userId; only the Url
        // endpoint and the forbidden callbacks differ.
        String url = Url.getAddForbiddenUrl();

        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request
                .Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code != 200) {
                        // Any code other than 200 ends the call here, before onAddForbiddenSuccess
                        // can run.
                        W4Log.e(TAG, "request add forbidden error,  errorCode: " + code);
                        requestListener.onAddForbiddenFail(code + "");
                        return;
                    }

                    requestListener.onAddForbiddenSuccess();
                } catch (Exception e) {
                    W4Log.e(TAG, "exception: " + e);
                    W4Log.e(TAG, "json: " + response);
                    // Covers unparseable bodies, a missing "code" and exceptions from the success
                    // callback alike.
                    requestListener.onAddForbiddenFail(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "exception: " + error.getMessage());
                requestListener.onAddForbiddenFail(error.getMessage());
            }
        }, false);

        /* add params */
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", token);
        // The target user goes under the same "userId" key used by the shield and manager
        // requests.
        params.put("userId", forbiddenId);
        params.put("chatRoomId", chatRoomId);
        request.setParams(params);

        /* execute */
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Remove user from forbidden list
     *
     * @param token             current user's token
     * @param deleteForbiddenId user want to remove from forbidden list
     * @param chatRoomId        chat room id
     * @param requestListener   response
     */
    public static void requestDeleteForbidden(String token, String deleteForbiddenId, String
            chatRoomId, final ChatroomUserManagerRequestListener requestListener) {
        // Undoes requestAddForbidden on its own endpoint, sending the same three parameters with
        // deleteForbiddenId as the target.
        String url = Url.getDeleteForbiddenUrl();

        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request
                .Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code != 200) {
                        W4Log.e(TAG, "request delete forbidden error,  errorCode: " + code);
                        // The numeric code is turned into text by concatenation, so -1 would
                        // arrive as "-1".
                        requestListener.onDeleteForbiddenFail(code + "");
                        return;
                    }

                    requestListener.onDeleteForbiddenSuccess();
                } catch (Exception e) {
                    W4Log.e(TAG, "exception: " + e);
                    W4Log.e(TAG, "json: " + response);
                    requestListener.onDeleteForbiddenFail(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "exception: " + error.getMessage());
                // No response body is available on this path, so the listener gets only the Volley
                // message, which may be null.
                requestListener.onDeleteForbiddenFail(error.getMessage());
            }
        }, false);

        /* add params */
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", token);
        params.put("userId", deleteForbiddenId);
        params.put("chatRoomId", chatRoomId);
        request.setParams(params);

        /* execute */
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Query the forbidden list
     *
     * @param token           current user's token
     * @param chatRoomId      user's chat room
     * @param requestListener response
     */
    public static void requestQueryForbidden(String token, String chatRoomId, final
    ChatroomUserManagerRequestListener requestListener) {
        // Parsed exactly like requestQueryShield, but the list is read from the "forbidden" array
        // and reported through the forbidden callbacks.
        String url = Url.getQueryForbiddenUrl();

        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request
                .Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code != 200) {
                        W4Log.e(TAG, "request query forbidden error,  errorCode: " + code);
                        requestListener.onQueryForbiddenFail(code + "");
                        return;
                    }

                    // A 200 reply without a "forbidden" array throws and is reported through
                    // onQueryForbiddenFail, not as an empty success.
                    JSONArray jsonArray = jsonObject.getJSONArray("forbidden");
                    ArrayList<UserInfo> usersInfo = new ArrayList<UserInfo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i).getJSONObject("user");
                        UserInfo userInfo = new UserInfo();
                        userInfo.setId(jsonObj.getString("userId"));
                        userInfo.setNick(jsonObj.getString("nick"));
                        userInfo.setThumbnailUrl(jsonObj.getString("thumbnailUrl"));
                        usersInfo.add(userInfo);
                    }
                    // Reached only after every entry has parsed, so the list is either complete or
                    // never delivered.
                    requestListener.onQueryForbiddenSuccess(usersInfo);
                } catch (Exception e) {
                    W4Log.e(TAG, "exception: " + e);
                    W4Log.e(TAG, "json: " + response);
                    requestListener.onQueryForbiddenFail(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "exception: " + error.getMessage());
                requestListener.onQueryForbiddenFail(error.getMessage());
            }
        }, false);

        /* add params */
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", token);
        params.put("chatRoomId", chatRoomId);
        request.setParams(params);

        /* execute */
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Add user to manager list
     *
     * @param token           current user's token
     * @param addManagerId    user want to add to manager list
     * @param chatRoomId      the users are in the room
     * @param requestListener response
     */
    public static void requestAddManager(String token, String addManagerId, String chatRoomId,
                                         final ChatroomUserManagerRequestListener requestListener) {
        // Adds the target as a room manager, with the same parameters and response handling as the
        // other add requests.
        String url = Url.getAddManagerUrl();

        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request
                .Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code != 200) {
                        W4Log.e(TAG, "request user cards error,  errorCode: " + code);
                        requestListener.onAddManagerFail(code + "");
                        return;
                    }

                    // Only code 200 is checked; the reply carries nothing else that this method
                    // reads.
                    requestListener.onAddManagerSuccess();
                } catch (Exception e) {
                    W4Log.e(TAG, "exception: " + e);
                    W4Log.e(TAG, "json: " + response);
                    requestListener.onAddManagerFail(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "exception: " + error.getMessage());
                // The same Volley-error handling as every other moderation request in this class.
                requestListener.onAddManagerFail(error.getMessage());
            }
        }, false);

        /* add params */
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", token);
        params.put("userId", addManagerId);
        params.put("chatRoomId", chatRoomId);
        request.setParams(params);

        /* execute */
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Remove user from manager list
     *
     * @param token           current user's token
     * @param deleteManagerId user want to remove from manager list
     * @param chatRoomId      chat room id
     * @param requestListener response
     */
    public static void requestDeleteManager(String token, String deleteManagerId, String
            chatRoomId, final ChatroomUserManagerRequestListener requestListener) {
        // Counterpart of requestAddManager on its own Url endpoint, sending deleteManagerId as
        // userId.
        String url = Url.getDeleteManagerUrl();

        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request
                .Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code != 200) {
                        W4Log.e(TAG, "request delete manager error,  errorCode: " + code);
                        // Because the return follows the fail callback, onDeleteManagerSuccess
                        // never fires for a non-200 code.
                        requestListener.onDeleteManagerFail(code + "");
                        return;
                    }

                    requestListener.onDeleteManagerSuccess();
                } catch (Exception e) {
                    W4Log.e(TAG, "exception: " + e);
                    W4Log.e(TAG, "json: " + response);
                    requestListener.onDeleteManagerFail(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "exception: " + error.getMessage());
                requestListener.onDeleteManagerFail(error.getMessage());
            }
        }, false);

        /* add params */
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", token);
        params.put("userId", deleteManagerId);
        params.put("chatRoomId", chatRoomId);
        request.setParams(params);

        /* execute */
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Query the manager list
     *
     * @param token           current user's token
     * @param chatRoomId      user's chat room id
     * @param requestListener response
     */
    public static void requestQueryManager(String token, String chatRoomId, final
    ChatroomUserManagerRequestListener requestListener) {
        // Lists the room's managers, with the same token and room parameters as the other query
        // requests.
        String url = Url.getQueryManagerUrl();

        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request
                .Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code != 200) {
                        W4Log.e(TAG, "request user cards error,  errorCode: " + code);
                        requestListener.onQueryManagerFail(code + "");
                        return;
                    }

                    // Entries are read from "managers", and each must have the same nested "user"
                    // layout as the shield and forbidden lists.
                    JSONArray jsonArray = jsonObject.getJSONArray("managers");
                    ArrayList<UserInfo> usersInfo = new ArrayList<UserInfo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i).getJSONObject("user");
                        UserInfo userInfo = new UserInfo();
                        userInfo.setId(jsonObj.getString("userId"));
                        userInfo.setNick(jsonObj.getString("nick"));
                        userInfo.setThumbnailUrl(jsonObj.getString("thumbnailUrl"));
                        usersInfo.add(userInfo);
                    }
                    // The list keeps the order of the "managers" array and is empty, not null,
                    // when the array is empty.
                    requestListener.onQueryManagerSuccess(usersInfo);
                } catch (Exception e) {
                    W4Log.e(TAG, "exception: " + e);
                    W4Log.e(TAG, "json: " + response);
                    requestListener.onQueryManagerFail(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "exception: " + error.getMessage());
                requestListener.onQueryManagerFail(error.getMessage());
            }
        }, false);

        /* add params */
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", token);
        params.put("chatRoomId", chatRoomId);
        request.setParams(params);

        /* execute */
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fetches one integer auth value for the given anchor. Unlike the other methods, it takes no
     * token argument, logs nothing, and reports success and failure through a single callback
     * whose boolean tells them apart.
     */
    public static void requestLiveStreamConferenceAuth(String anchorId, final
    ChatroomUserManagerRequestListener chatroomUserManagerRequestListener) {
        String url = Url.getLiveStreamConferenceAuthUrl();

        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request
                .Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Here the 200 check guards the success branch. "auth" is a single integer
                    // rather than an array, so {"code":200,"auth":1} gives
                    // onLiveStreamConnectCallback(true, 1).
                    if (code == 200) {
                        int auth = jsonObject.getInt("auth");
                        chatroomUserManagerRequestListener.onLiveStreamConnectCallback(true, auth);
                    } else {
                        //请求失败
                        chatroomUserManagerRequestListener.onLiveStreamConnectCallback(false, 0);
                    }
                } catch (Exception e) {
                    // Every failure path passes auth 0, so callers must check isSuccess to tell a
                    // failure from a server-sent 0.
                    chatroomUserManagerRequestListener.onLiveStreamConnectCallback(false, 0);
                    // 解析JSON异常，默认为没有连麦权限
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 请求失败
                chatroomUserManagerRequestListener.onLiveStreamConnectCallback(false, 0);
            }
        }, false);

        HashMap<String, String> params = new HashMap<String, String>();
        // The token is read from TokenUtil while this method runs, before the request is queued,
        // so the token current at call time is the one sent.
        params.put("access_token", TokenUtil.getToken().getAccess_token());
        // This request is keyed by the anchor's user id and sends no chatRoomId.
        params.put("anchorUserId", anchorId);
        request.setParams(params);

        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }
}
