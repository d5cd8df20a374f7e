/*
 * Sends the account requests and turns their answers into UserRequestListener calls. Each public
 * method builds a parameter map and hands it to post(), which queues a form POST on the app's
 * request queue, parses the body into a JSONObject (null when it is not JSON) and routes it to an
 * Answer. The helpers isOk, message and loggedIn read that object, and every branch copes with
 * null. loggedIn stores the token before returning it, so a success callback always sees the new
 * token in TokenUtil. Methods that need a session take the token from TokenUtil, except
 * thirdPartBind and modifyUserInfo, which take it from the caller.
 */
package com.bellanor.iptv.home.homeuser.user.manager;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.user.bean.CouponUserBean;
import com.bellanor.iptv.home.homeuser.user.bean.TokenBean;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.homeuser.user.listener.UserRequestListener;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Every account call of the app: login by SMS code or password, register, forgot / set password,
 * bind a phone or a QQ / WeChat account, edit the profile, the personal page's coupon entry and
 * deleting the account. Each is a form POST (WTStringRequest with the auth headers); an answer
 * counts as done when its "code" is 200. Answers that log a user in (a TokenBean: access_token,
 * refresh_token, expires, user, platforms, extra, data) are stored with TokenUtil.saveToken before
 * the listener hears of them; the callers store the user, platforms and menu themselves.
 */
public class UserRequestManager {

    private static final String TAG = "UserRequestManager";
    /**
     * Only this exact "code" counts as done; a missing code is read as -1 and fails.
     */
    private static final int CODE_OK = 200;
    /** Code handed to onNoRegisterLoginFail when no answer came (network error, unreadable body). */
    private static final int CODE_NO_ANSWER = -1;

    /**
     * Used for the requests and for reading and clearing the stored user.
     */
    private final Context mContext;

    public UserRequestManager(Context context) {
        // Falls back to the application, so a null context still gives working requests.
        mContext = context != null ? context : WiseTVClientApp.getInstance();
    }

    /** The personal page's coupon entry, or null with the reason. */
    public interface OnCouponDataListener {
        void onCouponData(CouponUserBean bean, String msg);
    }

    /** Answer of one call: its JSON (null when unreadable) and its text. */
    private interface Answer {
        /**
         * Called for every delivered body, including codes other than 200 and bodies that are not
         * JSON, in which case json is null.
         */
        void onAnswer(JSONObject json, String response);

        /**
         * Called only on a request error; message is never null.
         */
        void onError(String message);
    }

    /**
     * 免注册登录：手机号 + 短信验证码（rId 为发送验证码时服务器给出的请求号）
     */
    public void requestNoRegisterLogin(String code, String phone, String rId, final UserRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("rId", rId);
        post(NodeJSUrlApi.getUserNoRegisterLoginUrl(), params, new Answer() {
            @Override
            public void onAnswer(JSONObject json, String response) {
                TokenBean token = loggedIn(json, response);
                if (token != null) {
                    listener.onNoRegisterLoginSuccess(token);
                } else {
                    // Example: {"code":400,"message":"bad"} gives (400, "bad"); a code of 200
                    // without an access_token gives (200, message); a body that is not JSON gives
                    // (-1, "").
                    listener.onNoRegisterLoginFail(json == null ? CODE_NO_ANSWER : json.optInt("code", CODE_NO_ANSWER), message(json));
                }
            }

            @Override
            public void onError(String message) {
                listener.onNoRegisterLoginFail(CODE_NO_ANSWER, message);
            }
        });
    }

    /**
     * 手机号 + 密码登录
     */
    public void requestPhoneLogin(String phone, String password, final UserRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        post(NodeJSUrlApi.getUserLoginUrl(), params, new Answer() {
            @Override
            public void onAnswer(JSONObject json, String response) {
                TokenBean token = loggedIn(json, response);
                if (token != null) {
                    listener.onPhoneLoginSuccess(token);
                } else {
                    // No code or message is passed on; request errors go to onRequestError
                    // instead.
                    listener.onPhoneLoginFail();
                }
            }

            @Override
            public void onError(String message) {
                listener.onRequestError(message);
            }
        });
    }

    /**
     * 手机号注册并设置密码（验证码校验后），注册即登录
     */
    public void registerByPassword(String phone, String password, String code, String rId, final UserRequestListener listener) {
        post(NodeJSUrlApi.getUserPasswordRegisterURL(), passwordParams(phone, password, code, rId), new Answer() {
            @Override
            public void onAnswer(JSONObject json, String response) {
                TokenBean token = loggedIn(json, response);
                if (token != null) {
                    listener.onRegisterByPasswordSuccess(token);
                } else {
                    listener.onRegisterByPasswordFailed(message(json));
                }
            }

            @Override
            public void onError(String message) {
                // A request error is reported with an empty message, not the error text.
                listener.onRegisterByPasswordFailed("");
            }
        });
    }

    /**
     * 忘记密码：凭验证码重设密码，重设即登录
     */
    public void forgetPassword(String phone, String password, String code, String rId, final UserRequestListener listener) {
        post(NodeJSUrlApi.getUserForgetPasswordURL(), passwordParams(phone, password, code, rId), new Answer() {
            @Override
            public void onAnswer(JSONObject json, String response) {
                TokenBean token = loggedIn(json, response);
                if (token != null) {
                    listener.onForgetPasswordSuccess(token);
                } else {
                    listener.onForgetPasswordFailed(message(json));
                }
            }

            @Override
            public void onError(String message) {
                listener.onForgetPasswordFailed("");
            }
        });
    }

    /**
     * 为当前登录的手机号设置密码
     */
    public void settingPassword(String password, String code, String rId, final UserRequestListener listener) {
        UserInfo userInfo = PreferencesUtils.getUserInfo(mContext);
        // The stored user's userName is sent as the phone, and an empty one when no user is
        // stored.
        Map<String, String> params = passwordParams(userInfo == null ? "" : userInfo.getUserName(), password, code, rId);
        // An empty string when no token is held, so the server rejects the call rather than
        // receiving null.
        params.put("access_token", accessToken());
        post(NodeJSUrlApi.getSettingPasswordURL(), params, new Answer() {
            @Override
            public void onAnswer(JSONObject json, String response) {
                if (isOk(json)) {
                    listener.onSettingPasswordSuccess();
                } else {
                    listener.onSettingPasswordFail();
                }
            }

            @Override
            public void onError(String message) {
                listener.onRequestError(message);
            }
        });
    }

    /**
     * 当前账号绑定手机号（rId 为验证码请求号）；成功的应答与登录相同
     */
    public void bindPhoneNum(String phone, String code, String rId, final UserRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken());
        params.put("phone", phone);
        params.put("code", code);
        params.put("rId", rId);
        post(NodeJSUrlApi.getUserBindPhone(), params, new Answer() {
            @Override
            public void onAnswer(JSONObject json, String response) {
                // A successful bind returns a login answer, so it replaces the stored token.
                TokenBean token = loggedIn(json, response);
                if (token != null) {
                    listener.onBindPhoneSuccess(token);
                } else {
                    listener.onBindPhoneFail(message(json));
                }
            }

            @Override
            public void onError(String message) {
                listener.onBindPhoneError();
            }
        });
    }

    /**
     * 当前账号绑定第三方账号（platform: sina / qq / wx，token 为第三方授权令牌）
     */
    public void thirdPartBind(String accessToken, String platform, String thirdToken, String refreshToken,
                              final UserRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        // Uses the token passed in, not the stored one, so the caller decides which session is
        // bound.
        params.put("access_token", accessToken);
        params.put("platform", platform);
        params.put("token", thirdToken);
        params.put("refresh_token", refreshToken);
        post(NodeJSUrlApi.getThirdPareBindUrl(), params, new Answer() {
            @Override
            public void onAnswer(JSONObject json, String response) {
                if (isOk(json)) {
                    listener.onThirdPartBindSuccess();
                } else {
                    listener.onThirdPartBindFail(message(json));
                }
            }

            @Override
            public void onError(String message) {
                listener.onThirdPartBindError(message);
            }
        });
    }

    /**
     * 修改用户资料的一项：key 为 nick、gender 或 sign
     */
    public void modifyUserInfo(String key, String value, String accessToken, final UserRequestListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        // The key becomes the form field name, so only one profile field is changed per call.
        params.put(key, value);
        post(NodeJSUrlApi.getUpdateUserInfoURL(), params, new Answer() {
            @Override
            public void onAnswer(JSONObject json, String response) {
                if (isOk(json)) {
                    listener.onUpdateUserInfoComplete();
                } else {
                    listener.onUpdateUserInfoFail(message(json));
                }
            }

            @Override
            public void onError(String message) {
                listener.onRequestError(message);
            }
        });
    }

    /**
     * 登录后更新与用户相关的数据：会员状态与新卡券提示
     */
    public void updateUserRelateInfo() {
        // Sends no request of its own: with the home screen open it refreshes that screen's vip
        // state and card dialog, and otherwise it asks the app to query the vip status with no
        // callback.
        HomeActivity homeActivity = WiseTVClientApp.getInstance().getMainActivity();
        if (homeActivity != null) {
            homeActivity.initIsVipForUser();
            homeActivity.showVipCardDialog(true);
        } else {
            WiseTVClientApp.getInstance().queryVipStatus(null);
        }
    }

    /**
     * 个人页“我的优惠券”入口：动态菜单的第一项
     */
    public void getCouponData(final OnCouponDataListener listener) {
        if (StringUtils.isEmpty(accessToken())) {
            // Without a token it answers at once with no entry and an empty message, and sends
            // nothing.
            listener.onCouponData(null, "");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // This endpoint takes the token under "accessToken", not "access_token".
        params.put("accessToken", accessToken());
        post(NodeJSUrlApi.URL_COUPON(), params, new Answer() {
            @Override
            public void onAnswer(JSONObject json, String response) {
                JSONArray data = json == null ? null : json.optJSONArray("data");
                if (!isOk(json) || data == null || data.length() == 0) {
                    listener.onCouponData(null, message(json));
                    return;
                }
                try {
                    // Only the first menu entry is used; the rest of data is ignored.
                    listener.onCouponData(new Gson().fromJson(data.getJSONObject(0).toString(), CouponUserBean.class), "");
                } catch (Exception e) {
                    // A parse failure is reported with the exception's message, and String.valueOf
                    // turns a null message into "null".
                    listener.onCouponData(null, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onError(String message) {
                listener.onCouponData(null, message);
            }
        });
    }

    /**
     * 注销账号：成功后清除本机的登录信息
     */
    public void userDelete(final IUserDelete listener) {
        if (StringUtils.isEmpty(accessToken())) {
            listener.userFail();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken());
        post(getUserDeleteUrl(), params, new Answer() {
            @Override
            public void onAnswer(JSONObject json, String response) {
                if (isOk(json)) {
                    // The stored user and token are cleared only after code 200, so a failed call
                    // leaves the user logged in.
                    PreferencesUtils.saveUserInfo(mContext, null);
                    TokenUtil.saveToken(null);
                    listener.userDelete();
                } else {
                    listener.userFail();
                }
            }

            @Override
            public void onError(String message) {
                listener.userFail();
            }
        });
    }

    /** 注销账号（申请后 15 日内重新登录即撤销） */
    static String getUserDeleteUrl() {
        // Built from a fixed host and port plus NODEJS_API_VERSION, not from the NodeJSUrlApi
        // getters the other calls use.
        return "http://203.0.113.10:9681/" + NodeJSUrlApi.NODEJS_API_VERSION + "/user/cancelAccount";
    }

    private static Map<String, String> passwordParams(String phone, String password, String code, String rId) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", code);
        params.put("rId", rId);
        return params;
    }

    private static String accessToken() {
        String token = TokenUtil.getToken().getAccess_token();
        // A null token becomes "", so the parameter maps never hold null and StringUtils.isEmpty
        // can test the result.
        return token == null ? "" : token;
    }

    private static boolean isOk(JSONObject json) {
        return json != null && json.optInt("code", -1) == CODE_OK;
    }

    private static String message(JSONObject json) {
        // An empty string when there is no JSON or no message, so the failure callbacks never
        // receive null from here.
        return json == null ? "" : json.optString("message", "");
    }

    /** The stored TokenBean of a login answer (code 200 with an access_token), or null. */
    private static TokenBean loggedIn(JSONObject json, String response) {
        // Example: {"code":200,"access_token":""} returns null and goes down the caller's failure
        // path, as does a code other than 200.
        if (!isOk(json) || StringUtils.isEmpty(json.optString("access_token", ""))) {
            return null;
        }
        try {
            // The whole body is parsed again as a TokenBean, so its fields come straight from the
            // answer's top level.
            TokenBean token = new Gson().fromJson(response, TokenBean.class);
            // Saved before returning, so the listener sees the new token already stored.
            TokenUtil.saveToken(token);
            return token;
        } catch (Exception e) {
            W4Log.e(TAG, "token answer unreadable: " + e);
            return null;
        }
    }

    private void post(String url, Map<String, String> params, final Answer answer) {
        WTStringRequest request = new WTStringRequest(mContext, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject json = null;
                try {
                    // A body that is not JSON leaves json null, and onAnswer is still called, so
                    // the answer is never lost.
                    json = new JSONObject(response);
                } catch (Exception e) {
                    W4Log.e(TAG, "answer unreadable: " + response);
                }
                answer.onAnswer(json, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "request error: " + error);
                // A null error or a null message is reported as "", so onError never receives
                // null.
                answer.onError(error == null || error.getMessage() == null ? "" : error.getMessage());
            }
        });
        request.setParams(params);
        // Adds the auth headers after the form parameters are set, and before the request is
        // queued.
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }
}
