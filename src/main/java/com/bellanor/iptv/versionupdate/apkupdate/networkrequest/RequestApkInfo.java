/*
 * Checks whether a newer app version exists by POSTing the platform and the installed version code
 * through the app's Volley request queue, then classifying the reply for the caller. request()
 * builds and queues the call. On a reply it computes the status with parse() and separately builds
 * the bean with bean(), so the reply JSON is parsed twice. A network error skips parsing and
 * reports STATUS_FAIL with a null bean.
 */
package com.bellanor.iptv.versionupdate.apkupdate.networkrequest;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;
import com.bellanor.iptv.versionupdate.apkupdate.bean.ResponseBean;
import com.bellanor.iptv.versionupdate.apkupdate.utils.ApkUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the update service for the newest version: POST v1/app/version (platform, versionCode)
 * → {code: 200, data: ResponseBean}.
 */
public class RequestApkInfo {

    private static final String TAG = "RequestApkInfo";

    /** A newer version than the installed one exists. */
    public static final int STATUS_NEW_VERSION = 0;
    /** The installed version is the newest. */
    public static final int STATUS_LATEST = -1;
    /** The check failed; the bean is null. */
    public static final int STATUS_FAIL = -2;

    public interface RequestApkInfoCallback {
        void callback(int status, ResponseBean responseBean);
    }

    public void request(final RequestApkInfoCallback callback) {
        // Read once and captured, so the value sent as versionCode is the same one the reply is
        // compared against.
        final int installed = ApkUtil.getInstalledAppVersionCode();
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST,
                NodeJSUrlApi.URL_APP_VERSION(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The bean is built apart from the status, so a reply whose version code is not a
                // number comes with STATUS_FAIL and a non-null bean.
                callback.callback(parse(response, installed), bean(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "check update error: " + error);
                callback.callback(STATUS_FAIL, null);
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        params.put("versionCode", String.valueOf(installed));
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);
    }

    private static ResponseBean bean(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("data");
            // A missing "code" reads as 0 through optInt, and a "data" that is not an object reads
            // as null, so either case yields null.
            if (json.optInt("code") != 200 || data == null) {
                return null;
            }
            return new Gson().fromJson(data.toString(), ResponseBean.class);
        } catch (Exception e) {
            W4Log.e(TAG, "check update parse: " + e);
            return null;
        }
    }

    /**
     * STATUS_NEW_VERSION when the answered version code is above the installed one.
     */
    static int parse(String response, int installedVersionCode) {
        ResponseBean bean = bean(response);
        if (bean == null) {
            return STATUS_FAIL;
        }
        try {
            // For example, "120 " trims to 120, and 120 > 118 gives STATUS_NEW_VERSION, while an
            // equal or lower code gives STATUS_LATEST. A null version code or a non-numeric one
            // throws and falls to STATUS_FAIL.
            return Integer.parseInt(bean.getApkVersionCode().trim()) > installedVersionCode
                    ? STATUS_NEW_VERSION : STATUS_LATEST;
        } catch (Exception e) {
            return STATUS_FAIL;
        }
    }
}
