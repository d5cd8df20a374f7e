/*
 * Keeps the login token as one Gson-serialised TokenBean under a single preferences key and
 * decides from its expiry whether it is usable. saveToken is the only writer: it derives overTime
 * from expires, commits, and posts UserStatusChange. getToken reads the bean back and falls back
 * to an empty one. refreshToken and logoutUser send POSTs through the app's request queue;
 * sRefreshing stops a second refresh while one is pending, and sLogoutPending suppresses the
 * local-only logout callback while a server logout is pending. Logout results reach one static
 * listener through the main-thread handler.
 */
package com.bellanor.iptv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.eventbus.UserStatusChange;
import com.bellanor.iptv.home.homeuser.user.bean.TokenBean;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 登录令牌：保存在 SharedPreferences（与用户信息同一个文件），过期检查、刷新与注销。
 * <p>
 * expires 是服务器给出的到期时间（毫秒或秒时间戳，或 "yyyy-MM-dd HH:mm:ss"），保存时换算成毫秒写入 overTime。
 */
public class TokenUtil {

    private static final String TAG = "TokenUtil";

    private static final String PREF_NAME = "com.bellanor.iptv.activity";
    private static final String KEY_USER_TOKEN = "KEY_USER_TOKEN";

    /** 到期前这么久之内（或已经过期）回到前台时刷新令牌 */
    static final long REFRESH_AHEAD_MS = 24L * 60 * 60 * 1000;

    /**
     * Lets notifyLogout reach the listener on the main thread whatever thread the response arrives
     * on.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    /**
     * A single static listener; setting a new one replaces the old, and null disables logout
     * callbacks.
     */
    private static OnRequestUserLogoutListener sLogoutListener;
    /**
     * Set before the refresh request is queued and cleared in both the success and error
     * listeners.
     */
    private static boolean sRefreshing;
    /** 注销请求进行中：期间服务器回 401 引起的再次注销不重复回调 */
    private static boolean sLogoutPending;

    public interface OnRequestUserLogoutListener {
        void onUserLogoutSuccess();

        void onUserLogoutFailed();
    }

    public static void setOnRequestUserLogoutListener(OnRequestUserLogoutListener listener) {
        sLogoutListener = listener;
    }

    private static Context context() {
        return WiseTVClientApp.getInstance();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 当前令牌，从不为 null；未登录时各字段为 null
     */
    public static TokenBean getToken() {
        String json = prefs().getString(KEY_USER_TOKEN, null);
        if (json != null) {
            try {
                // Unreadable JSON is logged and treated like no token, so callers always get a
                // bean.
                TokenBean bean = GSON.fromJson(json, TokenBean.class);
                if (bean != null) {
                    return bean;
                }
            } catch (Exception e) {
                W4Log.e(TAG, "getToken: " + e);
            }
        }
        return new TokenBean();
    }

    /**
     * 保存登录或刷新得到的令牌，overTime 由 expires 算出
     */
    public static void saveToken(TokenBean tokenBean) {
        if (tokenBean == null) {
            // commit writes synchronously, so a getToken right after this sees the removal.
            prefs().edit().remove(KEY_USER_TOKEN).commit();
        } else {
            long expireAt = parseTime(tokenBean.getExpires());
            // Example: expires "3600" is stored with overTime "3600000". Unparseable text stores
            // overTime as null, and expireTime then tries expires again.
            tokenBean.setOverTime(expireAt > 0 ? String.valueOf(expireAt) : null);
            prefs().edit().putString(KEY_USER_TOKEN, GSON.toJson(tokenBean)).commit();
        }
        // Posted on every save, including the removal on logout.
        EventBus.getDefault().post(new UserStatusChange());
    }

    /**
     * @return true 说明令牌不可用：没有令牌，或已过期
     */
    public static boolean checkTokenTime(TokenBean tokenBean) {
        if (tokenBean == null || StringUtils.isEmpty(tokenBean.getAccess_token())) {
            return true;
        }
        // An expiry of 0 means unknown, so the token counts as usable; for example, a missing
        // expires gives false here.
        long expireAt = expireTime(tokenBean);
        // 没有到期时间的令牌以服务器为准（过期时服务器回 401，WTStringRequest 会注销）
        return expireAt > 0 && System.currentTimeMillis() >= expireAt;
    }

    /**
     * Prefers the stored overTime and falls back to expires for beans saved without overTime; 0
     * when neither parses.
     */
    static long expireTime(TokenBean tokenBean) {
        long expireAt = parseTime(tokenBean.getOverTime());
        if (expireAt <= 0) {
            expireAt = parseTime(tokenBean.getExpires());
        }
        return expireAt;
    }

    /**
     * 时间文本转毫秒：13 位以上按毫秒，纯数字较短按秒，其余按日期格式；无法解析为 0
     */
    static long parseTime(String time) {
        if (StringUtils.isEmptyData(time)) {
            return 0;
        }
        String s = time.trim();
        try {
            // Only the all-digits branch is inside this try; more than 19 digits overflow Long and
            // give 0.
            if (s.matches("\\d+")) {
                long value = Long.parseLong(s);
                // Twelve or more digits are taken as milliseconds, shorter values as seconds:
                // "3600" gives 3600000.
                return s.length() >= 12 ? value : value * 1000;
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        // The patterns are tried in order and the first that parses wins; the last one has no
        // zone, so it is read in the device's default time zone.
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd HH:mm:ss"};
        for (String pattern : patterns) {
            try {
                // IllegalArgumentException is caught too, so a pattern the runtime rejects is
                // skipped like one that does not match.
                return new SimpleDateFormat(pattern, Locale.US).parse(s).getTime();
            } catch (ParseException | IllegalArgumentException ignored) {
            }
        }
        return 0;
    }

    /**
     * 回到前台时调用：已登录且令牌将在 REFRESH_AHEAD_MS 内到期（或已到期）时，用 refresh_token 换新令牌
     */
    public static void refreshToken() {
        final TokenBean token = getToken();
        // Both tokens are needed; a logged-out state or a missing refresh token ends here without
        // a request.
        if (StringUtils.isEmpty(token.getAccess_token()) || StringUtils.isEmpty(token.getRefresh_token())) {
            return;
        }
        long expireAt = expireTime(token);
        // Example: expiring 30 hours from now returns here, 10 hours from now goes on. An unknown
        // expiry of 0 always goes on to refresh.
        if (expireAt > 0 && expireAt - System.currentTimeMillis() > REFRESH_AHEAD_MS) {
            return;
        }
        if (sRefreshing) {
            return;
        }
        sRefreshing = true;
        WTStringRequest request = new WTStringRequest(context(), Request.Method.POST, NodeJSUrlApi.getRefreshTokenUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        sRefreshing = false;
                        // The token captured before the request is passed on so the response can
                        // be checked against what is stored now.
                        handleRefreshResponse(token, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sRefreshing = false;
                W4Log.e(TAG, "refreshToken error: " + error);
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("access_token", token.getAccess_token());
        params.put("refresh_token", token.getRefresh_token());
        // The server gets both tokens as POST parameters, in addition to the auth data
        // setAuthInfos adds.
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * 应答 {code:200, data:{access_token, refresh_token, expires}}（data 省略时字段在顶层）
     */
    static boolean handleRefreshResponse(TokenBean oldToken, String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Any code other than 200, including a missing code (optInt gives 0), is a failure
            // that leaves the stored token as it is.
            if (json.optInt("code") != 200) {
                W4Log.e(TAG, "refreshToken failed: " + response);
                return false;
            }
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                data = json;
            }
            // optString with a null fallback keeps a missing key from becoming the text "null".
            String accessToken = data.optString("access_token", null);
            if (StringUtils.isEmpty(accessToken)) {
                return false;
            }
            // 用户、菜单、绑定信息沿用原令牌
            TokenBean current = getToken();
            // If the stored access token no longer matches the one sent, the new token is
            // discarded so it cannot overwrite a newer login or a logout.
            if (!StringUtils.isEmpty(oldToken.getAccess_token())
                    && !oldToken.getAccess_token().equals(current.getAccess_token())) {
                // 刷新期间已注销或换了账号
                return false;
            }
            current.setAccess_token(accessToken);
            String refreshToken = data.optString("refresh_token", null);
            if (!StringUtils.isEmpty(refreshToken)) {
                current.setRefresh_token(refreshToken);
            }
            // Overwritten even when absent: a response without expires leaves no expiry, and
            // checkTokenTime then treats the token as valid.
            current.setExpires(data.optString("expires", null));
            saveToken(current);
            return true;
        } catch (Exception e) {
            W4Log.e(TAG, "refreshToken parse: " + e);
            return false;
        }
    }

    /**
     * 注销：本地令牌和用户信息立即清除，再通知服务器作废令牌；结果异步交给 OnRequestUserLogoutListener
     */
    public static void logoutUser() {
        final TokenBean token = getToken();
        // Local state is cleared before the server call, so the app is logged out even if the
        // request fails.
        PreferencesUtils.saveUserInfo(context(), null);
        PreferencesUtils.clearCyanToken();
        saveToken(null);
        // With no token there is nothing to revoke; success is reported at once unless a server
        // logout is already pending and will report instead.
        if (StringUtils.isEmpty(token.getAccess_token())) {
            if (!sLogoutPending) {
                notifyLogout(true);
            }
            return;
        }
        // Cleared in both listeners, so a logout during this window reports only once.
        sLogoutPending = true;
        WTStringRequest request = new WTStringRequest(context(), Request.Method.POST, NodeJSUrlApi.getUserLogoutUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        sLogoutPending = false;
                        int code = 0;
                        try {
                            // A body that is not JSON leaves code at 0, which counts as failure.
                            code = new JSONObject(response).optInt("code");
                        } catch (Exception ignored) {
                        }
                        // 401：令牌在服务器已失效，同样算注销成功
                        notifyLogout(code == 200 || code == WTStringRequest.ERROR_CODE_TOKEN_OVERTIME);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sLogoutPending = false;
                W4Log.e(TAG, "logout error: " + error);
                // Network or HTTP errors report failure, although local data is already gone.
                notifyLogout(false);
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("access_token", token.getAccess_token());
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    private static void notifyLogout(final boolean success) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, so one set or cleared after posting
                // is the one used.
                OnRequestUserLogoutListener listener = sLogoutListener;
                if (listener == null) {
                    return;
                }
                if (success) {
                    listener.onUserLogoutSuccess();
                } else {
                    listener.onUserLogoutFailed();
                }
            }
        });
    }

    /**
     * 当前登录用户的用户名（手机号），未登录为 ""
     */
    public static String UserName() {
        // Reads the stored user through PreferencesUtils, not the token, so it reflects
        // saveUserInfo.
        UserInfo userInfo = PreferencesUtils.getUserInfo(context());
        if (userInfo == null || userInfo.getUserName() == null) {
            return "";
        }
        return userInfo.getUserName();
    }
}
