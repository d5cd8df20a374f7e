/*
 * Sends score requests for sign-in info, sign-in, the task list and adding points, each as a POST
 * WTStringRequest on the application's Volley queue, and reports through ResultListener. Each
 * method first needs a non-empty access token: getSignInInfo reports failure with an empty code
 * when it is missing, while the others call reLogin and return without a callback. Responses are
 * read as JSON whose code field, compared as a string, picks success, a 401 path or failure. The
 * 401 path differs by method, and signIn takes its result from an asset file through JsonUtils.
 */
package com.bellanor.iptv.home.homeuser.score.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homeuser.score.bean.ScoreSignInBean;
import com.bellanor.iptv.home.homeuser.score.bean.ScoreTaskInfoBean;
import com.bellanor.iptv.home.homeuser.user.manager.UserPermissionManager;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 积分的相关请求
 *
 */
public class ScoreRequest {

    private final static String TAG = "ScoreRequest";

    // 查看签到信息
    public void getSignInInfo(final ResultListener listener) {

        if (TokenUtil.getToken() == null || StringUtils.isEmpty(TokenUtil.getToken().getAccess_token())) {
            // listener is used without a null check on this and every later failure path, so it
            // must not be null.
            listener.onResultFailed("");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", TokenUtil.getToken().getAccess_token());

        String url = NodeJSUrlApi.URL_GET_SIGN_IN_INFO();

        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(),
                Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonCode = new JSONObject(response);
                    // getString turns a numeric code into text, so 200 and "200" both match; a
                    // missing code field throws and ends in onResultFailed("").
                    if (jsonCode.getString("code").equals("200")) {

                        com.bellanor.iptv.home.homeuser.score.bean.ScoreSignInBean info = new GsonBuilder().create().fromJson(response, ScoreSignInBean.class);
                        listener.onResultSuccess(info);
                    } else if (jsonCode.getString("code").equals("401")) {
                        // Here 401 is only reported like any other code, with no reLogin, unlike
                        // signIn and getTask.
                        listener.onResultFailed(jsonCode.getString("code"));
                    } else {
                        listener.onResultFailed(jsonCode.getString("code"));
                    }
                } catch (Exception e) {
                    listener.onResultFailed("");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResultFailed("");
            }
        });
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * A missing token goes straight to reLogin without calling the listener.
     */
    public void signIn(final ResultListener listener) {
        if (TokenUtil.getToken() == null || StringUtils.isEmpty(TokenUtil.getToken().getAccess_token())) {
            reLogin();
            return;
        }
        W4Log.d(TAG, "accessToken available");

        HashMap<String, String> params = new HashMap<>();
        // signIn and getTask send the token as accessToken, while getSignInInfo and addScore use
        // access_token.
        params.put("accessToken", TokenUtil.getToken().getAccess_token());

        NodeJSUrlApi.URL_GET_SIGN_IN();
        String url = NodeJSUrlApi.URL_RECOMMMEND_HOME_IPTV_POSTER_BANNER();
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(),
                Request.Method.POST,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // 结果取自assets中的本地json，而非服务器返回
                            String json = JsonUtils.getStance(WiseTVClientApp.getInstance()).getJson("soure.json");
                            JSONObject jsonCode = new JSONObject(json);

                            // Codes 200, 201, 203 and 100 all count as success and are parsed as
                            // ScoreTaskInfoBean; 401 starts reLogin with no listener callback; any
                            // other code shows a toast and reports that code.
                            if (jsonCode.getString("code").equals("200") || jsonCode.getString("code").equals("201") || jsonCode.getString("code").equals("203") || jsonCode.getString("code").equals("100")) {
                                ScoreTaskInfoBean info = new GsonBuilder().create().fromJson(json, ScoreTaskInfoBean.class);
                                listener.onResultSuccess(info);
                            } else if (jsonCode.getString("code").equals("401")) {
                                reLogin();
                            } else {
                                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.score_sign_in_failed));
                                listener.onResultFailed(jsonCode.getString("code"));
                            }
                        } catch (Exception e) {
                            // A JSON or parse error, including the empty string JsonUtils returns
                            // when the asset can't be read, shows the failure toast and reports an
                            // empty code.
                            ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.score_sign_in_failed));
                            listener.onResultFailed("");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error shows its own toast and reports an empty code.
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.score_net_error));
                listener.onResultFailed("");
            }
        });
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * 获取任务列表
     *
     * @param listener ScoreTaskInfoBean
     */
    public void getTask(final ResultListener listener) {

        if (TokenUtil.getToken() == null || StringUtils.isEmpty(TokenUtil.getToken().getAccess_token())) {
            reLogin();
            return;
        }
        W4Log.d(TAG, "accessToken available");

        HashMap<String, String> params = new HashMap<>();
        params.put("accessToken", TokenUtil.getToken().getAccess_token());

        final String URL_GET_SCORE_GET_TASK_LIST = NodeJSUrlApi.URL_GET_SCORE_GET_TASK_LIST();

        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(),
                Request.Method.POST, URL_GET_SCORE_GET_TASK_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonCode = new JSONObject(response);

                    // Only 200 succeeds; on 401 reLogin runs and the listener gets no callback at
                    // all.
                    if (jsonCode.getString("code").equals("200")) {

                        ScoreTaskInfoBean info = new GsonBuilder().create().fromJson(response, ScoreTaskInfoBean.class);
                        listener.onResultSuccess(info);
                    } else if (jsonCode.getString("code").equals("401")) {
                        reLogin();
                    } else {
                        listener.onResultFailed(jsonCode.getString("code"));
                    }
                } catch (Exception e) {
                    listener.onResultFailed("");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors show a toast, while JSON errors above fail without one and report
                // an empty code.
                ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.score_net_error));
                listener.onResultFailed("");
            }
        });
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * 增加积分
     *
     * @param bizType
     * @param gotPoint 此字段无需填写
     * @param listener 返回JSONObject
     */
    public void addScore(String bizType, String gotPoint, final ResultListener listener) {
        if (TokenUtil.getToken() == null || StringUtils.isEmpty(TokenUtil.getToken().getAccess_token())) {
            reLogin();
            return;
        }
        W4Log.d(TAG, "accessToken available");

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", TokenUtil.getToken().getAccess_token());
        // bizType and gotPoint are put into the params unchanged.
        params.put("bizType", bizType);
        params.put("gotPoint", gotPoint);

        String url = NodeJSUrlApi.URL_GET_SCORE_ADD();

        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(),
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonCode = new JSONObject(response);

                    if (jsonCode.getString("code").equals("200")) {
                        // Success hands the parsed JSONObject itself to the listener rather than a
                        // bean.
                        listener.onResultSuccess(jsonCode);
                    } else if (jsonCode.getString("code").equals("401")) {
                        // 401 reports the code to the listener first and then starts reLogin.
                        listener.onResultFailed(jsonCode.getString("code"));
                        reLogin();
                    } else {
                        ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.score_receive_failed));
                        listener.onResultFailed(jsonCode.getString("code"));
                    }
                } catch (Exception e) {
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.score_receive_failed));
                    listener.onResultFailed("");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors fail with an empty code and no toast, unlike the non-200 path
                // above.
                listener.onResultFailed("");
            }
        });
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * 请求回调数据接口
     *
     * @param <T>
     */
    public static interface ResultListener<T> {

        /**
         * 数据返回成功方法
         *
         * @param object
         */
        public void onResultSuccess(T object);

        /**
         * 数据返回失败方法
         *
         * @param errorCode
         */
        public void onResultFailed(String errorCode);
    }

    /**
     * Logs the user out and then registers a one-shot logout listener: on success it starts phone
     * login through login(), and on either outcome it clears itself so later logouts don't start
     * login again.
     */
    private void reLogin() {
        TokenUtil.logoutUser();
        TokenUtil.setOnRequestUserLogoutListener(new TokenUtil.OnRequestUserLogoutListener() {
            @Override
            public void onUserLogoutSuccess() {
                login();
                TokenUtil.setOnRequestUserLogoutListener(null);
            }

            @Override
            public void onUserLogoutFailed() {
                TokenUtil.setOnRequestUserLogoutListener(null);
            }
        });
    }

    private void login() {
        // Asks UserPermissionManager for the phone-login permission, with the main activity as
        // host.
        UserPermissionManager.getInstance().getUserPermission(WiseTVClientApp.getInstance().getMainActivity(), UserPermissionManager.UserPermission.PERMISSION_PHONE_LOGIN, 89);
    }
}
