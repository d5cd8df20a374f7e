/*
 * Singleton that drives the same 10-second heartbeat without a Service. start posts an immediate
 * message, handleMessage reschedules itself and sends a POST through the app's Volley queue, and
 * stop removes the pending message. Unlike the Service version, it sends the device ID exactly as
 * GetUDIDUtils returns it, with no encryption, and logs only failed responses.
 */
package com.bellanor.iptv.app.service;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellanor.iptv.app.ProductFeature;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.utils.DESUtil;
import com.bellanor.iptv.utils.GetUDIDUtils;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.http.WTStringRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class DeviceHeartbeatUtil implements Handler.Callback {
    private static DeviceHeartbeatUtil instance;
    private static String TAG = "DeviceHeartbeatUtil";
    public static final int UPLOAD_DEVICE_HEARTBEAT = 1;

    /**
     * Handler(Callback) binds to the looper of the thread that first calls getInstance, so that
     * thread needs a Looper or the constructor throws.
     */
    private Handler mHandler = new Handler(this);

    /**
     * Creates the instance lazily on the first call and returns the same object afterwards.
     */
    public static DeviceHeartbeatUtil getInstance() {
        if (instance == null)
            instance = new DeviceHeartbeatUtil();
        return instance;
    }

    private DeviceHeartbeatUtil() {
    }

    /**
     * 编码字符串：用3des/ECB对字符串加密，失败时返回原字符串
     */
    public static String encodeString(String val) {
        try {
            return DESUtil.encrypt_3des_ecb(DESUtil.encryptKey, val);
        } catch (Exception e) {
            W4Log.e(TAG, "encodeString exception", e);
        }
        return val;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case UPLOAD_DEVICE_HEARTBEAT: {
                // 每十秒发送一次心跳
                mHandler.sendEmptyMessageDelayed(UPLOAD_DEVICE_HEARTBEAT, 10000);
                sendHeartbeatRequest();
            }
            break;
        }

        return false;
    }

    /**
     * 发送设备心跳
     */
    private void sendHeartbeatRequest() {
        String deviceId = GetUDIDUtils.getUdid(WiseTVClientApp.getInstance());

        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, ProductFeature.HEARTBEAT_ROOTURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response == null) {
                    return;
                }
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // A 200 code is silent; other codes log the server's message, and malformed
                    // JSON lands in the catch.
                    if (responseObject.getInt("code") != 200) {
                        String message = responseObject.getString("message");
                        W4Log.d(TAG, "heartbeat fail, message: " + message);
                    }
                } catch (Exception e) {
                    W4Log.e(TAG, "heartbeat request exception: " + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                W4Log.e(TAG, "heartbeat request error: " + error);
            }
        });
        HashMap param = new HashMap();
        // The plain device ID is sent; a null becomes the text "null".
        param.put("deviceId", "" + deviceId);
        wtStringRequest.setParams(param);// 请求参数
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    public void start() {
        W4Log.i(TAG, "DeviceHeartbeatUtil start");

        // Posts the first beat at once; later beats come from handleMessage rescheduling itself.
        mHandler.sendEmptyMessage(UPLOAD_DEVICE_HEARTBEAT);
    }

    public void stop() {
        W4Log.i(TAG, "DeviceHeartbeatUtil stop");

        // Clears queued beats only; requests already in the Volley queue still run.
        mHandler.removeMessages(UPLOAD_DEVICE_HEARTBEAT);
    }
}
