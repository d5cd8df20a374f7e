/*
 * Fetches an address-code record (ip, geocode, id, expiry) from a configured URL and caches the
 * latest one in a process-wide singleton. saveConfig supplies the URL, the error-report URLs and a
 * safety margin, and persists the URL and margin to SharedPreferences so isExpired can reload
 * them; the error URLs live only in memory. requestIpdx is gated by the ad config switch, an
 * in-flight flag and isExpired, then sends a signed request whose callback sorts failures into
 * 901xxx codes. The success and error handlers both go through applyResult, which clears the
 * in-flight flag and replaces the cached record only when one arrived.
 */
package com.teltenix.thirdparty;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvivel.mgutil.CryptoUtil;
import com.renvivel.mgutil.ScreenUtil2;
import com.renvivel.mgutil.SourceKitLogger;
import com.renvivel.mgutil.StringUtils2;
import com.renvivel.netlib.base.FzHttpResponseObject;
import com.renvivel.netlib.base.HttpCallback;
import com.renvivel.netlib.base.RequestParams;
import com.renvivel.netlib.base.ResponseWrapper;
import com.renvivel.netlib.http.HttpExecutor;
import com.renvivel.netlib.http.HttpRequest;
import com.renvivel.netlib.json.JsonSerializable;
import com.teltenix.util.AuthKeyProvider;
import com.teltenix.net.NetClient;
import com.teltenix.platform.AdConfigManager;
import com.teltenix.report.AdDataSource;

import java.io.Serializable;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 获取地址码
 */
public class IpdxManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile IpdxManager instance;
    private Context context;
    public IpdxBean ipdxBean;
    /**
     * Null until saveConfig runs or isExpired reloads it from preferences, where a missing entry
     * comes back as an empty string rather than null.
     */
    private String ipdxUrl = null;
    /**
     * Held only in memory because saveConfig does not persist it, so after a restart reportError
     * sends nothing until saveConfig is called again.
     */
    private List<String> errorUrls = null;
    /**
     * -1 means not configured; otherwise a margin in seconds that isExpired adds to the current
     * epoch time before comparing with the record's exptime.
     */
    private long safeDuration = -1;
    /**
     * Set before a request is sent and cleared by applyResult, so requestIpdx returns early while
     * an earlier request is still pending.
     */
    private boolean requesting = false;

    public IpdxManager(Context context) {
        this.context = context;
    }

    /**
     * Keeps the application context rather than the caller's, so the singleton does not hold on to
     * an Activity.
     */
    public static IpdxManager getInstance(Context context) {
        if (instance == null) { //NOSONAR
            synchronized (IpdxManager.class) {
                if (instance == null) { //NOSONAR
                    instance = new IpdxManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 保存解析配置
     */
    public void saveConfig(String url, List<String> errorUrl, int duration) {
        // In-memory values are set first so isExpired can use them without reading preferences;
        // commit writes synchronously on the calling thread.
        ipdxUrl = url;
        errorUrls = errorUrl;
        safeDuration = duration;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("com_teltenix_android", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("mgmi_ipdx_url", url);
            editor.putLong("mgmi_ipdx_safer_duration", safeDuration);
            editor.commit();
        }
    }

    /**
     * 缺少配置或数据仍在有效期内时返回 true，此时不发起请求
     */
    private boolean isExpired() {
        // With no cached record there is no exptime to compare, so returning false lets
        // requestIpdx fetch one.
        if (ipdxBean == null) { // 没请求成功，没有过期信息，只有空
            return false;
        } else if (ipdxUrl == null || safeDuration == -1) {
            // Reloads from preferences when a record exists but the in-memory config is unset.
            if (context != null) {
                final SharedPreferences preferences = context.getSharedPreferences("com_teltenix_android",
                        Context.MODE_PRIVATE);
                ipdxUrl = preferences.getString("mgmi_ipdx_url", "");
                safeDuration = preferences.getLong("mgmi_ipdx_safer_duration", -1);
            }
        }
        if (ipdxUrl == null || safeDuration == -1) {
            return true;
        }
        // True means the record stays valid for at least safeDuration more seconds: now 1000,
        // margin 60, exptime 1100 gives 1060 <= 1100, so no request; with exptime 1050 it returns
        // false and a refresh is made.
        long currTime = System.currentTimeMillis() / 1000;
        return currTime + safeDuration <= ipdxBean.exptime;
    }

    /**
     * 请求数据
     */
    public void requestIpdx() {
        // isExpired returning true means the config is missing or the cached record is still
        // fresh, so nothing is sent.
        if (!AdConfigManager.getInstance().isIpdxEnabled() || requesting || isExpired()) {
            return;
        }
        requesting = true;
        HttpRequest request = new HttpRequest(ipdxUrl).setTimeout(5000);
        // The Authentication token is rebuilt on every request because it embeds the current time
        // in seconds.
        request.addParam("auver", "v1", RequestParams.ParamLocation.HEADER);
        String authKey = AuthKeyProvider.getAuthKey();
        String authenticationToken = generateAuthToken(context, authKey);
        request.addParam("Authentication", authenticationToken, RequestParams.ParamLocation.HEADER);
        HttpExecutor.execute(context, request, new HttpCallback() {
            @Override
            protected void onFailure(Object o) {
                onFailed((ResponseWrapper) o);
            }

            @Override
            public void onSuccess(Object o) {
                onIpdxLoaded((IpdxBean) o);
            }

            // The record is cached even when its code is -1; that case additionally sends error
            // report 901004 with the server message.
            public void onIpdxLoaded(IpdxBean response) {
                SourceKitLogger.d("IpdxManager", "success");
                applyResult(response);
                if (response.code == -1) {
                    reportError(901004, response.message);
                }
            }

            @Override
            protected void onFailed(ResponseWrapper response) {
                // A null wrapper gives httpCode -1 and no response object, which lands in the
                // "code not 0 or 200" branch with code 900999.
                int httpCode = response != null ? response.getStatusCode() : -1;
                Exception exception = response != null ? response.getException() : null;
                FzHttpResponseObject responseObject = response != null ? response.getResponse() : null;
                if (exception != null || responseObject == null) {
                    if (exception != null) {
                        // Timeouts and other socket errors share 901002; any other exception gets
                        // 901000 plus the HTTP status, e.g. 901500 for status 500.
                        if (exception instanceof SocketTimeoutException) {
                            onRequestError(901002, 901002, exception.getMessage(), exception, ipdxUrl);
                        } else if (exception instanceof SocketException) {
                            onRequestError(901002, 901002, exception.getMessage(), exception, ipdxUrl);
                        } else {
                            onRequestError(901000 + httpCode, 901000 + httpCode, exception.getMessage(), exception, ipdxUrl);
                        }
                    } else {
                        onRequestError(901000 + httpCode, 901000 + httpCode, "http respont code not 0 or 200:" + httpCode, exception, ipdxUrl);
                    }
                } else {
                    // Accepted when the body code is 200, or the HTTP status is 200 with body code
                    // 0; a parse or cast failure maps to 901003.
                    if (responseObject.getCode() == 200 || (httpCode == 200 && responseObject.getCode() == 0)) {
                        try {
                            onIpdxLoaded((IpdxBean) parseResponse(responseObject));
                        } catch (Exception e) {
                            onRequestError(901003, responseObject.getCode(), "http respont ok but process data error" + responseObject.getCode(), exception, ipdxUrl);
                        }
                    } else {
                        // A non-200 HTTP status takes precedence over the body code, e.g. status
                        // 404 gives 901404; otherwise the body code is used, e.g. body code 5
                        // under status 200 gives 901005.
                        if (httpCode != 200) {
                            onRequestError(901000 + httpCode, responseObject.getCode(), "httpStatus is not 200:" + httpCode, exception, ipdxUrl);
                        } else {
                            onRequestError(901000 + responseObject.getCode(), responseObject.getCode(), "http respont code not 0 or 200:" + responseObject.getCode(), exception, ipdxUrl);
                        }
                    }
                }
            }

            @Override
            public void onRequestError(int code, int responseCode, String message, Throwable error, String url) {
                // 请求失败不做额外处理
                applyResult(null);
            }
        });
    }

    /**
     * Plaintext is the MD5 of the device id, a caret, then the current epoch seconds, encrypted
     * with authKey; any failure yields an empty token, which requestIpdx still sends as the
     * header.
     */
    protected String generateAuthToken(Context context, String authKey) {
        String authenticationtoken;
        try {
            authenticationtoken = CryptoUtil.encrypt(
                    StringUtils2.md5(ScreenUtil2.getDeviceId(context)) + "^"
                            + String.valueOf(System.currentTimeMillis() / 1000), authKey);
        } catch (Exception e) {
            SourceKitLogger.d("mgmi", "generateAuthenticationtoken error");
            authenticationtoken = "";
        }
        return authenticationtoken;
    }

    /**
     * 异常上报
     */
    private void reportError(int errno, String message) {
        // Nothing is sent without a data source or error URLs. Each URL gets [ERRORCODE] replaced
        // by errno and, when message is non-null, [ERRORMSG] by the raw message; with a null
        // message that placeholder stays in the URL. All URLs go out in one sendReports call.
        AdDataSource dataSource = NetClient.getInstance().getDataSource();
        if (dataSource != null && errorUrls != null && errorUrls.size() > 0) {
            List<String> list = new ArrayList<>();
            String temp;
            for (String url : errorUrls) {
                temp = url.replace("[ERRORCODE]", String.valueOf(errno));
                if (message != null) {
                    temp = temp.replace("[ERRORMSG]", message);
                }
                list.add(temp);
            }
            dataSource.sendReports(list);
        }
    }

    /**
     * 应用结果
     */
    private void applyResult(IpdxBean result) {
        // A null result keeps the previous record, so a failed refresh does not discard cached
        // data.
        if (result != null) {
            ipdxBean = result;
        }
        requesting = false;
    }

    public static class IpdxBean implements JsonSerializable, Serializable {
        public String ip;
        public String geocode;
        public String id;
        /**
         * Compared against current epoch seconds plus safeDuration in isExpired.
         */
        public int exptime;
        /**
         * A value of -1 triggers error report 901004 in onIpdxLoaded.
         */
        public int code;
        public String message;
    }
}
