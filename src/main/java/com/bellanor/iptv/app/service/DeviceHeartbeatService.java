/*
 * Android Service that, once started, posts a heartbeat to the server every 10 seconds while it
 * lives. onStartCommand puts one message on the main-thread Handler. handleMessage then schedules
 * the next message and sends a POST carrying the 3DES-encrypted device ID through the app's Volley
 * queue. Responses and errors are only logged, and onDestroy removes pending messages to end the
 * cycle.
 */
package com.bellanor.iptv.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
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

public class DeviceHeartbeatService extends Service implements Handler.Callback {
    static String TAG = "DeviceHeartbeatService";

    public static final int UPLOAD_DEVICE_HEARTBEAT = 1;

    /**
     * Created in onCreate, so it exists before onStartCommand uses it; it runs on the thread that
     * created it, the main thread.
     */
    Handler mHandler;

    /**
     * 编码字符串：用3des/ECB对字符串加密，失败时返回原字符串
     */
    public static String encodeString(String val) {
        try {
            return DESUtil.encrypt_3des_ecb(DESUtil.encryptKey, val);
        } catch (Exception e) {
            W4Log.e(TAG, "encodeString exception", e);
        }
        // On any encryption failure the unencrypted value is returned, so the server may receive a
        // plain device ID.
        return val;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        W4Log.i(TAG, "DeviceHeartbeatService onCreate");

        mHandler = new Handler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        W4Log.i(TAG, "DeviceHeartbeatService onStartCommand");

        mHandler.sendEmptyMessage(UPLOAD_DEVICE_HEARTBEAT);
        return super.onStartCommand(intent, flags, startId);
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

        // Returning false lets Handler also run its own handleMessage, which does nothing by
        // default.
        return false;
    }

    /**
     * 发送设备心跳
     */
    private void sendHeartbeatRequest() {
        String deviceId = GetUDIDUtils.getUdid(WiseTVClientApp.getInstance());
        final String encodeDeviceId = encodeString(deviceId);

        W4Log.d(TAG, "send heartbeat request, deviceId:" + deviceId + ",encodeDeviceId:" + encodeDeviceId);
        WTStringRequest wtStringRequest = new WTStringRequest(WiseTVClientApp.getInstance().getApplicationContext(), Request.Method.POST, ProductFeature.HEARTBEAT_ROOTURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response == null) {
                    return;
                }
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // A missing or non-numeric code, or a missing message, throws JSONException
                    // and ends up in the catch below.
                    if (responseObject.getInt("code") == 200) {
                        W4Log.d(TAG, "heartbeat success.");
                    } else {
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
        // Concatenating with an empty string turns a null ID into the text "null" rather than
        // omitting it.
        param.put("deviceId", "" + encodeDeviceId);
        wtStringRequest.setParams(param);// 请求参数
        wtStringRequest.setAuthInfos();
        WiseTVClientApp.getInstance().getRequestQueue().add(wtStringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        W4Log.i(TAG, "DeviceHeartbeatService onDestroy");

        // Removes only queued messages; a request already handed to Volley still completes and
        // logs.
        mHandler.removeMessages(UPLOAD_DEVICE_HEARTBEAT);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
