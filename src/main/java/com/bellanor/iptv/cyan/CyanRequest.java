/*
 * Builds each comment-service request from a parameter map, then sends it through one shared path:
 * GET calls put every parameter in the query, POST calls send them as a form body, and both add
 * the app id. send queues a WTStringRequest on the app's shared request queue and rejects any
 * reply that has error_code. Otherwise it hands the raw JSON to a per-call Parser, which turns it
 * into a response bean and calls the matching adapter method. Token-bearing calls read the stored
 * comment token on every call, so without a stored token they send an empty access_token.
 */
package com.bellanor.iptv.cyan;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.cyan.bean.AccessTokenResp;
import com.bellanor.iptv.cyan.bean.CommentActionResp;
import com.bellanor.iptv.cyan.bean.SubmitResp;
import com.bellanor.iptv.cyan.bean.TopicCommentsResp;
import com.bellanor.iptv.cyan.bean.TopicCountResp;
import com.bellanor.iptv.cyan.bean.TopicLoadResp;
import com.bellanor.iptv.cyan.bean.UserInfoResp;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Calls of the Changyan ("Cyan") comment service: single sign-on of the app user, the comment
 * user, topic count, topic load with its first page, further pages, up and submit. Results come
 * back on the main thread through CyanRequestAdapter. A reply carrying error_code is a failure.
 */
public class CyanRequest {

    private static final String TAG = "CyanRequest";

    /** App id of the comment service (placeholder, like the other service keys of the app). */
    private static final String CLIENT_ID = "YOUR_CYAN_CLIENT_ID";
    /**
     * Must end with '/' because get and post append the call path to it without a separator.
     */
    private static final String API_ROOT = "http://changyan.example/api/2/";

    private final Context mContext;
    private final Gson mGson = new Gson();

    public CyanRequest(Context context) {
        mContext = context;
    }

    /**
     * Signs the app user in; the reply's access_token is what later submits and ups send.
     */
    public void loginCyan(UserInfo user, final CyanRequestAdapter listener) {
        Map<String, String> params = new HashMap<>();
        // Each value passes through nullToEmpty, so a missing id, name or picture is sent as an
        // empty string rather than null.
        params.put("isv_refer_id", nullToEmpty(user.getId()));
        // The nickname falls back to the user name only when getNick() returns null; an empty
        // nickname is still sent as empty.
        params.put("nickname", nullToEmpty(user.getNick() != null ? user.getNick() : user.getUserName()));
        params.put("img_url", nullToEmpty(user.getThumbnailUrl()));
        post("user/login", params, listener, new Parser() {
            @Override
            public void parse(String json) {
                // The token reply goes only to the listener; nothing in this class stores it,
                // while accessToken reads the token back from PreferencesUtils.
                listener.onLoginSuccess(mGson.fromJson(json, AccessTokenResp.class));
            }
        });
    }

    /**
     * Forgets the stored comment token; the next comment signs in again.
     */
    public void logoutCyan() {
        PreferencesUtils.clearCyanToken();
    }

    public void getUserInfo(final CyanRequestAdapter listener) {
        Map<String, String> params = new HashMap<>();
        // Sent as an empty string when no comment token is stored; see accessToken.
        params.put("access_token", accessToken());
        get("user/info", params, listener, new Parser() {
            @Override
            public void parse(String json) {
                listener.onGetUserInfo(mGson.fromJson(json, UserInfoResp.class));
            }
        });
    }

    public void getCommentCount(final String topicSourceId, String topicUrl, long topicId,
                                final CyanRequestAdapter listener) {
        Map<String, String> params = new HashMap<>();
        params.put("topic_source_id", nullToEmpty(topicSourceId));
        params.put("topic_url", nullToEmpty(topicUrl));
        // The topic can be named by source id, URL or numeric id; all three are always sent, with
        // null strings sent as empty.
        params.put("topic_id", String.valueOf(topicId));
        get("topic/count", params, listener, new Parser() {
            @Override
            public void parse(String json) throws Exception {
                // {"result": {"<topic_source_id>": {"comments": n}}}
                JSONObject result = new JSONObject(json).optJSONObject("result");
                // A default bean with comments 0, returned as is when the result object names no
                // topic or the topic has no count.
                TopicCountResp resp = new TopicCountResp();
                if (result != null) {
                    // First looks up the topic under its source id: for example, result
                    // {"abc":{"comments":5}} with topicSourceId "abc" gives 5.
                    JSONObject topic = result.optJSONObject(nullToEmpty(topicSourceId));
                    if (topic == null) {
                        // Otherwise it takes the object under the first key, which in a one-topic
                        // reply is that topic even when the server keyed it differently; with
                        // several topics the pick is whichever key the iterator yields first.
                        Iterator<String> keys = result.keys();
                        topic = keys.hasNext() ? result.optJSONObject(keys.next()) : null;
                    }
                    if (topic != null) {
                        resp.comments = topic.optInt("comments");
                    }
                } else {
                    // Without a result object, Gson reads the reply as a flat {"comments": n}
                    // bean.
                    resp = mGson.fromJson(json, TopicCountResp.class);
                }
                listener.onGetCommentCountSuccess(resp);
            }
        });
    }

    public void loadTopic(String topicSourceId, String topicUrl, String topicTitle, String topicCategoryId,
                          int pageSize, int hotSize, String orderBy, int style, int depth,
                          final CyanRequestAdapter listener) {
        Map<String, String> params = new HashMap<>();
        params.put("topic_source_id", nullToEmpty(topicSourceId));
        params.put("topic_url", nullToEmpty(topicUrl));
        params.put("topic_title", nullToEmpty(topicTitle));
        params.put("topic_category_id", nullToEmpty(topicCategoryId));
        params.put("page_size", String.valueOf(pageSize));
        params.put("hot_size", String.valueOf(hotSize));
        params.put("order_by", nullToEmpty(orderBy));
        params.put("style", String.valueOf(style));
        params.put("depth", String.valueOf(depth));
        get("topic/load", params, listener, new Parser() {
            @Override
            public void parse(String json) {
                listener.onLoadTopicSuccess(mGson.fromJson(json, TopicLoadResp.class));
            }
        });
    }

    public void getTopicComments(long topicId, int pageSize, int pageNo, String orderBy, int style, int depth,
                                 final CyanRequestAdapter listener) {
        Map<String, String> params = new HashMap<>();
        params.put("topic_id", String.valueOf(topicId));
        params.put("page_size", String.valueOf(pageSize));
        params.put("page_no", String.valueOf(pageNo));
        params.put("order_by", nullToEmpty(orderBy));
        params.put("style", String.valueOf(style));
        params.put("depth", String.valueOf(depth));
        get("topic/comments", params, listener, new Parser() {
            @Override
            public void parse(String json) {
                listener.onGetTopicComment(mGson.fromJson(json, TopicCommentsResp.class));
            }
        });
    }

    /**
     * Ups (supports) a comment.
     */
    public void commentAction(long topicId, long commentId, final CyanRequestAdapter listener) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken());
        params.put("topic_id", String.valueOf(topicId));
        params.put("comment_id", String.valueOf(commentId));
        // action_type "1" selects the up action; this class sends no other action.
        params.put("action_type", "1");
        post("comment/action", params, listener, new Parser() {
            @Override
            public void parse(String json) {
                listener.onCommentActionSuccess(mGson.fromJson(json, CommentActionResp.class));
            }
        });
    }

    /**
     * @param replyId id of the comment answered, 0 for a top-level comment
     */
    public void commentSubmit(long topicId, String content, long replyId, final CyanRequestAdapter listener) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken());
        params.put("topic_id", String.valueOf(topicId));
        params.put("content", nullToEmpty(content));
        params.put("reply_id", String.valueOf(replyId));
        post("comment/submit", params, listener, new Parser() {
            @Override
            public void parse(String json) {
                listener.onCommentSubmitSuccess(mGson.fromJson(json, SubmitResp.class));
            }
        });
    }

    /**
     * Declared to throw so that any parse failure, checked or not, is caught in send and reported
     * through onRequestFail.
     */
    private interface Parser {
        void parse(String json) throws Exception;
    }

    private void get(String path, Map<String, String> params, CyanRequestAdapter listener, Parser parser) {
        // client_id is appended before the caller's parameters; appendQueryParameter encodes each
        // key and value.
        Uri.Builder builder = Uri.parse(API_ROOT + path).buildUpon();
        builder.appendQueryParameter("client_id", CLIENT_ID);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        send(Request.Method.GET, builder.build().toString(), null, listener, parser);
    }

    private void post(String path, Map<String, String> params, CyanRequestAdapter listener, Parser parser) {
        // Adds client_id to the caller's own map, which then becomes the form body.
        params.put("client_id", CLIENT_ID);
        send(Request.Method.POST, API_ROOT + path, params, listener, parser);
    }

    private void send(int method, final String url, Map<String, String> params,
                      final CyanRequestAdapter listener, final Parser parser) {
        WTStringRequest request = new WTStringRequest(mContext, method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // With no listener, the reply is neither checked nor parsed.
                if (listener == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    // Any reply that has an error_code key is a failure, whatever else it holds;
                    // the parser is skipped, and the error text is error_msg, or the whole reply
                    // when that key is absent.
                    if (json.has("error_code")) {
                        listener.onRequestFail(new VolleyError(json.optString("error_msg", response)));
                        return;
                    }
                    parser.parse(response);
                } catch (Exception e) {
                    W4Log.e(TAG, url + " parse error: " + e);
                    listener.onRequestFail(new VolleyError(e));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, url + " error: " + error);
                if (listener != null) {
                    listener.onRequestFail(error);
                }
            }
        });
        // Only POST passes a map; GET has already put its parameters into the URL.
        if (params != null) {
            request.setParams(params);
        }
        // Queued on the application's shared Volley queue; nothing here keeps a reference to the
        // request, so a call cannot be cancelled through this class.
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    private static String accessToken() {
        AccessTokenResp token = PreferencesUtils.getCyanToken();
        // An empty string when no token is stored or the stored one has no access_token, so
        // token-bearing calls are still sent.
        return token == null || token.access_token == null ? "" : token.access_token;
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
