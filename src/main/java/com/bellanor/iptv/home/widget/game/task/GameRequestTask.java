/*
 * Sends the game requests (game status for a channel, the user's game info, a team vote, bet
 * amounts and placing a bet) as Volley POST requests and turns each JSON reply into a call on a
 * GameRequestCallback. Each public request method has the same shape. It returns early and
 * silently when a required input or the access token is absent, then builds a parameter map that
 * carries the access token (optional only for the channel query). It then calls setAuthInfos and
 * adds the request to the app-wide request queue. Replies are judged by their code field: "200" is
 * success, "10010" in the two add methods becomes onResultStatusChanged, and "401" in every method
 * but the channel query also starts reLogin. queryGameByChannelId writes the channel id onto its
 * GameStatusBean so that the same bean can be handed to queryUserGameInfo.
 */
package com.bellanor.iptv.home.widget.game.task;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.home.widget.game.bean.GameBean;
import com.bellanor.iptv.home.widget.game.bean.GameBetBean;
import com.bellanor.iptv.home.widget.game.bean.GameStatusBean;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 直播互动相关请求
 */
public class GameRequestTask {
    private static final String TAG = "GameRequestTask";
    /**
     * 请求竞猜数据
     *
     * @param channelId 频道id
     * @param callback  请求回调结果
     */
    public void queryGameByChannelId(final String channelId, final GameRequestCallback<GameStatusBean> callback) {
        // A null channel returns before any request is built, so the callback is never called and
        // the caller gets no result at all.
        if (channelId == null) return;
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), com.android.volley.Request.Method.POST, NodeJSUrlApi.URL_QUERY_GAME_BY_CHANNEL_ID(),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Any exception from parsing or from a reply without a code (a null
                        // getCode() makes equals throw) lands in the catch and becomes
                        // onResultFailed.
                        try {
                            W4Log.e(TAG, "queryGameByChannelId onResponse: "+s);
                            Gson gson = new GsonBuilder().create();
                            GameStatusBean bean = gson.fromJson(s, GameStatusBean.class);
                            // Only code "200" counts as success. The requested channel is stored
                            // on the bean because queryUserGameInfo later sends
                            // bean.getChannelId() back to the server.
                            if (bean.getCode().equals("200")) {
                                bean.setChannelId(channelId);
                                callback.onResultSuccess(bean);
                            } else {
                                callback.onResultFailed();
                            }
                        } catch (Exception e) {
                            callback.onResultFailed();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP errors end the same way as a non-200 code, so the caller cannot
                // tell the two apart.
                W4Log.e(TAG, "queryGameByChannelId error: "+volleyError);
                callback.onResultFailed();
            }
        });
        HashMap<String, String> map = new HashMap<>();
        //请求数据 频道id
        map.put("channelId", channelId);
        // The token is added only when both the token and its access_token exist; otherwise the
        // request still goes out without it, whereas the other methods refuse to send.
        if (TokenUtil.getToken() != null && TokenUtil.getToken().getAccess_token() != null) {
            map.put("accessToken", TokenUtil.getToken().getAccess_token());
        }
        // Parameters and auth info must be in place before add, because the queue may dispatch the
        // request as soon as it is added.
        request.setParams(map);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * 查询用户活动信息
     */
    public void queryUserGameInfo(final GameStatusBean bean, final GameRequestCallback<GameBean> callback) {
        // With no access token or no bean, nothing is sent and the callback is not called.
        if (TokenUtil.getToken() == null || TokenUtil.getToken().getAccess_token() == null || bean == null)
            return;
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), com.android.volley.Request.Method.POST, NodeJSUrlApi.URL_QUERY_USER_GAME_INFO(),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        W4Log.e(TAG, "queryUserGameInfo onResponse: "+s);
                        try {
                            Gson gson = new GsonBuilder().create();
                            GameBean gameBean = gson.fromJson(s, GameBean.class);
                            // On "200" the parsed GameBean is handed to the caller unchanged.
                            if (gameBean.getCode().equals("200")) {
                                //只需要回调显示用户的信息
                                callback.onResultSuccess(gameBean);
                            } else {
                                // "401" means the login has expired: reLogin starts the logout,
                                // and the caller still gets onResultFailed. Any other code only
                                // fails.
                                if (gameBean.getCode().equals("401")) {
                                    reLogin();
                                }
                                callback.onResultFailed();
                            }
                        } catch (Exception e) {
                            callback.onResultFailed();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                W4Log.e(TAG, "queryUserGameInfo error: "+volleyError);
                callback.onResultFailed();
            }
        });
        HashMap<String, String> map = new HashMap<>();

        // Both ids come from the GameStatusBean, normally the one returned by queryGameByChannelId
        // with its channel id filled in.
        map.put("channelId", bean.getChannelId());
        map.put("gameId", bean.getGameId());
        map.put("accessToken", TokenUtil.getToken().getAccess_token());

        request.setParams(map);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Posts a support vote for one team in a game. On success the callback receives an empty
     * string, since the reply carries nothing the caller needs.
     */
    public void addUserVoteInfo(final String supportTeamId, final String gameId, final GameRequestCallback<String> callback) {
        if (TokenUtil.getToken() == null || TokenUtil.getToken().getAccess_token() == null)
            return;
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), com.android.volley.Request.Method.POST, NodeJSUrlApi.URL_QUERY_USER_GAME_ADD_VOTE_INFO(),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        W4Log.e(TAG, "addUserVoteInfo onResponse: "+s);
                        try {
                            // Parsed with JSONObject rather than Gson; getString throws when
                            // "code" is missing, and the catch below turns that into
                            // onResultFailed.
                            JSONObject object = new JSONObject(s);
                            // Code mapping: "200" gives success; "10010" shows a toast and then
                            // onResultStatusChanged; "10040" (already voted) and any other code
                            // show a toast and then onResultFailed; "401" also starts reLogin.
                            if (object.getString("code").equals("200")) {
                                callback.onResultSuccess("");
                            } else if (object.getString("code").equals("10010")) {
                                //当前不支持
                                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.online_chat_room_game_cant_support));
                                // "10010" is reported through onResultStatusChanged instead of
                                // onResultFailed, so the caller can handle a changed game state
                                // separately from a plain failure.
                                callback.onResultStatusChanged();
                            } else if (object.getString("code").equals("10040")) {
                                //已经点赞
                                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.online_chat_room_game_has_supported));
                                callback.onResultFailed();
                            } else if (object.getString("code").equals("401")) {
                                //登录过期，重新登录
                                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.game_add_vote_failed));
                                callback.onResultFailed();
                                // The callback runs before reLogin begins the logout.
                                reLogin();
                            } else {
                                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.game_add_vote_failed));
                                callback.onResultFailed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResultFailed();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                W4Log.e(TAG, "addUserVoteInfo error: "+volleyError);
                callback.onResultFailed();
            }
        });
        HashMap<String, String> map = new HashMap<>();

        map.put("supportTeamId", supportTeamId);
        map.put("gameId", gameId);
        map.put("accessToken", TokenUtil.getToken().getAccess_token());

        request.setParams(map);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Fetches the bet amounts on offer and the user's points for one survey item in a game,
     * delivered as a GameBetBean.
     */
    public void queryUserGameValues(String videoSurveyId, String videoSurveyItemId, String gameId, final GameRequestCallback<GameBetBean> callback) {
        if (TokenUtil.getToken() == null || TokenUtil.getToken().getAccess_token() == null)
            return;
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), com.android.volley.Request.Method.POST, NodeJSUrlApi.URL_QUERY_USER_GAME_VALUES(),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            W4Log.e(TAG, "queryvideoSurveyItemValues onResponse: "+s);
                            Gson gson = new GsonBuilder().create();
                            GameBetBean bean = gson.fromJson(s, GameBetBean.class);
                            // "200" gives success and "401" starts reLogin before failing. Every
                            // other code and every parse error only fails.
                            if (bean.getCode().equals("200")) {
                                callback.onResultSuccess(bean);
                            } else if (bean.getCode().equals("401")) {
                                reLogin();
                                callback.onResultFailed();
                            } else {
                                callback.onResultFailed();
                            }
                        } catch (Exception e) {
                            callback.onResultFailed();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                W4Log.e(TAG, "queryvideoSurveyItemValues error: "+volleyError);
                callback.onResultFailed();
            }
        });
        HashMap<String, String> map = new HashMap<>();

        map.put("videoSurveyId", videoSurveyId);
        map.put("videoSurveyItemId", videoSurveyItemId);
        map.put("gameId", gameId);
        map.put("accessToken", TokenUtil.getToken().getAccess_token());

        request.setParams(map);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Places a bet of videoSurveyItemValue on one survey item; the caller receives an empty string
     * on success.
     */
    public void addUserSurveyInfo(String videoSurveyId, String videoSurveyItemId, String gameId, int videoSurveyItemValue, final GameRequestCallback<String> callback) {
        if (TokenUtil.getToken() == null || TokenUtil.getToken().getAccess_token() == null)
            return;
        // -1 is the "nothing chosen" value that GameBetDialog starts with; such a call returns
        // without a request or a callback.
        if (videoSurveyItemValue == -1)
            return;
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), com.android.volley.Request.Method.POST, NodeJSUrlApi.URL_QUERY_USER_GAME_ADD_SURVEY_INFO(),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        W4Log.e(TAG, "addUserSurveyInfo onResponse: "+s);
                        try {
                            JSONObject object = new JSONObject(s);
                            // Code mapping: "10010" shows a toast and then onResultStatusChanged;
                            // "10020" (not enough points) fails, then shows a toast; "401" fails
                            // and starts reLogin without a toast; any other code shows a toast and
                            // fails.
                            if (object.getString("code").equals("200")) {
                                callback.onResultSuccess("");
                            } else if (object.getString("code").equals("10010")) {
                                //当前不能竞猜
                                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.online_chat_room_game_cant_survey));
                                callback.onResultStatusChanged();
                            } else if (object.getString("code").equals("10020")) {
                                //用户积分不足
                                callback.onResultFailed();
                                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.online_chat_room_game_score_not_enough));
                            } else if (object.getString("code").equals("401")) {
                                //登录过期，重新登录
                                callback.onResultFailed();
                                reLogin();
                            } else {
                                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.online_chat_room_game_guess_failed));
                                callback.onResultFailed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onResultFailed();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                W4Log.e(TAG, "addUserSurveyInfo error: "+volleyError);
                callback.onResultFailed();
            }
        });
        HashMap<String, String> map = new HashMap<>();

        map.put("videoSurveyId", videoSurveyId);
        map.put("videoSurveyItemId", videoSurveyItemId);
        map.put("gameId", gameId);
        map.put("accessToken", TokenUtil.getToken().getAccess_token());
        // The amount is sent as a decimal string, for example 50 becomes "50".
        map.put("videoSurveyItemValue", String.valueOf(videoSurveyItemValue));

        request.setParams(map);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Starts the logout first and then registers a listener. When the logout succeeds, the
     * listener shows a toast and opens the login permission flow on the main activity, passing 81
     * as given. Either outcome clears the listener, so it acts only once.
     */
    private void reLogin() {
        TokenUtil.logoutUser();
        TokenUtil.setOnRequestUserLogoutListener(new TokenUtil.OnRequestUserLogoutListener() {
            @Override
            public void onUserLogoutSuccess() {
                ToastUtil.showMsg("账号过期请重新登录");
                UserPermissionManager.getInstance().getUserPermission(WiseTVClientApp.getInstance().getMainActivity(), UserPermissionManager.UserPermission.PERMISSION_LOGIN, 81);
                TokenUtil.setOnRequestUserLogoutListener(null);
            }

            @Override
            public void onUserLogoutFailed() {
                TokenUtil.setOnRequestUserLogoutListener(null);
            }
        });
    }

    /**
     * Replies that reach the listeners are reported through these methods; a method that returns
     * at its early guard calls none of them. onResultStatusChanged is used only for code "10010"
     * by the two add methods.
     */
    public interface GameRequestCallback<T> {
        void onResultSuccess(T t);

        void onResultFailed();

        void onResultStatusChanged();
    }

}
