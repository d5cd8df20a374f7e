/*
 * Fetches VOD and serial detail data over POST, parses it with Gson and checks the user's right to
 * play before handing it back. getVodDetailInfo sends the detail request and treats response code
 * 100 as a failure that also shows a dialog. For vod or serial types it passes the parsed bean to
 * auth, which sets the bean's auth flag from the app's auth call. getSerialMoreVideo fetches
 * further episode pages without that check. Results reach the caller through
 * IVodDetailInfoCallback, and the dialog field keeps at most one dialog open.
 */
package com.bellanor.iptv.home.homerecommend.player.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.app.bean.ServiceAuth;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homefind.epg.bean.BindResult;
import com.bellanor.iptv.home.homerecommend.player.bean.SerialInfoBean;
import com.bellanor.iptv.home.homerecommend.player.bean.VodInfoBean;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.StringUtils;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.WTStringRequest;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 用于获取点播详情信息的Util
 */

public class VodDetailInfoUtil {

    private static final String TAG = "VodDetailInfoUtil";

    /**
     * The dialog last shown by showConfigDialog, dismissed before a new one replaces it.
     */
    private Dialog dialog;
    /**
     * @param type     web | vod | serial，web 类型不做处理
     */
    public void getVodDetailInfo(final String type, final String categoryId, final String contentId,
                                 final String userId, final String deviceId, String domain, final IVodDetailInfoCallback callback) {
        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_VOD_DETAIL_WITH_REC_NEW(),
                response -> {
                    try {
                        W4Log.e(TAG, "vodDetailWithRec:" + response);
                        Gson gson = new Gson();
                        JSONObject jsonObject = new JSONObject(response);
                        // Code 100 means failure: the callback fails and a dialog shows the
                        // play-failed text, and its OK button closes the player.
                        if (jsonObject.getInt("code") == 100) {
                            W4Log.e(TAG, jsonObject.getString("message"));
                            callback.onResultFailed();
                            showConfigDialog(WiseTVClientApp.getInstance().getMainActivity(),
                                    WiseTVClientApp.getInstance().getMainActivity().getString(R.string.epg_mobile_play_failed));
                            return;
                        }
                        // The web type, and any type other than vod and serial, gets no callback
                        // at all.
                        if (type.equals("web")) {
                            // web 类型不在此处理
                        } else if (type.equals("vod")) {
                            VodInfoBean vodInfoBean = gson.fromJson(response.trim(), VodInfoBean.class);
                            // The bean starts unauthorized, so if the auth call fails it still
                            // reports no permission.
                            vodInfoBean.setAuth(false);
                            auth(contentId, type, vodInfoBean, callback);
                        } else if (type.equals("serial")) {
                            SerialInfoBean serialInfoBean = gson.fromJson(response.trim(), SerialInfoBean.class);
                            serialInfoBean.setAuth(false);
                            auth(contentId, type, serialInfoBean, callback);
                        }
                    } catch (Exception e) {
                        // Parse errors, including a response that is not JSON or has no code
                        // field, end in onResultFailed.
                        e.getStackTrace();
                        callback.onResultFailed();
                    }
                }, error -> callback.onResultFailed(), false);
        BindResult bindResult = PreferencesUtils.getScreenSwitchInfo(WiseTVClientApp.getInstance());
        HashMap<String, String> params = new HashMap<>();
        // Without a stored bind result, stbId and cp are sent as empty values rather than left
        // out.
        params.put("stbId", bindResult == null ? "" : bindResult.getUserId());
        params.put("cp", bindResult == null ? "" : bindResult.getCp());
        params.put("contentId", contentId);
        params.put("domain", domain);
        // categoryId is always sent, empty when null, while userId and deviceId are left out when
        // null.
        if (null != categoryId) {
            params.put("categoryId", categoryId);
        } else {
            params.put("categoryId", "");
        }
        if (null != userId) {
            params.put("userId", userId);
        }
        if (null != deviceId) {
            params.put("deviceId", deviceId);
        }
        wtStringRequest.setParams(params);
        wtStringRequest.setAuthInfos();
        // Logs only whether an access token exists, never its value.
        Log.d(TAG, "getVodDetailInfo: accessToken " + (TokenUtil.getToken() != null && TokenUtil.getToken().getAccess_token() != null ? "present" : "absent"));
        // Zero retries, so a single failed attempt goes straight to onResultFailed.
        wtStringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1.0F));

        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    private void auth(String contentId, String type, Object object, IVodDetailInfoCallback callback) {
        //鉴权
        WiseTVClientApp.getInstance().auth(contentId, new WiseTVClientApp.VipListener<ServiceAuth>() {
            @Override
            public void success(ServiceAuth serviceAuth) {
                boolean result = serviceAuth.isAuth();
                // For vod and serial types, the callback receives the bean with the auth flag set
                // here.
                if (object instanceof VodInfoBean) {
                    VodInfoBean vodInfoBean = (VodInfoBean) object;
                    vodInfoBean.setAuth(result);
                    callback.onResultSuccess(type, vodInfoBean);
                } else if (object instanceof SerialInfoBean) {
                    SerialInfoBean serialInfoBean = (SerialInfoBean) object;
                    serialInfoBean.setAuth(result);
                    callback.onResultSuccess(type, serialInfoBean);
                } else {
                    callback.onResultSuccess(type, object);
                }
            }

            @Override
            public void fail() {
                // An auth failure still counts as success: the object goes back with the flag the
                // caller left, which is false for both detail types.
                callback.onResultSuccess(type, object);
            }
        });
    }

    public final Dialog showConfigDialog(Context context, String message) {
        // Only one dialog is kept, so showing another dismisses the previous one.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(context).setTitle("")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming closes the VOD player on the main TV view.
                        HomeConfig.getInstance().getTvMain().vodClose();
                    }
                }).create();
        // Touching outside the dialog does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 获取连续剧的更多视频
     */
    public void getSerialMoreVideo(final String contentId, int page, int count, String version, final IVodDetailInfoCallback callback) {
        WTStringRequest request = new WTStringRequest(WiseTVClientApp.getInstance(), Request.Method.POST, NodeJSUrlApi.URL_VOD_DETAIL_SERIAL_MORE(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    W4Log.e(TAG, "getSerialMoreVideo:" + response);
                    Gson gson = new Gson();
                    // The response is parsed directly, with no code check and no auth step, and is
                    // always reported as type serial.
                    SerialInfoBean serialInfoBean = gson.fromJson(response.trim(), SerialInfoBean.class);
                    callback.onResultSuccess("serial", serialInfoBean);
                } catch (Exception e) {
                    e.getStackTrace();
                    callback.onResultFailed();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onResultFailed();
            }
        }, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("contentId", contentId);//剧集id
        // page and count are sent as decimal strings, and version is left out when empty.
        params.put("page", "" + page);
        params.put("count", "" + count);//每页拉取的数量
        if (!StringUtils.isEmpty(version)) {
            params.put("version", version);
        }
        request.setParams(params);
        request.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(request);

    }

    /**
     * 点播详情回调接口
     * (1) onResultSuccess(String type, Object object); 获取数据成功之后的回调
     * (2) onResultFailed(); 获取数据失败之后的回调
     */
    public interface IVodDetailInfoCallback {
        void onResultSuccess(String type, Object object);
        void onResultFailed();
    }
}
